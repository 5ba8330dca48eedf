/*
 * Exposes the splash layout's view ids as static int constants.
 */
package com.dravetec.microapp.splash;

import com.dravetec.microapp.R;

public final class SplashViewIds {
    public static final int loader = R.id.splashLoader;
    public static final int image = R.id.splashImage;
    public static final int pathView = R.id.splashPathView;
    public static final int videoView = R.id.splashVideoView;
    public static final int startId = R.id.splashStart;
    public static final int endId = R.id.splashEnd;
}
