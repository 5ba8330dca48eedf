package com.dravetec.microapp.livetv.mapping

import com.dravetec.domain.model.content_compiler.ContentCompilerItem

/** The first module of [type] below this one, depth first. */
internal fun ContentCompilerItem.findModule(type: String): ContentCompilerItem? =
    children?.firstNotNullOfOrNull { if (it.type == type) it else it.findModule(type) }
