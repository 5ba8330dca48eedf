/*
 * Returns a new Json built from the default settings rather than the receiver's, which ignores
 * unknown keys and leaves out null properties.
 */
package com.dravetec.compose_base.shared.base

import kotlinx.serialization.json.Json

fun Json.configured(): Json = Json {
    ignoreUnknownKeys = true
    explicitNulls = false
}
