package com.dravetec.components.text.model

import java.io.Serializable

/**
 * A text shown by a Text view. A null text hides the view.
 */
data class TextModel(val text: String?) : Serializable
