/*
 * Search-result description binding that chooses which views show and which slots fill them by the
 * post's type.
 */
package com.meltanix.mobile.ui.basecomponents.uiadapters;

import android.view.View;

import com.dravetec.core.AppClass;
import com.dravetec.core.model.amcn.feeds.schema.Post;
import com.dravetec.core.ui.fonts.CustomTextView;
import com.dravetec.core.utils.Util;
import com.meltanix.mobile.R;
import com.meltanix.mobile.ui.screens.search.SearchMobileAdapter;

public class BBCASearchScreenAdapter extends SearchScreenAdapter {
    @Override
    public void bindDescription(SearchMobileAdapter.ViewHolder holder, Post post, String change) {
        CustomTextView tvComplete = holder.itemView.findViewById(R.id.tv_slot3);
        // The complete-text view is colored for every post type, before the type is checked.
        Util.setTextColor(tvComplete, AppClass.getConfig().getNetwork().getNetworkBranding().getApplicationTextColors().getPrimaryTextColor());
        // getPostType() must be non-null, because equals is called on it. Types other than the two
        // below leave the visibility, text and line limits as they are.
        if (post.getPostType().equals("video_extra")) {
            holder.tvDescription.setVisibility(View.GONE);
            Util.setTextValue(tvComplete, post, change, "slot_2", "");
            // Extras hide the description, so the slot_2 text gets two lines. Episodes show slot_3
            // as the description and keep slot_2 to one line.
            tvComplete.setMaxLines(2);
        } else if (post.getPostType().equals("video_episode")) {
            holder.tvDescription.setVisibility(View.VISIBLE);
            Util.setTextValue(holder.tvDescription, post, change, "slot_3", "");
            Util.setTextValue(tvComplete, post, change, "slot_2", "");
            tvComplete.setMaxLines(1);
        }
    }
}
