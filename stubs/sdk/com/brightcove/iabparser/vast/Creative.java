/* Stand-in for the closed Brightcove player SDK (not served by any registry): only the members the app calls. */
package com.brightcove.iabparser.vast;

public class Creative {
    private final Linear linear;
    private final CompanionAds companionAds;

    public Creative(Linear linear, CompanionAds companionAds) {
        this.linear = linear;
        this.companionAds = companionAds;
    }

    public Linear getLinear() {
        return linear;
    }

    public CompanionAds getCompanionAds() {
        return companionAds;
    }
}
