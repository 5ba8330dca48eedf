package com.dravetec.components.loader.model

/**
 * tickPeriod is the time between two animation steps in milliseconds; type 0 is the spinning arc.
 */
data class LoaderModel(val tickPeriod: Long, val type: Int)
