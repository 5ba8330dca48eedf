/* Stand-in for the closed Amazon Alexa VSK app agent client library (not served by any registry): only the members
   the app calls. There is no VSK agent to talk to: a request is kept as the last one reported and counts as sent. */
package com.amazon.alexa.vsk_app_agent_client_lib;

import android.content.Context;

import com.amazon.alexa.vsk_app_agent_api.AddOrUpdateCapabilitiesRequest;

public class VSKAgentClient {
    private AddOrUpdateCapabilitiesRequest lastRequest;

    public VSKAgentClient(Context context) {
    }

    public boolean addOrUpdateCapabilities(AddOrUpdateCapabilitiesRequest request) {
        lastRequest = request;
        return true;
    }
}
