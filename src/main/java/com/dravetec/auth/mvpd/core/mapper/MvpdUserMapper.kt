/*
 * Turns MvpdRawData into a TveMvpdUser. It decodes the middle, payload part of the JWT token into
 * TveMvpdAuthPayload to get the mvpd value. The account id, upstream id and active status come
 * from the Adobe metadata, and the display name, small logo and back action URL come from the
 * provider entity. convertItem only delegates to buildUser, which throws instead of returning when
 * the token is malformed, the payload cannot be decoded or a required field is missing.
 */
package com.dravetec.auth.mvpd.core.mapper

import android.util.Base64
import com.dravetec.auth.core.jwt.JwtJson
import com.dravetec.auth.mvpd.core.extension.adobeUserId
import com.dravetec.auth.mvpd.core.extension.isHbaStatus
import com.dravetec.auth.mvpd.core.extension.upstreamUserId
import com.dravetec.auth.mvpd.core.networkapi.ProviderAuthInfo
import com.dravetec.auth.mvpd.core.networkapi.TveMvpdAuthPayload
import com.dravetec.compose_base.shared.base.Converter2
import com.dravetec.core.provider.auth.model.TveMvpdUser
import java.nio.charset.Charset

class MvpdUserMapper : Converter2<MvpdRawData, TveMvpdUser> {

    override fun convertItem(item: MvpdRawData): TveMvpdUser {
        return buildUser(item)
    }

    /**
     * Decodes the payload of the JWT token and builds the user from it, the Adobe metadata and the provider data.
     */
    private fun buildUser(item: MvpdRawData): TveMvpdUser {

        // Trailing empty parts are dropped, so "h.p.s" gives three parts and an unsigned "h.p."
        // gives ["h","p"]. The check accepts the two-part case only because the raw token ends
        // with a dot, while "h.p" fails with IllegalStateException.
        val split = item.token.token.split(".").dropLastWhile { it.isEmpty() }
        check(split.size == 3 || (
                split.size == 2 && item.token.token.endsWith(
                    "."
                )
                )
        ) { "The token has ${split.size}. Expected : 3" }
        // split[1] is the payload; it is decoded as URL-safe base64 without padding, matching the
        // JWT encoding, and then read with the platform default charset.
        val decoded = Base64.decode(split[1], Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        val decodedStr = String(decoded, Charset.defaultCharset())

        val payload = JwtJson.json.decodeFromString(TveMvpdAuthPayload.serializer(), decodedStr)
        val adobeId = item.metadata.adobeUserId
        val mvpd = payload.mvpd
        // The provider id and display name must be non-null, or requireNotNull throws
        // IllegalArgumentException.
        val deviceId =
            requireNotNull(item.mvpdProviderEntity.id)
        val displayName =
            requireNotNull(item.mvpdProviderEntity.displayName)
        val logoUrl120 =
            resolveFirstAvailableId(item.mvpdProviderEntity.logos?.logo)
        val logoUrl60 = item.mvpdProviderEntity.logos?.logo?.smallUrl
        val status = item.metadata.isHbaStatus
        val hasConcurrency =
            item.mvpdProviderEntity.hasConcurrency ?: false
        val upstreamUserId = item.metadata.upstreamUserId
        val backActionUrl =
            item.mvpdProviderEntity.links.backActionUrl
        return TveMvpdUser(
            authState = item.token,
            accountId = adobeId,
            mvpd = mvpd,
            mvpdProviderName = displayName,
            isActive = status,
            userUpstreamId = upstreamUserId,
            metadata = item.metadata,
            mvpdLogo60pxUrl = logoUrl60,
            weblink = backActionUrl
        )
    }

    /**
     * This function attempts to fetch the logo of the provider
     */
    fun resolveFirstAvailableId(info: ProviderAuthInfo?):String?{
        // Tries primaryUrl, secondaryUrl, smallUrl, then fallbackUrl and returns the first
        // non-null one; it returns null when info is null or all four are null.
        return if (info != null) {
            info.primaryUrl ?: info.secondaryUrl ?: info.smallUrl ?: info.fallbackUrl
        } else {
            null
        }
    }


}
