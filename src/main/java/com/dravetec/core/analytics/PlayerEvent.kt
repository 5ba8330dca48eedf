package com.dravetec.core.analytics

/** A player event as the tracker reports it. */
class PlayerEvent(val name: String)
