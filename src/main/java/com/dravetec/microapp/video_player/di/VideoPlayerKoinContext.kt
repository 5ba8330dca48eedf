package com.dravetec.microapp.video_player.di

import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.core.component.KoinComponent

/** Holds the player's own Koin application, built by AmcnVideoPlayer.setupOnce. */
object VideoPlayerKoinContext {
    private var koinApplication: KoinApplication? = null

    fun setApp(koinApplication: KoinApplication) {
        this.koinApplication = koinApplication
    }

    fun get(): KoinApplication = koinApplication!!
}

/** Resolves from the player's Koin, not the global one. */
interface VideoPlayerKoinComponent : KoinComponent {
    override fun getKoin(): Koin = VideoPlayerKoinContext.get().koin
}
