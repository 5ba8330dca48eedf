/*
 * These constants give the app's R.id view ids names under the components package, so component
 * code can find views in the components layouts by them.
 */
package com.dravetec.components;

import com.bbca.bbcafullepisodes.R;

/**
 * View ids of the component layouts (res/values/components_ids.xml).
 */
public final class ComponentIds {
    /**
     * The views are found by these ids, so a constant and its resource id must stay in step.
     */
    public static final int flowStart = R.id.flowStart;
    public static final int flowEnd = R.id.flowEnd;
    public static final int icon = R.id.icon;
    public static final int text = R.id.text;
    public static final int recyclerView = R.id.recyclerView;
    public static final int indicator = R.id.indicator;
    public static final int caption = R.id.caption;
    public static final int badge = R.id.badge;
    public static final int overlay = R.id.overlay;
    public static final int divider = R.id.divider;
    public static final int title = R.id.title;
    public static final int separator = R.id.separator;
    public static final int subtitle = R.id.subtitle;
    public static final int sectionsBar = R.id.sectionsBar;
    public static final int spacer = R.id.spacer;
    public static final int label = R.id.label;
    public static final int value = R.id.value;
    /**
     * PosterCard finds cardTitle1 and cardTitle2 by these ids, along with image and flag. If the
     * inflated layout lacks an id, that getter returns null.
     */
    public static final int cardTitle1 = R.id.cardTitle1;
    public static final int cardTitle2 = R.id.cardTitle2;
    public static final int container = R.id.container;
    public static final int buttons = R.id.buttons;
    public static final int playButton = R.id.playButton;
    public static final int progressBar = R.id.progressBar;
    public static final int progressText = R.id.progressText;
    public static final int rating = R.id.rating;
    public static final int description = R.id.description;
    public static final int loader = R.id.loader;
    public static final int content = R.id.content;
    /**
     * button, image and the other short names are plain view ids with no type attached, so
     * findViewById's generic result decides the view class.
     */
    public static final int button = R.id.button;
    public static final int image = R.id.image;
    public static final int flag = R.id.flag;
}
