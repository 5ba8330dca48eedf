/*
 * Card width and height per form factor; any may be null.
 */
package com.dravetec.domain.model.content_compiler

data class ContentCompilerCardSize2(
    val mobile: Spec?,
    val portrait: Spec?,
    val landscape: Spec?,
    val ott: Spec?,
) {
    data class Spec(val width: Int?, val height: Int?)
}
