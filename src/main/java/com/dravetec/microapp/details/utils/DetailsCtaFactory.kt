package com.dravetec.microapp.details.utils

import android.content.Context
import com.dravetec.components.cta.CtaView
import com.dravetec.components.cta.mobile.MobileCta
import com.dravetec.components.cta.mobile.MobileTitleDetailsCta

/** Builds the header CTA view for the CTA model's type. */
object DetailsCtaFactory {
    private const val TITLE_DETAILS = "title_details"

    fun create(type: String, context: Context): CtaView = when (type) {
        TITLE_DETAILS -> MobileTitleDetailsCta(context)
        else -> MobileCta(context)
    }
}
