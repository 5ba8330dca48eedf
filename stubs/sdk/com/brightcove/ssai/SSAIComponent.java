/* Stand-in for the closed Brightcove player SDK (not served by any registry): only the members the app calls. */
package com.brightcove.ssai;

import android.content.Context;
import com.brightcove.iabparser.vast.Ad;
import com.brightcove.iabparser.vast.Creative;
import com.brightcove.iabparser.vast.InLine;
import com.brightcove.iabparser.vast.Linear;
import com.brightcove.player.model.Video;
import com.brightcove.player.view.BaseVideoView;
import com.brightcove.ssai.ad.AdPod;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stitches one ad per cue point of the video into the timeline, then emits "adDataReady"
 * (property "adPods") and "setMarkers" (property "markerList": content positions, ms) and hands
 * the video to the view.
 */
public class SSAIComponent {
    private final BaseVideoView videoView;

    public SSAIComponent(Context context, BaseVideoView videoView) {
        this.videoView = videoView;
    }

    public void processVideo(Video video) {
        List<AdPod> pods = new ArrayList<>();
        List<Number> markers = new ArrayList<>();
        long adTime = 0;
        for (long[] cue : video.getCuePoints()) {
            Creative creative = new Creative(new Linear(cue[1]), null);
            Ad ad = new Ad("ad-" + pods.size(), new InLine(Collections.singletonList(creative)));
            pods.add(new AdPod(cue[0] + adTime, cue[0], cue[1], ad));
            markers.add(cue[0]);
            adTime += cue[1];
        }
        videoView.setAdPods(pods);
        Map<String, Object> data = new HashMap<>();
        data.put("adPods", pods);
        videoView.getEventEmitter().emit("adDataReady", data);
        Map<String, Object> markerProps = new HashMap<>();
        markerProps.put("markerList", markers);
        videoView.getEventEmitter().emit("setMarkers", markerProps);
        videoView.add(video);
    }

    public void removeListeners() {
        videoView.setAdPods(Collections.<AdPod>emptyList());
    }
}
