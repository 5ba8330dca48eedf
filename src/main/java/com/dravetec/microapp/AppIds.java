package com.dravetec.microapp;

/**
 * The id is fixed in code, so it must match the resource table.
 */
public final class AppIds {

    // Raw resource id.
    public static final int resId = 2131166278;

}
