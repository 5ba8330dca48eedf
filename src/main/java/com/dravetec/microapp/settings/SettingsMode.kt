package com.dravetec.microapp.settings

/** Which settings screen is shown; the phone app has one. */
enum class SettingsMode { MOBILE }
