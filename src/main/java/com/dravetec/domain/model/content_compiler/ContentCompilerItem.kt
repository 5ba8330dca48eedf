package com.dravetec.domain.model.content_compiler

/**
 * One module of a content compiler page: its type, its properties and its child modules.
 */
data class ContentCompilerItem(
    val type: String?,
    val properties: ContentCompilerProperties2?,
    val children: List<ContentCompilerItem>?,
    val url: String? = null,
    val callBack: CallbackDto? = null,
)

/** The first module of [type] below this one, searched depth first. */
fun ContentCompilerItem.findModule(type: String): ContentCompilerItem? =
    children?.firstNotNullOfOrNull { if (it.type == type) it else it.findModule(type) }
