/*
 * Turns a remote image set into the domain image set by picking the default URL for the device
 * from an injected LocalAppConfig and reducing the white and dark background variants to one URL
 * each. The config comes from Koin through a lazy delegate and is first read inside
 * selectImageUrl, so Koin must be running before fromDto is called.
 */
package com.dravetec.data.remote.mapping.content_compiler

import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.mapping.Mapper
import com.dravetec.data.di.KoinAware
import com.dravetec.data.remote.model.content_compiler.ContentCompilerDiImages
import com.dravetec.data.remote.model.content_compiler.ContentCompilerImages
import org.koin.core.component.inject

internal class ContentCompilerImagesMapper: Mapper<ContentCompilerImages, com.dravetec.domain.model.content_compiler.ContentCompilerImages>(), KoinAware {
    private val configLazy: LocalAppConfig by inject()

    override fun fromDto(from: ContentCompilerImages) = com.dravetec.domain.model.content_compiler.ContentCompilerImages(
        default = selectImageUrl(from),
        featured = from.featured,
        bgWhite = from.bgWhite?.pickImageUrl(),
        bgDark = from.bgDark?.pickImageUrl(),
        mode = from.mode
    )
    private fun ContentCompilerDiImages.pickImageUrl(): String? {
        // Prefers the 120px-height URL and falls back to 80px; if both are null the result is
        // null.
        return height120px ?: height80px
    }

    // Only mobile devices pick a device-specific image; otherwise the default image is used
    private fun selectImageUrl(from: ContentCompilerImages): String? {
        val isMobile = config().device == "mobile"
        // A mobile tablet tries tablet then mobile, and a mobile phone tries mobile then tablet;
        // any other device gets an empty string so that the next step falls back.
        var image: String? = if (isMobile) {
            if (config().isTablet) from.tablet ?: from.mobile else from.mobile ?: from.tablet
        } else {
            ""
        }
        // Null and empty are both treated as missing, e.g. a phone with mobile = "" and tablet =
        // null keeps "" from the elvis chain and then ends with default.
        if (image.isNullOrEmpty()) image = from.default
        return image
    }

    private fun config(): LocalAppConfig {
        return configLazy
    }
}
