/*
 * Sealed root of the events that commands filter while awaiting results.
 */
package com.dravetec.auth.mvpd.sdk.data.accessenabler

sealed class AccessEvent
