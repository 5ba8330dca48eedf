package com.dravetec.microapp.auth.mvpd_mobile.domain

import com.dravetec.core.provider.auth.model.M15Identity

interface MvpdAuthRepository {
    /**
     * Signs in with the TV provider whose id is [url].
     */
    suspend fun authenticate(url: String): Result<M15Identity>
}
