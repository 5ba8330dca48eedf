/*
 * The kinds of trick play: none, rewind, fast forward, or scrubbing either way.
 */
package com.dravetec.microapp.video_player.player.trickplay

enum class TrickPlayType { NONE, REWIND, FAST_FORWARD, SCRUB_FORWARD, SCRUB_BACKWARD }
