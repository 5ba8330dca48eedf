/* Stand-in for the closed sign-in SDK (Adobe Pass AccessEnabler), not the real SDK: only the members the app calls. */
package com.adobe.adobepass.accessenabler.api;

import com.adobe.adobepass.accessenabler.models.Event;
import com.adobe.adobepass.accessenabler.models.MetadataKey;
import com.adobe.adobepass.accessenabler.models.MetadataStatus;
import com.adobe.adobepass.accessenabler.models.Mvpd;

import java.util.ArrayList;

/** The SDK's delegate (callbacks). */
public interface o {
    void a(String resourceId, String errorCode, String errorDescription);

    void b(int status, String code);

    void c(com.adobe.adobepass.accessenabler.api.callback.model.a status);

    void d(ArrayList<Mvpd> mvpds);

    void e(Mvpd mvpd);

    void f(ArrayList<String> resources);

    void g(String token, String resourceId);

    void h(int status);

    void i(MetadataKey key, MetadataStatus status);

    void j(String url);

    void k(Event event, ArrayList<String> data);
}
