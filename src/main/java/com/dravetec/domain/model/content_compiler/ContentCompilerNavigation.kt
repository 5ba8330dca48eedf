package com.dravetec.domain.model.content_compiler

data class ContentCompilerNavigation(
    val microAppType: String?,
    val nid: String?,
    val url: String?,
    val isFullscreen: Boolean?,
    val action: String?,
    val extras: Map<String, String>?,
    val isModal: Boolean?,
    val screenDesignType: String?,
    val contentId: String?,
)

/** The same navigation under the name the buttons and the screens use. */
typealias ContentCompilerNavigation2 = ContentCompilerNavigation
