/*
 * Receives the answers to ordered inquiry broadcasts sent to other apps, and adopts a reported
 * database URI only if its content provider is signed with this app's certificate. The storing
 * work runs on a background thread that blocks on the shared static condition variable c until it
 * is opened; it then saves the URI through a.c and calls individualization's a.e. The instance
 * flag a_4 lets each receiver instance accept only one result.
 */
package com.adobe.adobepass.accessenabler.services.storage.android.global;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.ConditionVariable;
import android.util.Log;

public class GlobalStorageBroadcastResponseReceiver extends BroadcastReceiver {

    public static final String b = GlobalStorageBroadcastResponseReceiver.class.getName();
    public boolean a_4 = false;
    /**
     * Static, so it is shared by all receiver instances; it starts closed, so every worker thread
     * waits here until open() is called on it.
     */
    public static final ConditionVariable c = new ConditionVariable();

    public static String a() {
        return b;
    }


    public GlobalStorageBroadcastResponseReceiver() {
    }

    @Override
    public void onReceive(final Context context, Intent intent) {

        final String result = getResultData();

        if (a_4)
            return;


        if (result != null && isFromSameSigner(context, result)) {

            // goAsync keeps the broadcast pending after onReceive returns, until the worker thread
            // calls finish().
            final PendingResult pendingResult = this.goAsync();

            new Thread() {
                @Override
                public void run() {

                    // Waits until the signal is opened before storing the received database URI
                    GlobalStorageBroadcastResponseReceiver.c.block();

                    Log.d(GlobalStorageBroadcastResponseReceiver.a(), "BROADCAST RESULT -> GLOBAL_DATABASE_URI_INQUIRY_ACTION -> " + result);
                    com.adobe.adobepass.accessenabler.services.storage.android.global.a.c(context, result);
                    com.adobe.adobepass.accessenabler.services.individualization.a.e();
                    pendingResult.finish();

                }
            }.start();

            a_4 = true;

        }

    }

    // Only a database whose provider is signed like this app is taken as the global one.
    static boolean isFromSameSigner(Context context, String uri) {
        // A URI without an authority is rejected before any provider lookup.
        String authority = Uri.parse(uri).getAuthority();
        PackageManager packageManager = context.getPackageManager();
        ProviderInfo provider = authority == null ? null : packageManager.resolveContentProvider(authority, 0);
        return provider != null
                && packageManager.checkSignatures(context.getPackageName(), provider.packageName) == PackageManager.SIGNATURE_MATCH;
    }
}
