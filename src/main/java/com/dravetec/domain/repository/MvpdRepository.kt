/*
 * Looks up TV providers, either one by its provider string or the whole list.
 */
package com.dravetec.domain.repository

import com.dravetec.domain.model.mvpd.MvpdProvider
import io.reactivex.rxjava3.core.Single

interface MvpdRepository {
    fun getMvpd(provider: String): Single<MvpdProvider>
    fun getMvpds(): Single<List<MvpdProvider>>
}
