/*
 * Collects the generated R.id values of views in the screen layouts as Java constants, so other
 * code names each view through one class instead of R.id. Each field holds one id, and renaming or
 * removing that id in a layout breaks the matching line here. Some names repeat those in LayoutIds
 * but hold view ids, not layout ids, so the two classes are not interchangeable.
 */
package com.dravetec.microapp;

/**
 * View ids of the screen layouts, looked up by the bindings.
 */
public final class ViewIds {
    public static final int actionsLayout = R.id.actionsLayout;
    public static final int appBar = R.id.appBar;
    public static final int bottomNavigation = R.id.bottomNavigation;
    public static final int categoryCta = R.id.categoryCta;
    public static final int categoryList = R.id.categoryList;
    public static final int categoryPicker = R.id.categoryPicker;
    public static final int collapsingContainer = R.id.collapsingContainer;
    public static final int collapsingTitle = R.id.collapsingTitle;
    public static final int collapsingToolbar = R.id.collapsingToolbar;
    // The navigation screen's child screen container.
    public static final int container = R.id.fragmentContainer;
    public static final int firstText = R.id.firstText;
    /**
     * Holds the same id as container, so both names reach one view; changing fragmentContainer in
     * a layout affects both.
     */
    public static final int fragmentContainer = R.id.fragmentContainer;
    public static final int frame = R.id.frame;
    public static final int groupButton = R.id.groupButton;
    public static final int groupContainer = R.id.groupContainer;
    public static final int groupList = R.id.groupList;
    public static final int groupTitle = R.id.groupTitle;
    public static final int imageCardButton = R.id.imageCardButton;
    public static final int imageCardDivider = R.id.imageCardDivider;
    public static final int imageCardImage = R.id.imageCardImage;
    public static final int imageCardTitle = R.id.imageCardTitle;
    public static final int list = R.id.list;
    public static final int listItemList = R.id.listItemList;
    /**
     * This is a view id; LayoutIds.listOfLists, with the same name, is the layout.
     */
    public static final int listOfLists = R.id.listOfLists;
    public static final int networkBadge = R.id.networkBadge;
    public static final int notifications = R.id.notifications;
    public static final int pager = R.id.pager;
    public static final int secondText = R.id.secondText;
    public static final int shimmerList = R.id.shimmerList;
    public static final int subtitleText = R.id.subtitleText;
    public static final int tabBar = R.id.tabBar;
    public static final int text = R.id.text;
    public static final int textListList = R.id.textListList;
    public static final int textListTitle = R.id.textListTitle;
    public static final int textScrollView = R.id.textScrollView;
    public static final int titleDetailsCta = R.id.titleDetailsCta;
    public static final int toolbar = R.id.toolbar;
    public static final int topBar = R.id.topBar;
    /**
     * This is the view inside a layout, distinct from the LayoutIds.webView layout id.
     */
    public static final int webView = R.id.webView;
}
