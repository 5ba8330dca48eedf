/*
 * Shares one Json parser that ignores unknown keys when decoding token payloads.
 */
package com.dravetec.auth.core.jwt

import kotlinx.serialization.json.Json

internal object JwtJson {
    val json = Json {
        ignoreUnknownKeys = true
    }
}
