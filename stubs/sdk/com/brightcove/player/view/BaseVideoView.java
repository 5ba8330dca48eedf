/* Stand-in for the closed Brightcove player SDK (not served by any registry): only the members the app calls. */
package com.brightcove.player.view;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import com.brightcove.player.captioning.BrightcoveCaptionFormat;
import com.brightcove.player.captioning.BrightcoveClosedCaptioningController;
import com.brightcove.player.controller.VideoPlaybackController;
import com.brightcove.player.display.ExoPlayerVideoDisplayComponent;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.model.Video;
import com.brightcove.player.playback.MediaPlayback;
import com.brightcove.ssai.ad.AdPod;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays a video as a clock: while playing, the (stitched) position advances by TICK_MS on the main
 * looper and the SDK's events are emitted: buffering, didPlay/didPause/didSeekTo/progress/completed
 * and, inside the ad pods an SSAIComponent set, adBreakStarted/adStarted/startAd/adProgress/
 * adCompleted/endAd/adBreakCompleted. seekTo takes a content position; crossing an ad pod plays it
 * first unless ads are disabled on the playback controller, in which case the seek lands past it.
 */
public class BaseVideoView extends FrameLayout {
    public static final long TICK_MS = 500;

    private final EventEmitter eventEmitter = new EventEmitter();
    private final MediaPlayback playback = new MediaPlayback(this);
    private final VideoPlaybackController playbackController = new VideoPlaybackController();
    private final ExoPlayerVideoDisplayComponent videoDisplay = new ExoPlayerVideoDisplayComponent();
    private final BrightcoveClosedCaptioningController closedCaptioningController = new BrightcoveClosedCaptioningController();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::onTick;
    private List<AdPod> adPods = Collections.emptyList();
    private Video currentVideo;
    private View closedCaptioningView;
    private boolean closedCaptioningEnabled;
    private boolean playing;
    private long position;
    private AdPod currentPod;
    private Long pendingSeek;

