package com.dravetec.epg.data.remote.mapping

import com.dravetec.data.remote.model.content_compiler.ContentCompilerModule
import com.dravetec.domain.model.content_compiler.ContentCompilerImages

/** This module or the first one of the given type below it, depth first; null when none. */
fun ContentCompilerModule.getModuleOrNull(moduleType: String): ContentCompilerModule? =
    if (type == moduleType) this else children?.firstNotNullOfOrNull { it?.getModuleOrNull(moduleType) }

/** The image the guide shows: the default one. */
val ContentCompilerImages.imageUrl: String? get() = default
