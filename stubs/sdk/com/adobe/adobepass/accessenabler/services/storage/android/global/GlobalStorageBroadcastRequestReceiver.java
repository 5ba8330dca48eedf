/* Stand-in for the closed sign-in SDK (Adobe Pass AccessEnabler), not the real SDK: only the members the app calls. */
package com.adobe.adobepass.accessenabler.services.storage.android.global;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Answers another app's inquiry with this app's database URI and stores an elected one whose provider is signed like this app. */
public class GlobalStorageBroadcastRequestReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.adobe.adobepass.accessenabler.services.storage.global.GLOBAL_DATABASE_URI_ELECTION".equals(intent.getAction())) {
            String uri = intent.getStringExtra("globalDatabaseUriKey");
            if (uri != null && GlobalStorageBroadcastResponseReceiver.isFromSameSigner(context, uri)) a.c(context, uri);
        } else if (GlobalStorageProvider.c != null) {
            setResultData(GlobalStorageProvider.c.toString());
        }
    }
}