    public BaseVideoView(Context context) {
        super(context);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventEmitter getEventEmitter() {
        return eventEmitter;
    }

    public MediaPlayback getPlayback() {
        return playback;
    }

    public VideoPlaybackController getPlaybackController() {
        return playbackController;
    }

    public Object getVideoDisplay() {
        return videoDisplay;
    }

    public BrightcoveClosedCaptioningController getClosedCaptioningController() {
        return closedCaptioningController;
    }

    public View getClosedCaptioningView() {
        return closedCaptioningView;
    }

    public void setupClosedCaptioningRendering() {
        // A blank View stands in for the caption renderer and no caption text is ever drawn into
        // it, unlike the SDK, which sets up a real caption rendering view here.
        closedCaptioningView = new View(getContext());
        addView(closedCaptioningView, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Only the flag is stored and nothing here reads it, so captions never appear, unlike the SDK,
     * where enabling closed captioning turns caption display on.
     */
    public void setClosedCaptioningEnabled(boolean enabled) {
        closedCaptioningEnabled = enabled;
    }

    /**
     * The controller argument is ignored, so no playback controls are shown, unlike the SDK's
     * video view, which attaches the given media controller.
     */
    public void setMediaController(MediaController controller) {
    }

    public void setAdPods(List<AdPod> pods) {
        adPods = new ArrayList<>(pods);
    }

    public Video getCurrentVideo() {
        return currentVideo;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean canSeekBackward() {
        return currentVideo != null;
    }

    public boolean canSeekForward() {
        return currentVideo != null;
    }

    public long getCurrentPositionLong() {
        return position;
    }

    public long getDurationLong() {
        return currentVideo == null ? 0 : currentVideo.getDuration();
    }

    public void add(Video video) {
        currentVideo = video;
        position = 0;
        currentPod = null;
        Map<String, Object> props = new HashMap<>();
        props.put("video", video);
        eventEmitter.emit("setSource", props);
        eventEmitter.emit("didSetSource", props);
        eventEmitter.emit("bufferingStarted");
        handler.post(this::sourceReady);
    }

    public void clear() {
        pause();
        currentVideo = null;
        currentPod = null;
    }

    public void start() {
        if (currentVideo == null || playing) return;
        playing = true;
        emitWithPosition("didPlay");
        if (currentPod != null) eventEmitter.emit("adResumed");
        updateAdState();
        handler.postDelayed(tick, TICK_MS);
    }

    public void pause() {
        if (!playing) return;
        playing = false;
        handler.removeCallbacks(tick);
        emitWithPosition("didPause");
        if (currentPod != null) eventEmitter.emit("adPaused");
    }

    public void stopPlayback() {
        playing = false;
        handler.removeCallbacks(tick);
        emitWithPosition("didStop");
    }

    public void seekTo(long contentPosition) {
        if (currentVideo == null) return;
        Map<String, Object> props = new HashMap<>();
        props.put("seekPosition", contentPosition);
        eventEmitter.emit("seekTo", props);
        long from = toContent(position);
        AdPod crossed = null;
        if (!playbackController.isAdsDisabled()) {
            for (AdPod pod : adPods) {
                if (pod.getRelativeStartPosition() > from && pod.getRelativeStartPosition() <= contentPosition) {
                    crossed = pod;
                    break;
                }
            }
        }
        if (crossed != null) {
            pendingSeek = contentPosition;
            position = crossed.e();
        } else {
            position = toStitched(contentPosition, playbackController.isAdsDisabled());
        }
        emitWithPosition("didSeekTo");
        updateAdState();
    }

    private void sourceReady() {
        if (currentVideo == null) return;
        eventEmitter.emit("bufferingCompleted");
        eventEmitter.emit("readyToPlay");
        Object captions = currentVideo.getProperties().get("captionSources");
        List<String> languages = new ArrayList<>();
        if (captions instanceof List) {
            for (Object caption : (List<?>) captions) {
                languages.add(((BrightcoveCaptionFormat) ((Pair<?, ?>) caption).second).language());
            }
        }
        Map<String, Object> props = new HashMap<>();
        props.put("languages", languages);
        eventEmitter.emit("captionsLanguages", props);
        Object audio = currentVideo.getProperties().get("audioTracks");
        if (audio instanceof List && !((List<?>) audio).isEmpty()) {
            Map<String, Object> tracks = new HashMap<>();
            tracks.put("tracks", audio);
            tracks.put("track", ((List<?>) audio).get(0));
            eventEmitter.emit("audioTracks", tracks);
        }
    }

    private void onTick() {
        if (!playing) return;
        position += TICK_MS;
        updateAdState();
        if (!playing) return;
        if (currentPod != null) {
            long inAd = position - currentPod.e();
            Map<String, Object> props = new HashMap<>();
            props.put("playheadPosition", (int) inAd);
            props.put("progressBarPlayheadPosition", (int) inAd);
            props.put("originalPlayheadPositionLong", position);
            props.put("adPod", currentPod);
            eventEmitter.emit("adProgress", props);
        }
        emitWithPosition("progress");
        if (position >= totalDuration()) {
            position = totalDuration();
            playing = false;
            eventEmitter.emit("completed");
            return;
        }
        handler.postDelayed(tick, TICK_MS);
    }

    private void updateAdState() {
        if (currentPod != null && position >= currentPod.getAbsoluteEndPosition()) {
            Map<String, Object> props = new HashMap<>();
            props.put("adPod", currentPod);
            props.put("vastAd", currentPod.getVastAd());
            currentPod = null;
            eventEmitter.emit("adCompleted", props);
            eventEmitter.emit("endAd", props);
            eventEmitter.emit("adBreakCompleted", props);
            if (pendingSeek != null) {
                position = toStitched(pendingSeek, false);
                pendingSeek = null;
                emitWithPosition("didSeekTo");
            }
        }
        if (currentPod != null) return;
        for (AdPod pod : adPods) {
            if (position >= pod.e() && position < pod.getAbsoluteEndPosition()) {
                currentPod = pod;
                position = pod.e();
                Map<String, Object> props = new HashMap<>();
                props.put("adPod", pod);
                props.put("stitchedPosition", (int) pod.e());
                props.put("duration", (int) pod.getDuration());
                eventEmitter.emit("adBreakStarted", props);
                props.put("vastAd", pod.getVastAd());
                props.put("vastLinear", pod.getVastAd().getInLine().getCreatives().get(0).getLinear());
                props.put("stitchedPosition", (int) pod.getAbsoluteEndPosition());
                props.put("adId", pod.getVastAd().getId());
                eventEmitter.emit("adStarted", props);
                eventEmitter.emit("startAd", props);
                return;
            }
        }
    }

    private long totalDuration() {
        long total = getDurationLong();
        for (AdPod pod : adPods) total += pod.getDuration();
        return total;
    }

    /** With ads disabled, a pod starting exactly at the target is skipped too. */
    private long toStitched(long content, boolean skipPodAtTarget) {
        long stitched = content;
        for (AdPod pod : adPods) {
            long start = pod.getRelativeStartPosition();
            if (start < content || (skipPodAtTarget && start == content)) stitched += pod.getDuration();
        }
        return stitched;
    }

    private long toContent(long stitched) {
        long content = stitched;
        for (AdPod pod : adPods) {
            if (stitched >= pod.getAbsoluteEndPosition()) content -= pod.getDuration();
            else if (stitched > pod.e()) content -= stitched - pod.e();
        }
        return content;
    }

    private void emitWithPosition(String type) {
        Map<String, Object> props = new HashMap<>();
        props.put("playheadPosition", (int) position);
        props.put("position", position);
        props.put("duration", (int) getDurationLong());
        eventEmitter.emit(type, props);
    }
}
