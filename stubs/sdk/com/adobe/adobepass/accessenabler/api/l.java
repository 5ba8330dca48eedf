/* Stand-in for the closed sign-in SDK (Adobe Pass AccessEnabler), not the real SDK: only the members the app calls. */
package com.adobe.adobepass.accessenabler.api;

import com.adobe.adobepass.accessenabler.models.MetadataKey;

import java.util.ArrayList;

/** The SDK calls: checkAuthentication, getAuthentication, getAuthenticationToken, setSelectedProvider, checkPreauthorizedResources, getAuthorization, getMetadata, logout. */
public interface l {
    void l();

    void p();

    void q();

    void P(String mvpdId);

    void m(ArrayList<String> resources);

    void r(String resource);

    void w(MetadataKey key);

    void L();
}
