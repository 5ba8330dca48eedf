/* Stand-in for the closed Brightcove player SDK (not served by any registry): only the members the app calls. */
package com.brightcove.iabparser.vast;

import java.util.List;

public class CompanionAds {
    private final List<Companion> companionList;

    public CompanionAds(List<Companion> companionList) {
        this.companionList = companionList;
    }

    public List<Companion> getCompanionList() {
        return companionList;
    }
}
