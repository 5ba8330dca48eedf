/*
 * Holds the layout resource id that EnvSwitcherBinding.inflate passes to LayoutInflater.
 */
package com.dravetec.microapp.env_switcher.lib;

public final class EnvSwitcherLayouts {

    public static final int layoutId = 2131624124;

}
