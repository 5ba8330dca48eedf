/*
 * Groups three string resource id constants for the env_switcher package as compile-time ints.
 */
package com.dravetec.microapp.env_switcher.lib;

public final class EnvSwitcherStrings {

    public static final int firstStringId = 2131952198;

    public static final int secondStringId = 2131952199;

    public static final int thirdStringId = 2131952200;

}
