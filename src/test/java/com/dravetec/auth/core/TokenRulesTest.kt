/*
 * Checks how a token response becomes an AmcnToken and how that token becomes request headers.
 * Each test instance maps one response built from two unsigned JWTs. Their exp claims are offsets
 * from the current second, so the expiry assertions hold whenever the tests run.
 */
package com.dravetec.auth.core

import com.dravetec.auth.core.mapper.AccessTokenHeaderMapper
import com.dravetec.auth.core.mapper.IdTokenHeaderMapper
import com.dravetec.auth.core.mapper.NetworkTokenMapper
import com.dravetec.auth.core.networkapi.NetworkTokenResponse
import java.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TokenRulesTest {
    /**
     * Builds a three-part JWT from a fixed header segment, the claims encoded base64url without
     * padding, and a literal signature. Only the middle part carries data.
     */
    private fun jwt(claims: String) = "e30." + Base64.getUrlEncoder().withoutPadding().encodeToString(claims.toByteArray()) + ".sig"

    /**
     * Epoch seconds, the unit of the exp claims. expireIn is compared in milliseconds, hence the *
     * 1000 below.
     */
    private val now = System.currentTimeMillis() / 1000
    private val token = NetworkTokenMapper().convert(
        NetworkTokenResponse(
            accessToken = jwt("""{"entitlements":"mvpd-auth","exp":${now + 120},"auth_type":"mvpd-auth","feature_flags":"e30="}"""),
            tokenType = "bearer",
            refreshToken = jwt("""{"entitlements":"mvpd-auth,ob-sub-amcplus","exp":${now + 86400},"auth_type":"mvpd-auth"}"""),
            cacheHash = "c1",
            userCacheHash = "u1",
        ),
    )

    @Test
    fun expiryIsSecondsFromTheTokensAndFiveMinutesCountAsSoon() {
        // The access exp is now + 120; for example, now = 1000 gives 1_120_000 ms. 120 s left
        // counts as expiring soon, while the refresh token's 86400 s does not.
        assertEquals((now + 120) * 1000, token.expireIn)
        assertTrue(token.isExpiringSoon())
        assertFalse(token.isRefreshExpiringSoon())
        // Both values come from the refresh token's comma-separated claim, since the access token
        // carries only mvpd-auth.
        assertEquals(listOf("mvpd-auth", "ob-sub-amcplus"), token.entitlements)
        assertEquals("e30=", token.featureFlags)
    }

    @Test
    fun headersCarryTheAccessOrRefreshTokenWithItsType() {
        val access = IdTokenHeaderMapper().convert(token)
        // The header is written with a capitalised "Bearer" although tokenType is the lowercase
        // "bearer".
        assertEquals("Bearer ${token.token}", access["Authorization"])
        assertEquals("c1", access["X-AMCN-CACHE-HASH"])
        assertEquals("u1", access["X-AMCN-USER-CACHE-HASH"])
        // AccessTokenHeaderMapper puts the refresh token in Authorization, while
        // IdTokenHeaderMapper sends the access token plus both cache hashes.
        assertEquals("Bearer ${token.refreshToken}", AccessTokenHeaderMapper().convert(token)["Authorization"])
    }
}
