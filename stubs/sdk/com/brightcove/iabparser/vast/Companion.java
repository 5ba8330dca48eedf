/* Stand-in for the closed Brightcove player SDK (not served by any registry): only the members the app calls. */
package com.brightcove.iabparser.vast;

public class Companion {
    private final String apiFramework;
    private final IFrameResource iFrameResource;

    public Companion(String apiFramework, IFrameResource iFrameResource) {
        this.apiFramework = apiFramework;
        this.iFrameResource = iFrameResource;
    }

    public String getApiFramework() {
        return apiFramework;
    }

    public IFrameResource getIFrameResource() {
        return iFrameResource;
    }
}
