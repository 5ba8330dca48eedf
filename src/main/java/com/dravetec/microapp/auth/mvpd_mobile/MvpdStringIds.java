package com.dravetec.microapp.auth.mvpd_mobile;

/**
 * The id is fixed in code, so it must match the resource table.
 */
public final class MvpdStringIds {

    // Raw resource id.
    public static final int resId = 2131624161;

}
