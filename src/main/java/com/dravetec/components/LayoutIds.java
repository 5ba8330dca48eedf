/*
 * Layout resource ids of the components, each pointing at a components_-prefixed layout. The
 * constant names mix camelCase and snake_case.
 */
package com.dravetec.components;

import com.bbca.bbcafullepisodes.R;

/**
 * Layouts of the components (res/layout/components_*.xml).
 */
public final class LayoutIds {
    public static final int flowPairLayout = R.layout.components_flow_pair;
    public static final int iconTextLayout = R.layout.components_icon_text;
    public static final int indicatorRecyclerLayout = R.layout.components_indicator_recycler;
    public static final int sectionsBarLayout = R.layout.components_sections_bar;
    public static final int base_fragment = R.layout.components_base_fragment;
    public static final int text_fragment = R.layout.components_text_fragment;
    public static final int infoCardLayout = R.layout.components_info_card;
    public static final int titleCardLayout = R.layout.components_title_card;
    public static final int infoDetailsLayout = R.layout.components_info_details;
    /**
     * PosterCard inflates this layout into itself on creation. Its view ids must match the
     * ComponentIds constants that PosterCard's getters look up.
     */
    public static final int posterCardLayout = R.layout.components_poster_card;
}
