/*
 * Holds resource id constants, one a copy of R.string.navigation_label_sign_in.
 */
package com.dravetec.microapp;

public final class AppIds {

    // Raw resource id.
    public static final int resId = 2131166278;

    public static final int navigation_label_sign_in = R.string.navigation_label_sign_in;

}
