/*
 * Groups temporary developer toggles, each off by default, held by LocalAppConfig.
 */
package com.dravetec.core.config

data class TempDevKeys(
    var disablePurchaseForIfcfu: Boolean = false,
)
