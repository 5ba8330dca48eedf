package com.dravetec.core.extensions

import androidx.fragment.app.Fragment
import com.dravetec.core.base_domain.model.Extras

/** The extras the screen was opened with (the router's "content_extras" argument). */
@Suppress("DEPRECATION")
fun Fragment.navigationExtras(): Extras? = arguments?.getParcelable("content_extras")
