package com.dravetec.core.analytics

/** Tracker settings that can change while the app runs. */
class AnalyticsSettings(val isTrackingEnabled: Boolean)
