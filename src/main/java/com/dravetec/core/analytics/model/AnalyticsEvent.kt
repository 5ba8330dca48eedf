package com.dravetec.core.analytics.model

/** Events the app logs to the tracker. */
enum class AnalyticsEvent { ACTIVE }
