package com.dravetec.domain.repository;

import com.dravetec.domain.model.mvpd.MvpdProvider;

import io.reactivex.rxjava3.core.a0;

import java.util.List;

/**
 * getMvpd fetches one provider by id; getMvpds returns the full list.
 */
public interface MvpdRepository {
    a0<MvpdProvider> getMvpd(String id);

    a0<List<MvpdProvider>> getMvpds();
}
