/*
 * Paints screens, toolbars, tabs, labels and navigation icons with the network branding colors
 * from the app config. Every method reads its color through AppClass.getConfig() at the moment it
 * is called, and the class has no fields, so nothing is cached between calls. Color strings become
 * ints either through Color.parseColor, which throws IllegalArgumentException on a string it
 * cannot parse, or by passing the raw string to Util.setTextColor. Nearly every view maps to one
 * of three text roles (primary, secondary, tertiary) or to the page background color.
 */
package com.meltanix.mobile.ui.basecomponents.uiadapters;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dravetec.core.AppClass;
import com.dravetec.core.utils.Util;
import com.meltanix.mobile.R;
import com.meltanix.mobile.ui.basecomponents.BaseMobileActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.Date;

/**
 * Any ColorsAdapter method not overridden here keeps the base class behavior.
 */
public class BBCAColorsAdapter extends ColorsAdapter {

    @Override
    public void setScreenBackgroundColor(BaseMobileActivity activity) {
        // Setting the decor view's color means the page color shows behind every view that has no
        // background of its own.
        activity.getWindow().getDecorView().setBackgroundColor(Color.parseColor(AppClass.getConfig().getNetwork().getNetworkBranding().getApplicationBackground().getPageBackgroundColor()));
    }

    @Override
    public void setPrimaryNavigationItemTextColor(TextView textView) {
        // Roles are assigned by screen, not by name: primary navigation items get the secondary
        // text role, and secondary items below get the tertiary role.
        textView.setTextColor(Color.parseColor(AppClass.getConfig().getNetwork().getNetworkBranding().getApplicationTextColors().getSecondaryTextColor()));
    }

    @Override
    public void setSecondaryNavigationItemTextColor(TextView textView) {
        textView.setTextColor(Color.parseColor(AppClass.getConfig().getNetwork().getNetworkBranding().getApplicationTextColors().getTertiaryTextColor()));
    }

    @Override
    public void setSignInToolbarColor(Toolbar signInToolbar) {
        // The sign-in toolbar takes the page background color, so it has no separate bar color.
        signInToolbar.setBackgroundColor(Color.parseColor(AppClass.getConfig().getNetwork().getNetworkBranding().getApplicationBackground().getPageBackgroundColor()));
    }

    @Override
    public void setMoreProvidersColors(TextView textView) {
        textView.setTextColor(Color.parseColor(AppClass.getConfig().getNetwork().getNetworkBranding().getApplicationTextColors().getPrimaryTextColor()));
    }

    @Override
    public void setSettingsTitleTextColor(TextView textView) {
        textView.setTextColor(Color.parseColor(AppClass.getConfig().getNetwork().getNetworkBranding().getApplicationTextColors().getTertiaryTextColor()));
    }

    @Override
    public void setSettingsItemTextColor(TextView textView) {
        textView.setTextColor(Color.parseColor(AppClass.getConfig().getNetwork().getNetworkBranding().getApplicationTextColors().getTertiaryTextColor()));
    }

    @Override
    public void setSettingContentWebText(TextView textView) {
        textView.setTextColor(Color.parseColor(AppClass.getConfig().getNetwork().getNetworkBranding().getApplicationTextColors().getTertiaryTextColor()));
    }

    @Override
    public void setFeaturedLabelsColors(TextView topic, TextView provider, TextView description) {
        // The color is parsed once and applied to all three labels, so topic, provider and
        // description always get the same value.
        final int primaryTextColor = Color.parseColor(AppClass.getConfig().getNetwork().getNetworkBranding().getApplicationTextColors().getPrimaryTextColor());
        topic.setTextColor(primaryTextColor);
        provider.setTextColor(primaryTextColor);
        description.setTextColor(primaryTextColor);
    }

    @Override
    public void setHomeScreenSwimLaneTitle(TextView textView) {
        // This passes the raw color string to Util.setTextColor instead of parsing it here, unlike
        // the setters that call Color.parseColor directly.
        Util.setTextColor(textView, AppClass.getConfig().getNetwork().getNetworkBranding().getApplicationTextColors().getTertiaryTextColor());
    }

    @Override
    public void setShowTuneInTimeColor(TextView textView) {
        textView.setTextColor(Color.parseColor(AppClass.getConfig().getNetwork().getNetworkBranding().getApplicationTextColors().getPrimaryTextColor()));
    }

    @Override
    public void setShowDetailsEpisodeSlot1Color(TextView textView) {
        Util.setTextColor(textView, AppClass.getConfig().getNetwork().getNetworkBranding().getApplicationTextColors().getPrimaryTextColor());
    }

