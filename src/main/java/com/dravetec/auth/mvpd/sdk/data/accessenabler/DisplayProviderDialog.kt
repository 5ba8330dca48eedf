/*
 * An AccessEvent carrying a possibly null list of Mvpd entries.
 */
package com.dravetec.auth.mvpd.sdk.data.accessenabler

import com.adobe.adobepass.accessenabler.models.Mvpd

data class DisplayProviderDialog(val mvpds: ArrayList<Mvpd>?) : AccessEvent()
