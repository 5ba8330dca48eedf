/*
 * Resolves a content URL by reading a per-content-type JSON asset as a key-to-path map, choosing a
 * plain or callback key, and filling one placeholder in the chosen path.
 */
package com.dravetec.data.repository

import com.dravetec.data.local.assets.AssetStore
import com.dravetec.domain.repository.UrlResolver
import com.google.gson.Gson
import java.lang.reflect.Type

/**
 * Repository resolving content paths from assets.
 */
class AssetsContentPathRepository(
    private val assetsDataSource: AssetStore,
) : UrlResolver {
    override fun resolveUrl(
        contentType: String?,
        key: String?,
        isCallback: Boolean?,
        params: Pair<String, String?>
    ): String? {
        // The asset name is built from contentType, so a null contentType is interpolated as the
        // text "null"; the JSON is parsed as a flat string map.
        val map = Gson().fromJson<Map<String, String>>(
            assetsDataSource.readAsset("content_paths/$contentType-content-paths.json"),
            Map::class.java as Type,
        )

        // Only an explicit true selects the "-callback" variant, so null and false both use the
        // plain key.
        val keyToUse = if (isCallback == true) "$key-callback" else key
        var result = map?.get(keyToUse)

        // If the path holds the placeholder but no replacement is given, null is returned. For
        // example, params ("{id}", "42") turn "show/{id}" into "show/42".
        if (!result.isNullOrEmpty() && result.contains(params.first)) {
            if (params.second.isNullOrEmpty()) {
                return null
            }
            result = result.replace(params.first, params.second.orEmpty())
        }

        return result
    }
}
