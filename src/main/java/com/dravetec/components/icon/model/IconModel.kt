package com.dravetec.components.icon.model

import java.io.Serializable

/**
 * An icon named by its key, e.g. "play_triangle" or "link_arrow".
 */
data class IconModel(val key: String) : Serializable
