package com.dravetec.domain.repository;

import com.dravetec.core.styling.model.entity.StylesEntity;

import io.reactivex.rxjava3.core.a0;

/**
 * Takes the base URL and the path separately, like the other remote loaders.
 */
public interface StylingRepository {
    a0<StylesEntity> getStyling(String baseUrl, String path);
}
