/*
 * A setting as id, name and value strings, all nullable.
 */
package com.dravetec.domain.model.content_compiler

data class ContentCompilerKeys2(
    val id: String?,
    val settingName: String?,
    val settingValue: String?,
)
