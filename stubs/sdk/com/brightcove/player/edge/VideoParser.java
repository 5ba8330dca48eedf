/* Stand-in for the closed Brightcove player SDK (not served by any registry): only the members the app calls. */
package com.brightcove.player.edge;

import android.net.Uri;
import android.util.Pair;
import com.brightcove.player.captioning.BrightcoveCaptionFormat;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.model.DeliveryType;
import com.brightcove.player.model.Source;
import com.brightcove.player.model.SourceCollection;
import com.brightcove.player.model.Video;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a playback-API video object: id, name, duration (ms), sources[{src, type}],
 * cue_points[{time (s), type "AD", metadata: ad length in s}], text_tracks[{src, srclang, kind}],
 * audio_tracks[{srclang}].
 */
public class VideoParser {
    private static final long DEFAULT_AD_MS = 15000;

    public static Video buildVideoFromJSON(JSONObject json, EventEmitter emitter) throws VideoParseException {
        try {
            Video video = new Video();
            video.getProperties().put("id", json.getString("id"));
            video.getProperties().put("name", json.optString("name"));
            video.getProperties().put("duration", json.optInt("duration"));
            JSONArray sources = json.optJSONArray("sources");
            for (int i = 0; sources != null && i < sources.length(); i++) {
                JSONObject s = sources.getJSONObject(i);
                DeliveryType type = DeliveryType.fromMimeType(s.optString("type"));
                SourceCollection collection = video.getSourceCollections().get(type);
                if (collection == null) {
                    collection = new SourceCollection();
                    video.getSourceCollections().put(type, collection);
                }
                Source source = new Source(s.getString("src"));
                if (s.has("vmap")) source.getProperties().put("vmap", s.getString("vmap"));
                collection.getSources().add(source);
            }
            JSONArray cues = json.optJSONArray("cue_points");
            for (int i = 0; cues != null && i < cues.length(); i++) {
                JSONObject c = cues.getJSONObject(i);
                if (!"AD".equalsIgnoreCase(c.optString("type", "AD"))) continue;
                double adSeconds = c.optDouble("metadata", DEFAULT_AD_MS / 1000.0);
                // Each ad cue point becomes a pair of milliseconds: start, then ad length. The
                // length is read from metadata as seconds, or 15 s when metadata is absent. The
                // real SDK keeps cue points as CuePoint objects and treats metadata as plain text.
                video.getCuePoints().add(new long[]{(long) (c.getDouble("time") * 1000), (long) (adSeconds * 1000)});
            }
            List<Pair<Uri, BrightcoveCaptionFormat>> captions = new ArrayList<>();
            JSONArray tracks = json.optJSONArray("text_tracks");
            for (int i = 0; tracks != null && i < tracks.length(); i++) {
                JSONObject t = tracks.getJSONObject(i);
                if (!"captions".equals(t.optString("kind", "captions"))) continue;
                captions.add(new Pair<>(Uri.parse(t.getString("src")),
                        BrightcoveCaptionFormat.createCaptionFormat("text/vtt", t.getString("srclang"))));
            }
            video.getProperties().put("captionSources", captions);
            List<String> audio = new ArrayList<>();
            JSONArray audioTracks = json.optJSONArray("audio_tracks");
            for (int i = 0; audioTracks != null && i < audioTracks.length(); i++) {
                audio.add(audioTracks.getJSONObject(i).getString("srclang"));
            }
            video.getProperties().put("audioTracks", audio);
            return video;
        } catch (JSONException e) {
            throw new VideoParseException("Invalid video JSON", e);
        }
    }
}
