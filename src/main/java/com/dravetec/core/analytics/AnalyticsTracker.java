package com.dravetec.core.analytics;

import com.dravetec.core.analytics.model.AdType;
import com.dravetec.core.analytics.model.AnalyticsMetadataModel;
import com.dravetec.core.analytics.model.ContentModel;

public interface AnalyticsTracker {
    void onHeartbeat(long position, long duration, float playbackRate, boolean isLive, Long offset);

    void onPlaybackStarted();

    void trackClickEvent(AnalyticsMetadataModel metadata, boolean isSelected, Integer position, Integer index);

    void setAutoPlay(boolean autoPlay);

    void trackError(Throwable error, String message);

    void setContentId(String contentId);

    void setDebugMode(boolean isEnabled);

    void setScreenName(String screenName);

    void onPlaybackStopped();

    void logEvent(AnalyticsEvent event);

    void onBufferingStarted();

    void trackPlayerEvent(PlayerEvent event);

    void setSessionId(String sessionId);

    void updateSettings(AnalyticsSettings settings);

    void onBufferingEnded();

    void onAdResume();

    void trackCustomEvent(String name, String category, String label);

    void setContent(ContentModel content);

    void onVideoPaused();

    void onVideoResumed();

    Boolean isTrackingEnabled();

    String getSessionId();

    void screenViewEvent(AnalyticsMetadataModel metadata, String screenName);

    void trackPageView(String pageName);

    void onAdBreakStarted(long position, AdType type, long duration);

    void onAdStarted();

    void onAdCompleted();

    void setPlayhead(long position);

    void clickEventsProcessing(AnalyticsMetadataModel metadata, boolean isSelected, Integer position, Integer index);

    void trackImpression(AnalyticsMetadataModel metadata);

    void setMuted(boolean muted);

    void setUserId(String userId);

    void onAdPause();

    void onMediaSeekStarted();

    void onVideoCompleted();

    void onVideoStopped();

    void setDuration(long duration);

    void onMediaSeekCompleted();

    void trackException(String message, Throwable error);

    void onPlayerSizeChanged(int width, int height);

    void onSessionStart();

    void onSessionEnd();

    void setMetadata(AnalyticsMetadataModel metadata);

    void onAdProgress(AdType type, long position, String adId);

    void onProgress(long position, long duration);

    void updateContent(ContentModel content);

    String getUserId();

    /**
     * Bridges for Kotlin default arguments. Each mask bit marks one omitted parameter, in
     * declaration order starting at 0x1. A non-null handler means a super call and always throws.
     */
    final class DefaultImpls {
        public static void screenViewEvent(final com.dravetec.core.analytics.AnalyticsTracker tracker, AnalyticsMetadataModel metadata, String screenName, final int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: screenViewEvent");
            }
            // Bit 0x1 is metadata and bit 0x2 is screenName. An omitted argument becomes null.
            if ((mask & 0x1) != 0x0) {
                metadata = null;
            }
            if ((mask & 0x2) != 0x0) {
                screenName = null;
            }
            tracker.screenViewEvent(metadata, screenName);
        }

        public static void clickEventsProcessing(final com.dravetec.core.analytics.AnalyticsTracker tracker, final AnalyticsMetadataModel metadata, boolean isSelected, Integer position, Integer index, final int mask, final Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: clickEventsProcessing");
            }
            // Bit 0x1 would be metadata, which has no default and is always passed as given. Here
            // bit 0x2 sets isSelected to false, 0x4 sets position to null and 0x8 sets index to
            // null. For example, mask 0xC clears position and index but keeps isSelected.
            if ((mask & 0x2) != 0x0) {
                isSelected = false;
            }
            if ((mask & 0x4) != 0x0) {
                position = null;
            }
            if ((mask & 0x8) != 0x0) {
                index = null;
            }
            tracker.clickEventsProcessing(metadata, isSelected, position, index);
        }
    }
}