    @Override
    public void setShowDetailsEpisodeSlot6Color(TextView textView) {
        textView.setTextColor(Color.parseColor(AppClass.getConfig().getNetwork().getNetworkBranding().getApplicationTextColors().getPrimaryTextColor()));
    }

    @Override
    public void setShowDetailsEpisodeSlot8Color(TextView textView) {
        textView.setTextColor(Color.parseColor(AppClass.getConfig().getNetwork().getNetworkBranding().getApplicationTextColors().getPrimaryTextColor()));
    }

    @Override
    public void setContentDetailsBackgroundColor(BaseMobileActivity activity) {
        // This calls the base class's setScreenBackgroundColor, not the override above, so content
        // details gets whatever the base class paints rather than this class's page-background
        // color.
        super.setScreenBackgroundColor(activity);
    }

    @Override
    public void setContentExtrasColors(TextView tvExtraCount, RecyclerView extraList, Toolbar toolbar) {
        // The list and the count label must be non-null because they are used unchecked. Only the
        // toolbar may be null.
        extraList.setBackgroundColor(Color.parseColor(AppClass.getConfig().getNetwork().getNetworkBranding().getApplicationBackground().getPageBackgroundColor()));
        tvExtraCount.setBackgroundColor(Color.parseColor(AppClass.getConfig().getNetwork().getNetworkBranding().getApplicationBackground().getPageBackgroundColor()));
        if (toolbar != null) {
            toolbar.setBackgroundColor(Color.parseColor(AppClass.getConfig().getNetwork().getNetworkBranding().getApplicationBackground().getPageBackgroundColor()));
        }
    }

    @Override
    public void setMoviesTitleTextColors(TextView watchedTitle, TextView newTitle) {
        Util.setTextColor(watchedTitle, AppClass.getConfig().getNetwork().getNetworkBranding().getApplicationTextColors().getTertiaryTextColor());
        Util.setTextColor(newTitle, AppClass.getConfig().getNetwork().getNetworkBranding().getApplicationTextColors().getTertiaryTextColor());
    }

    @Override
    public void setContinueWatchingTitleTextColor(TextView textView) {
        Util.setTextColor(textView, AppClass.getConfig().getNetwork().getNetworkBranding().getApplicationTextColors().getTertiaryTextColor());
    }

    @Override
    public void setAllShowsTitleTextColor(TextView textView) {
        Util.setTextColor(textView, AppClass.getConfig().getNetwork().getNetworkBranding().getApplicationTextColors().getTertiaryTextColor());
    }

    @Override
    public void setSearchDescriptionTextColor(TextView tvDescription) {
        Util.setTextColor(tvDescription, AppClass.getConfig().getNetwork().getNetworkBranding().getApplicationTextColors().getPrimaryTextColor());
    }

    @Override
    public void setSearchTabColors(TextView textView) {
        // ColorStateList uses the first state set that matches, and the empty set matches
        // anything. It must stay last: a selected tab gets the secondary color, and every other
        // tab falls through to the tertiary color.
        int[][] states = {{android.R.attr.state_selected}, {}};
        int[] colors = {Color.parseColor(AppClass.getConfig().getNetwork().getNetworkBranding().getApplicationTextColors().getSecondaryTextColor()),
                Color.parseColor(AppClass.getConfig().getNetwork().getNetworkBranding().getApplicationTextColors().getTertiaryTextColor())};
        textView.setTextColor(new ColorStateList(states, colors));
    }

