package com.dravetec.auth.mvpd.core.model

/**
 * One item of the MRSS resource sent for authorization.
 */
data class MvpdRssItem(
    val channelTitle: String,
    val guid: String,
    val itemTitle: String,
    val rating: String,
)
