package com.dravetec.base.extensions

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Flow
import com.dravetec.base.common.TTSModel
import com.dravetec.core.styling.model.entity.ButtonStyle

/** A screen reader speaks the model's text for this view. */
fun View.bindTtsModel(ttsModel: TTSModel?) {
    contentDescription = ttsModel?.speechText
}

/** Shows the text, or hides the view when there is none. */
fun TextView.setTextOrHide(value: CharSequence?) {
    text = value
    visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
}

/** Applies a text style from the styles file; a null style leaves the view as it is. */
fun TextView.applyStyle(style: ButtonStyle?) {
    style ?: return
    style.fontColor?.let { setTextColor(it) }
    style.letterSpacing?.let { letterSpacing = it }
    style.lineSpacingMultiplier?.let { setLineSpacing(lineSpacingExtra, it) }
    style.maxLines?.let { maxLines = it }
    isAllCaps = style.case.equals("uppercase", ignoreCase = true)
}

/** Removes the views this flow arranges, so it can be filled again. */
fun Flow.resetFlow() {
    val parent = parent as? android.view.ViewGroup
    referencedIds.forEach { id -> parent?.findViewById<View>(id)?.let { parent.removeView(it) } }
    referencedIds = IntArray(0)
}
