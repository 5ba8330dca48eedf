/*
 * Turns a network token response into an AmcnToken by decoding the middle JSON segment of both the
 * access and the refresh JWT. The access payload supplies its expiry and the feature flags. The
 * refresh payload supplies its expiry and a comma-separated entitlement string. The raw token
 * strings, type and cache hashes pass through unchanged. A token with the wrong number of segments
 * fails the check with IllegalStateException, and bad Base64 or JSON throws from the decoder.
 */
package com.dravetec.auth.core.mapper

import android.util.Base64
import com.dravetec.auth.core.jwt.JwtJson
import com.dravetec.auth.core.model.RefreshAuthType
import com.dravetec.auth.core.model.UnAuthPayload
import com.dravetec.auth.core.networkapi.NetworkTokenResponse
import com.dravetec.compose_base.shared.base.Converter
import com.dravetec.core.provider.auth.model.AmcnToken
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit

internal class NetworkTokenMapper : Converter<NetworkTokenResponse, AmcnToken>{

    override fun NetworkTokenResponse.convertItem(): AmcnToken {
        val payloadData = accessToken.split(".").dropLastWhile { it.isEmpty() }

        // A token with an empty signature ("header.payload.") splits into two parts
        check(payloadData.size == 3 || payloadData.size == 2 && accessToken.endsWith("."))
        { "The token has ${payloadData.size}. Expected : 3" }

        // Index 1 is the payload segment; FLAGS decodes the unpadded URL-safe alphabet that JWT
        // segments use.
        val payloadBody = String(Base64.decode(payloadData[1], FLAGS), Charset.defaultCharset())
        val payload = JwtJson.json.decodeFromString(UnAuthPayload.serializer(), payloadBody)

        val refreshData = refreshToken.split(".").dropLastWhile { it.isEmpty() }
        check(refreshData.size == 3 || refreshData.size == 2 && refreshToken.endsWith(".")) {
            "The token has ${refreshData.size}. Expected : 3"
        }
        val refreshBody = String(Base64.decode(refreshData[1], FLAGS), Charset.defaultCharset())
        val refresh = JwtJson.json.decodeFromString(RefreshAuthType.serializer(), refreshBody)

        // Both exp claims are seconds turned into milliseconds, so 3600 becomes 3600000.
        // Entitlements "a,b" become [a, b], and an empty string becomes a list holding one empty
        // entry.
        return AmcnToken(
            token = accessToken,
            type = tokenType,
            refreshToken = refreshToken,
            expireIn = TimeUnit.SECONDS.toMillis(payload.expiredIn),
            refreshExpireIn = TimeUnit.SECONDS.toMillis(refresh.expiredIn),
            cacheHash = cacheHash,
            userCacheHash = userCacheHash,
            entitlements = refresh.entitlements.split(","),
            featureFlags = payload.featureFlags
        )
    }

    companion object {
        const val FLAGS = Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP
    }
}
