package com.dravetec.auth.mvpd.sdk.domain

/**
 * Sign-in SDK settings: the software statement used depends on isStaging; resourceIds are the
 * resources preauthorized after sign-in (the first one is authorized when none is).
 */
data class MvpdSettings(
    val isStaging: Boolean,
    val softwareStatement: String,
    val stagingSoftwareStatement: String,
    val redirectUrl: String,
    val requestorId: String,
    val resourceIds: List<String>,
)
