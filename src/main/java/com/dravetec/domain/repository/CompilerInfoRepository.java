package com.dravetec.domain.repository;

import com.dravetec.domain.model.content_compiler.CompilerInfo;

import io.reactivex.rxjava3.core.a0;

/**
 * Takes no arguments, so the info to fetch is not chosen per call.
 */
public interface CompilerInfoRepository {
    a0<CompilerInfo> getCompilerInfo();
}
