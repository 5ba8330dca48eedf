// Stand-in for the account service's and the player service's token signing: HS256 JWTs made and
// checked with the JDK's HMAC, so tokens carry expiry and entitlements the way the app decodes them.
package com.dravetec.stubserver

import com.google.gson.Gson
import com.google.gson.JsonParser
import java.security.MessageDigest
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class Jwt(secret: String) {
    private val key = SecretKeySpec(secret.toByteArray(), "HmacSHA256")
    private val enc = Base64.getUrlEncoder().withoutPadding()
    private val dec = Base64.getUrlDecoder()

    private fun mac(data: String): String =
        enc.encodeToString(Mac.getInstance("HmacSHA256").apply { init(key) }.doFinal(data.toByteArray()))

    /** Claims get `exp` (epoch seconds) = now + [ttlSeconds]. */
    fun sign(claims: Map<String, Any?>, ttlSeconds: Long): String {
        val body = claims + ("exp" to System.currentTimeMillis() / 1000 + ttlSeconds)
        val head = enc.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray())
        val payload = enc.encodeToString(Gson().toJson(body).toByteArray())
        return "$head.$payload.${mac("$head.$payload")}"
    }

    /** The claims of a token signed here and not expired, else null. */
    fun verify(token: String?): Map<String, String>? {
        val parts = token?.split(".")?.takeIf { it.size == 3 } ?: return null
        val good = MessageDigest.isEqual(mac("${parts[0]}.${parts[1]}").toByteArray(), parts[2].toByteArray())
        if (!good) return null
        val claims = runCatching { JsonParser.parseString(String(dec.decode(parts[1]))).asJsonObject }.getOrNull() ?: return null
        val exp = claims["exp"]?.asLong ?: return null
        if (exp * 1000 <= System.currentTimeMillis()) return null
        return claims.entrySet().associate { (k, v) -> k to (if (v.isJsonPrimitive) v.asString else v.toString()) }
    }
}
