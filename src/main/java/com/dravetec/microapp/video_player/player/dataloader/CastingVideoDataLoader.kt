/*
 * Compiles the content page, maps it to the player model and checks access, then builds a cast
 * payload and hands it to the cast session instead of playing locally. Compiling and mapping share
 * one try, so any failure there ends in CastingError while cancellation still propagates. A
 * signed-in M15 account also gets a TV provider media token, which goes with account and config
 * fields into the receiver's custom metadata. CastingSuccess is returned once the request is
 * handed over, not when the media has loaded.
 */
package com.dravetec.microapp.video_player.player.dataloader

import com.dravetec.casting.CastLoadCallback
import com.dravetec.casting.CastingManager
import com.dravetec.casting.model.CastingRequestModel
import com.dravetec.casting.model.CastingVideoData
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.mapping.Mapper
import com.dravetec.core.provider.auth.model.M15Account
import com.dravetec.core.utils.Logger
import com.dravetec.domain.model.content_compiler.ContentCompilerItem
import com.dravetec.domain.usecase.ContentCompilerUseCase2
import com.dravetec.microapp.video_player.model.VideoPlayerModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx3.await
import kotlinx.coroutines.withContext
import org.koin.core.component.inject

/**
 * With a cast device connected: loads the page and the user's right to play it as the online
 * loader does, then hands the video to the cast session (the receiver fetches the stream itself;
 * the page id is the media's content id, which the casting service reads to find the next episode).
 */
class CastingVideoDataLoader : VideoDataLoader() {
    private val castingManager: CastingManager by inject()
    private val dataMapper: Mapper<ContentCompilerItem, VideoPlayerModel> by inject()
    private val localConfig: LocalAppConfig by inject()

    override suspend fun loadVideoData(manifestUrl: String, playerName: String, streamUrl: String): VideoLoadingResult {
        val model = try {
            // The compiler is called with the manifest URL, stream URL and player name. Its Rx
            // result is awaited in this coroutine before being mapped.
            dataMapper.convert(getLoadContentUseCase().execute(ContentCompilerUseCase2.ContentCompilerParams(manifestUrl, streamUrl, playerName)).await())
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the caller's coroutine isn't turned into a CastingError.
            throw e
        } catch (e: Exception) {
            Logger.logError(CastingVideoDataLoader::class.java.simpleName, "::video-player module loading failed: ${e.localizedMessage}")
            return CastingError
        }
        // A signed-out user is stopped only when the video is outside its free window. In that
        // case nothing is sent to the cast device.
        if (!isUserAuthenticated() && isVideoRequiresAuthentication(model)) return AuthenticationRequired
        // Must run before the payload is built, since it sets isPreviouslyWatched and
        // resumePosition, which videoPosition reads.
        checkIfPreviouslyWatched(model)
        val data = model.videoData
        val metadata = model.metadata
        // As for playback here: only an M15 account gets the TV provider's media token.
        val mediaToken = if (isUserAuthenticated() && getAuthenticationRepository().getAccount() is M15Account) {
            (loadAdobeToken(metadata?.getContentName() ?: "", metadata?.getMvpd() ?: "", data?.rating ?: "") as? AdobeTokenLoadingSuccess)?.token
        } else null
        // The title falls back to the show title. The subtitle joins whichever of show title and
        // video subtitle exist, for example "Show, Episode 3", or is empty. The start position is
        // the saved one only for a partly watched video, else 0. A missing live flag counts as
        // VOD.
        val castingData = CastingVideoData(
            videoId = manifestUrl,
            title = data?.title ?: data?.showTitle,
            subtitle = listOfNotNull(data?.showTitle, data?.videoSubtitle).joinToString(", "),
            imageUrl = data?.image ?: "",
            videoPosition = data?.takeIf { it.isPreviouslyWatched }?.resumePosition ?: 0,
            autoPlay = true,
            isVOD = metadata?.isLive != true,
            channelName = model.network,
            customMetaData = castingRequest(model, mediaToken).toJsonObject(),
        )
        // refreshCasting is called on the main thread; its load callback only logs.
        withContext(Dispatchers.Main) {
            castingManager.refreshCasting(castingData, object : CastLoadCallback {
                override fun onCastingMediaLoaded() = Logger.logDebug(CastingVideoDataLoader::class.java.simpleName, "onCastingMediaLoaded")
            })
        }
        return CastingSuccess
    }

    /** The receiver's request, with the fields the casting service sends for the next episode. */
    private fun castingRequest(model: VideoPlayerModel, mediaToken: String?): CastingRequestModel {
        val config = getRemoteConfig()
        val isLive = model.metadata?.isLive == true
        // Nullable fields such as the nid, video id or Brightcove account id are passed through as
        // they are, null included.
        val builder = CastingRequestModel.Builder()
            .token(getAuthenticationRepository().getToken())
            .shortMediaToken(mediaToken)
            .nId(model.videoData?.properties?.nId)
            .bcAccountId(config.keys?.brightcoveAccountId)
            .videoId(model.videoData?.properties?.videoId)
            .playerId(config.endpoints.videoPlayerId)
            .playbackServiceUrl("${config.endpoints.baseUrl}playback-id/api/v1")
            .isLive(isLive)
            .deviceId(localConfig.deviceUUID)
            .networkCode(config.channel?.alias)
            .tenant(localConfig.tenant)
            .platform(localConfig.platform)
        (getAuthenticationRepository().getCurrentProfile() as? M15Account)?.let {
            // Added only for an M15Account profile. Its email fills both the adobe id and the
            // account id, and its first name fills the short name.
            builder.adobeId(it.email).accountId(it.email).shortname(it.firstName)
                .concurrencyMonitoring(it.isVerified).hbaStatus(it.isActive)
        }
        // For live content, the video id is also sent as the livestream id.
        if (isLive) builder.livestreamId(model.videoData?.properties?.videoId)
        return builder.build()
    }
}
