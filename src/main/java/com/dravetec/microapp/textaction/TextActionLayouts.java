/*
 * Holds the layout resource id that TextActionBinding.inflate passes to LayoutInflater.
 */
package com.dravetec.microapp.textaction;

public final class TextActionLayouts {

    public static final int layoutId = 2131624186;

}
