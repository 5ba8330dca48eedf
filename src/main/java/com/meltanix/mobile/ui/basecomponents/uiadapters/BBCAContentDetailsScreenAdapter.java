/*
 * Styles the content-details movie title and fills text views from a post's slots. On phones,
 * setMovieTitle lets the title's container wrap its text. It then hides the content view until the
 * next layout pass, pushes the content down by the container's measured height, and shows it
 * again. Tablets only get the font and text size.
 */
package com.meltanix.mobile.ui.basecomponents.uiadapters;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.dravetec.core.model.amcn.feeds.schema.Post;
import com.dravetec.core.ui.fonts.CustomTextView;
import com.dravetec.core.utils.Util;
import com.meltanix.mobile.MobileAppClass;
import com.meltanix.mobile.R;

public class BBCAContentDetailsScreenAdapter extends ContentDetailsScreenAdapter {
    @Override
    public void setMovieTitle(Context context, CustomTextView viewById, ViewGroup content) {
        Resources resources = context.getResources();
        viewById.setCustomFont(resources.getString(R.string.font_content_details_movie_name));
        // The dimension resource is already in pixels, so it is applied with COMPLEX_UNIT_PX to
        // avoid scaling it a second time.
        viewById.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.size_content_details_movie_name));
        if (!MobileAppClass.Companion.isTablet()) {
            final View parent = (View) viewById.getParent();
            if (parent != null) {
                ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                if (content != null) {
                    // The content stays hidden until the listener has padded it, so it is never
                    // drawn under the title at the old offset.
                    content.setVisibility(View.GONE);
                    // Once the title is laid out, push the content below it and show it again.
                    parent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The parent's height is known only after layout. For a 180 px title
                            // container, the top padding becomes 180 and the other three paddings
                            // stay as they were.
                            content.setPadding(content.getPaddingLeft(), parent.getHeight(), content.getPaddingRight(), content.getPaddingBottom());
                            content.setVisibility(View.VISIBLE);
                            // The listener removes itself, so the padding is applied once and not
                            // again on every later layout pass.
                            parent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                }
                // The listener is registered before the new params are applied, and
                // setLayoutParams requests the layout pass that triggers it.
                parent.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void setMovieNameTextValue(CustomTextView viewById, Post post, String type, String slot) {
        viewById.setText(Util.getTextValue(post, type, slot), "default");
    }

    @Override
    public void bindExtraTitle(TextView tvTitle, Post post, String type) {
        // The extra's title comes from slot_2, with an empty string as the last argument to
        // Util.setTextValue.
        Util.setTextValue(tvTitle, post, type, "slot_2", "");
    }
}
