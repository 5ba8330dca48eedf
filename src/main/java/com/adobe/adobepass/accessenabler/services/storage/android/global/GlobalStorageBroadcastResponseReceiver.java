package com.adobe.adobepass.accessenabler.services.storage.android.global;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.ConditionVariable;
import android.util.Log;

public class GlobalStorageBroadcastResponseReceiver extends BroadcastReceiver {

    public static final String b = GlobalStorageBroadcastResponseReceiver.class.getName();
    public boolean a_4 = false;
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


        if (result != null) {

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
}
