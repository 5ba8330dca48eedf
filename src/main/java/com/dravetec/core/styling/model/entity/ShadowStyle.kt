/*
 * An optional shadow color with horizontal and vertical offsets.
 */
package com.dravetec.core.styling.model.entity

data class ShadowStyle(val color: Int? = null, val horizontalOffset: Float? = null, val verticalOffset: Float? = null)
