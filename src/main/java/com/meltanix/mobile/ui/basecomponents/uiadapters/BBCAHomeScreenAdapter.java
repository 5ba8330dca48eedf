/*
 * Fills the featured hero item's topic, second line and availability text from the post's slots 1,
 * 2 and 3 under the given layout key.
 */
package com.meltanix.mobile.ui.basecomponents.uiadapters;

import android.view.View;
import android.widget.TextView;

import com.dravetec.core.model.amcn.feeds.schema.Post;
import com.dravetec.core.utils.Util;
import com.meltanix.mobile.ui.screens.home.FeaturedViewHolder;

public class BBCAHomeScreenAdapter extends HomeScreenAdapter {
    @Override
    public void setFeaturedHeroItem(FeaturedViewHolder holder, Post post, String change) {
        TextView topic = holder.tvSlot1;
        // The topic view is made visible on every bind, whatever state the holder was left in.
        topic.setVisibility(View.VISIBLE);
        Util.setTextValue(topic, post, change, "slot_1", "");
        Util.setTextValue(holder.tvSlot2, post, change, "slot_2", "");
        Util.setTextValue(holder.availabilityInfo, post, change, "slot_3", "");
    }
}
