/* Stand-in for the closed sign-in SDK (Adobe Pass AccessEnabler), not the real SDK: only the members the app calls. */
package com.adobe.adobepass.accessenabler.services.storage.android.global;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Answers another app's inquiry with this app's database URI and stores an elected one. */
public class GlobalStorageBroadcastRequestReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.adobe.adobepass.accessenabler.services.storage.global.GLOBAL_DATABASE_URI_ELECTION".equals(intent.getAction())) {
            a.c(context, intent.getStringExtra("globalDatabaseUriKey"));
        } else if (GlobalStorageProvider.c != null) {
            setResultData(GlobalStorageProvider.c.toString());
        }
    }
}
