/*
 * Holds immutable Adobe settings: a requestor id, software statements, a redirect URI, certificate
 * and password resource ids, and a stage flag.
 */
package com.dravetec.microapp.auth.mvpd_mobile.model

data class AdobeConfig(
    val requestorId: String,
    val softwareStatement: String,
    val stageSoftwareStatement: String,
    val redirectUri: String,
    val certResId: Int,
    val credentialsStorePassResId: Int,
    val isStage: Boolean,
)
