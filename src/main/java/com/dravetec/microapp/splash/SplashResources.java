/*
 * Holds a single int resource id constant for the splash package.
 */
package com.dravetec.microapp.splash;

public final class SplashResources {

    public static final int resourceId = 2131099676;

}
