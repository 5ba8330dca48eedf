/*
 * Holds two resource id constants, one named for a title and one for a body.
 */
package com.dravetec.microapp.textaction;

public final class TextActionResources {

    public static final int titleResId = 2131166597;

    public static final int bodyResId = 2131166598;

}
