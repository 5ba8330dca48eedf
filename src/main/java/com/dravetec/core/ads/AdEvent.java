package com.dravetec.core.ads;

/** Playback state reported to the interactive ad with its progress. */
public enum AdEvent {
    PLAYING
}
