/*
 * Exposes the environment switcher's six view ids as int constants, each named after its view and
 * set to the matching env-prefixed R.id.
 */
package com.dravetec.microapp.env_switcher.lib;

import com.dravetec.microapp.R;

public final class EnvSwitcherViewIds {
    public static final int actionButton = R.id.envActionButton;
    public static final int firstCheckBox = R.id.envFirstCheckBox;
    public static final int iconImage = R.id.envIconImage;
    public static final int progressBar = R.id.envProgressBar;
    public static final int radioGroup = R.id.envRadioGroup;
    public static final int secondCheckBox = R.id.envSecondCheckBox;
}
