/*
 * String resource ids of the components' messages. show_more points at a resource with a different
 * name, components_show_more.
 */
package com.dravetec.components;

import com.bbca.bbcafullepisodes.R;

/**
 * Strings of the components (res/values/components_strings.xml).
 */
public final class ComponentStrings {
    public static final int connection_error = R.string.connection_error;
    public static final int check_internet_connection = R.string.check_internet_connection;
    public static final int show_more = R.string.components_show_more;
}