    @Override
    public void setSearchSelectedTabIndicatorColor(TabLayout tabLayout) {
        // The indicator uses the same secondary color as the selected tab's text, so the underline
        // and the label match.
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(AppClass.getConfig().getNetwork().getNetworkBranding().getApplicationTextColors().getSecondaryTextColor()));
    }

    @Override
    public void setLiveItemHeaderColors(Date startTime, ViewGroup swimlaneItem, TextView tvDate) {
        // The swimlane item is always black, whatever the branding says.
        swimlaneItem.setBackgroundColor(Color.BLACK);
        // startTime must be non-null. DateUtils.isToday checks against the device's current date,
        // so an event today gets the secondary color and any other day gets the tertiary color.
        if (DateUtils.isToday(startTime.getTime())) {
            tvDate.setTextColor(Color.parseColor(AppClass.getConfig().getNetwork().getNetworkBranding().getApplicationTextColors().getSecondaryTextColor()));
        } else {
            tvDate.setTextColor(Color.parseColor(AppClass.getConfig().getNetwork().getNetworkBranding().getApplicationTextColors().getTertiaryTextColor()));
        }
    }

    @Override
    public void setLiveScheduleItemColors(ViewGroup view, TextView tvEventTitle, TextView tvRating, TextView tvDescription) {
        // The container view is optional. The three text views are handed to Util.setTextColor
        // without a null check here.
        if (view != null)
            view.setBackgroundColor(Color.parseColor(AppClass.getConfig().getNetwork().getNetworkBranding().getApplicationBackground().getPageBackgroundColor()));
        Util.setTextColor(tvRating, AppClass.getConfig().getNetwork().getNetworkBranding().getApplicationTextColors().getPrimaryTextColor());
        Util.setTextColor(tvEventTitle, AppClass.getConfig().getNetwork().getNetworkBranding().getApplicationTextColors().getPrimaryTextColor());
        // The description uses the secondary role, while the title and rating share the primary
        // role.
        Util.setTextColor(tvDescription, AppClass.getConfig().getNetwork().getNetworkBranding().getApplicationTextColors().getSecondaryTextColor());
    }

    @Override
    public void setLiveTitleTextColor(TextView tvTitle) {
        Util.setTextColor(tvTitle, AppClass.getConfig().getNetwork().getNetworkBranding().getApplicationTextColors().getTertiaryTextColor());
    }

    @Override
    public void setLiveFullDayTextColor(TextView tvAllDay) {
        tvAllDay.setTextColor(Color.parseColor(AppClass.getConfig().getNetwork().getNetworkBranding().getApplicationTextColors().getPrimaryTextColor()));
    }

    @Override
    public void setLiveEventTimeColors(TextView tvTime) {
        tvTime.setTextColor(Color.parseColor(AppClass.getConfig().getNetwork().getNetworkBranding().getApplicationTextColors().getPrimaryTextColor()));
    }

    @Override
    public void setUpNextColors(TextView upNextTitle, TextView upNextEpisodeTitle, TextView upNextEpisodeDescription, TextView upNextDuration) {
        // Of the four up-next views passed in, only the episode description gets a color here.
        upNextEpisodeDescription.setTextColor(Color.parseColor(AppClass.getConfig().getNetwork().getNetworkBranding().getApplicationTextColors().getPrimaryTextColor()));
    }

    @Override
    public void setFullScreenPlayerInfoColors(TextView info) {
        info.setTextColor(Color.parseColor(AppClass.getConfig().getNetwork().getNetworkBranding().getApplicationTextColors().getPrimaryTextColor()));
    }

    @Override
    public void setContinueWatchingItemEpisodeDetail(TextView view) {
        Util.setTextColor(view, AppClass.getConfig().getNetwork().getNetworkBranding().getApplicationTextColors().getPrimaryTextColor());
    }

    @Override
    public void setUpButtonColor(Activity activity, ActionBar toolBar) {
        String arrowColor = AppClass.getConfig().getNetwork().getNetworkBranding().getApplicationTextColors().getTertiaryTextColor();
        // Both objects must be present and the color string non-empty, otherwise the indicator is
        // left alone. This also keeps an empty string from reaching Color.parseColor.
        if (activity != null && toolBar != null && !TextUtils.isEmpty(arrowColor)) {
            Drawable filledDrawable = activity.getResources().getDrawable(R.drawable.ic_arrow_back);
            // SRC_IN keeps the arrow's alpha shape and replaces its pixels with the branding
            // color.
            filledDrawable.setColorFilter(Color.parseColor(arrowColor), PorterDuff.Mode.SRC_IN);
            toolBar.setHomeAsUpIndicator(filledDrawable);
        }
    }

    @Override
    public void setShowDetailsCollapsedTitleColor(TextView collapsedTitle) {
        Util.setTextColor(collapsedTitle, AppClass.getConfig().getNetwork().getNetworkBranding().getApplicationTextColors().getTertiaryTextColor());
    }

    @Override
    public void setHamburgerColor(Activity baseMobileActivity, ActionBarDrawerToggle mDrawerToggle) {
        String arrowColor = AppClass.getConfig().getNetwork().getNetworkBranding().getApplicationTextColors().getTertiaryTextColor();
        // The same guard as the up button applies. The drawer arrow is tinted in place on the
        // toggle's own drawable.
        if (baseMobileActivity != null && mDrawerToggle != null && !TextUtils.isEmpty(arrowColor)) {
            mDrawerToggle.getDrawerArrowDrawable().setColorFilter(Color.parseColor(arrowColor), PorterDuff.Mode.SRC_IN);
        }
    }

}
