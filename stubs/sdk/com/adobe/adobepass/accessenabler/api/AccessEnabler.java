/* Stand-in for the closed sign-in SDK (Adobe Pass AccessEnabler), not the real SDK: only the members the app calls. */
package com.adobe.adobepass.accessenabler.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.adobe.adobepass.accessenabler.models.MetadataKey;
import com.adobe.adobepass.accessenabler.models.MetadataStatus;
import com.adobe.adobepass.accessenabler.models.Mvpd;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Grants nothing by itself: every answer comes from the stub backend's "adobe-pass" endpoints,
 * found as the origin of the system property "app.config.url". Without it, or when the backend
 * fails, the user is reported as not authenticated. Callbacks arrive on a background thread.
 */
public class AccessEnabler implements l {
    private static final String NOT_AUTHENTICATED = "User Not Authenticated Error";

    /** Factory: getInstance(context, softwareStatement, redirectUrl). */
    public static final class b {
        /**
         * The software statement is ignored here, whereas the real SDK uses it to register the app
         * with Adobe Pass before it makes any other request.
         */
        public static AccessEnabler b(Context context, String softwareStatement, String redirectUrl) {
            return new AccessEnabler(context, redirectUrl);
        }
    }

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final String redirectUrl;
    private final String device;
    private o delegate;
    private String requestor = "";

    private AccessEnabler(Context context, String redirectUrl) {
        this.redirectUrl = redirectUrl;
        SharedPreferences preferences = context.getSharedPreferences("adobepass_stand_in", Context.MODE_PRIVATE);
        String id = preferences.getString("device", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("device", id).apply();
        }
        device = id;
    }

    /** setDelegate */
    public void M(o delegate) {
        this.delegate = delegate;
    }

    /** setRequestor */
    public void N(String requestorId) {
        O(requestorId, null);
    }

    /** setRequestor with SP URLs; the stand-in talks to the stub backend only. */
    public void O(String requestorId, ArrayList<String> urls) {
        requestor = requestorId;
        // The list of SP URLs is ignored, and the delegate gets status 1 at once; the real SDK
        // first fetches the requestor's configuration from Adobe Pass before it reports.
        executor.execute(() -> delegate.h(1));
    }

    @Override
    public void l() {
        executor.execute(() -> {
            boolean signedIn = session().optBoolean("authenticated");
            delegate.b(signedIn ? 1 : 0, signedIn ? null : NOT_AUTHENTICATED);
        });
    }

    @Override
    public void p() {
        executor.execute(() -> {
            // A signed-out user gets an empty provider list here, whereas the real SDK passes the
            // providers configured for the requestor so the app can show its picker.
            if (session().optBoolean("authenticated")) delegate.b(1, null);
            else delegate.d(new ArrayList<Mvpd>());
        });
    }

    @Override
    public void q() {
        l();
    }

    /** A provider opens its sign-in page; null cancels the selection. */
    @Override
    public void P(String mvpdId) {
        if (mvpdId == null) return;
        executor.execute(() -> {
            String base = base();
            if (base == null) {
                delegate.b(0, NOT_AUTHENTICATED);
                return;
            }
            delegate.j(base + "adobe-pass/login?" + query() + "&mvpd=" + Uri.encode(mvpdId)
                    + "&redirect=" + Uri.encode(redirectUrl));
        });
    }

    @Override
    public void m(ArrayList<String> resources) {
        executor.execute(() -> {
            ArrayList<String> granted = new ArrayList<>();
            JSONArray list = get("adobe-pass/preauthorize?resources=" + Uri.encode(String.join(",", resources))).optJSONArray("resources");
            for (int i = 0; list != null && i < list.length(); i++) granted.add(list.optString(i));
            delegate.f(granted);
        });
    }

    @Override
    public void r(String resource) {
        executor.execute(() -> {
            JSONObject answer = get("adobe-pass/authorize?resource=" + Uri.encode(resource));
            String token = answer.optString("token", null);
            if (token != null) delegate.g(token, resource);
            else delegate.a(resource, "User Not Authorized Error", answer.optString("error", null));
        });
    }

    @Override
    public void w(MetadataKey key) {
        executor.execute(() -> {
            JSONObject session = session();
            String name = key.getArgument("user_metadata_name");
            Object value = name == null || session.isNull(name) ? null : session.opt(name);
            delegate.i(key, new MetadataStatus(value));
        });
    }

    @Override
    public void L() {
        executor.execute(() -> {
            get("adobe-pass/logout");
            delegate.b(0, NOT_AUTHENTICATED);
        });
    }

    private JSONObject session() {
        return get("adobe-pass/session");
    }

    private String query() {
        return "requestor=" + Uri.encode(requestor) + "&device=" + Uri.encode(device);
    }

    /** The stub backend's origin, from the app's config URL setting. */
    private static String base() {
        String config = System.getProperty("app.config.url");
        if (config == null) return null;
        Uri uri = Uri.parse(config);
        return uri.getScheme() + "://" + uri.getEncodedAuthority() + "/";
    }

    /** Any failure reads as an empty answer, i.e. not authenticated. */
    private JSONObject get(String pathAndQuery) {
        String base = base();
        if (base == null) return new JSONObject();
        try {
            String url = base + pathAndQuery + (pathAndQuery.contains("?") ? "&" : "?") + query();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            connection.disconnect();
            return new JSONObject(out.size() == 0 ? "{}" : out.toString("UTF-8"));
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
