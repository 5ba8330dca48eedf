/*
 * Gathers the screens' layout resource ids in one Java class, so other code names each layout
 * through these constants rather than through R.layout.
 */
package com.dravetec.microapp;

/**
 * Layouts of the screens.
 */
public final class LayoutIds {
    public static final int CATEGORY_PICKER = R.layout.category_picker;
    public static final int LIST_COMPONENT_LAYOUT = R.layout.list_component;
    public static final int buttonGroup = R.layout.button_group;
    public static final int listOfLists = R.layout.list_of_lists;
    /**
     * This name points at the screens_main layout.
     */
    public static final int navigation = R.layout.screens_main;
    public static final int tabPager = R.layout.tab_pager;
    public static final int webView = R.layout.web_view;
    public static final int textList = R.layout.text_list;
    public static final int titleDetails = R.layout.title_details;
    public static final int imageCard = R.layout.image_card;
}
