/*
 * Fetches the current AmcnToken as a Result, in a suspend call.
 */
package com.dravetec.core.m15.auth

import com.dravetec.core.provider.auth.model.AmcnToken

interface M15TokenSource {
    suspend fun fetchToken(): Result<AmcnToken>
}
