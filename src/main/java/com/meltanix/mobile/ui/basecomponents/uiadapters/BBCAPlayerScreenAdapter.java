/*
 * Player up-next handling: it hides the item title and fills the description and duration from the
 * post, always under the "layout_video_player" key. The visibility of the up-next labels is
 * toggled as a group.
 */
package com.meltanix.mobile.ui.basecomponents.uiadapters;

import android.view.View;
import android.widget.TextView;

import com.dravetec.core.model.amcn.feeds.schema.Post;
import com.dravetec.core.utils.Util;

public class BBCAPlayerScreenAdapter extends PlayerScreenAdapter {

    @Override
    public void setUpNextInfo(Post post, TextView upNextTitle, TextView tvItemTitle, TextView tvItemDescription, TextView tvItemDuration) {
        // The title view may be null. The description and duration views are passed to
        // Util.setTextValue without a check here.
        if (tvItemTitle != null) {
            tvItemTitle.setVisibility(View.GONE);
        }
        // The description comes from slot_3 and the duration from slot_2.
        Util.setTextValue(tvItemDescription, post, "layout_video_player", "slot_3", "");
        Util.setTextValue(tvItemDuration, post, "layout_video_player", "slot_2", "");
    }

    @Override
    public void setUpNextVisibility(boolean show, TextView upNext, TextView upNextTitle, TextView upNextEpisodeDescription, TextView upNextDuration) {
        // All four views must be non-null, since each is used without a check.
        upNext.setVisibility(show ? View.VISIBLE : View.GONE);
        upNextTitle.setVisibility(show ? View.VISIBLE : View.GONE);
        upNextEpisodeDescription.setVisibility(show ? View.VISIBLE : View.GONE);
        upNextDuration.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
