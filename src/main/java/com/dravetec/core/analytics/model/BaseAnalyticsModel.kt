package com.dravetec.core.analytics.model

/** A loaded screen model; its metadata goes into the screen view event. */
abstract class BaseAnalyticsModel {
    abstract val metadata: AnalyticsMetadataModel?
}
