/*
 * Live-screen time settings. In the pattern "h:mma", h is the unpadded 12-hour hour and a is the
 * marker, so 21:05 gives 9:05PM with no space.
 */
package com.meltanix.mobile.ui.basecomponents.uiadapters;

public class BBCALiveScreenAdapter extends LiveScreenAdapter {
    @Override
    public String[] getAmPmStrings() {
        return new String[] {"AM", "PM"};
    }

    @Override
    public String getStartTimeFormatPattern() {
        return "h:mma";
    }
}
