package com.dravetec.microapp.settings

import com.dravetec.core.provider.auth.model.M15Identity

/** The account state the settings screen shows: a signed-in user, or nobody. */
sealed class SettingsEvent {
    data class Identified(val identity: M15Identity) : SettingsEvent()
    object Idle : SettingsEvent()
}
