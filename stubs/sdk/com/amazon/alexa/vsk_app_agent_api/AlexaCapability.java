/* Stand-in for the closed Amazon Alexa VSK app agent API (not served by any registry): only the members the app calls. */
package com.amazon.alexa.vsk_app_agent_api;

public class AlexaCapability {
    private final String capability;

    public AlexaCapability(String capability) {
        this.capability = capability;
    }

    public String getCapability() {
        return capability;
    }
}
