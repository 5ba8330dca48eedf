package com.dravetec.domain.repository;

import com.dravetec.core.message.Messages;

import io.reactivex.rxjava3.core.a0;

/**
 * Like the other loaders, takes the base URL and the path separately.
 */
public interface MessagesRepository {
    a0<Messages> loadMessages(String baseUrl, String path);
}
