package com.dravetec.microapp;

public final class DimenIds {
    // The same resource as AppIds.resId.
    public static final int statusBarHeight = R.dimen.status_bar_height;
}
