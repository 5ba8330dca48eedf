/* Stand-in for the closed Amazon Alexa VSK app agent API (not served by any registry): only the members the app calls. */
package com.amazon.alexa.vsk_app_agent_api;

import java.util.List;

public class AddOrUpdateCapabilitiesRequest {
    private final List<AlexaCapability> capabilities;

    public AddOrUpdateCapabilitiesRequest(List<AlexaCapability> capabilities) {
        this.capabilities = capabilities;
    }

    public List<AlexaCapability> getCapabilities() {
        return capabilities;
    }
}
