/*
 * Keeps the auth layout's view ids on a Kotlin object. @JvmField turns each into a static field,
 * so Java reads MvpdViewIds.appBar without a getter or INSTANCE.
 */
package com.dravetec.microapp.auth.mvpd_mobile

import com.bbca.bbcafullepisodes.R

/**
 * The views of the auth_mvpd_mobile layout.
 */
object MvpdViewIds {
    @JvmField val appBar = R.id.auth_app_bar
    @JvmField val backButton = R.id.auth_back_button
    @JvmField val searchView = R.id.auth_search_view
    @JvmField val details = R.id.auth_details
    @JvmField val firstList = R.id.auth_first_list
    @JvmField val secondList = R.id.auth_second_list
    @JvmField val toolbar = R.id.auth_toolbar
}
