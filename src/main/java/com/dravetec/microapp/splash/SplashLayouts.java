/*
 * Holds the layout resource id constant for the splash package.
 */
package com.dravetec.microapp.splash;

public final class SplashLayouts {

    public static final int layoutId = 2131624182;

}
