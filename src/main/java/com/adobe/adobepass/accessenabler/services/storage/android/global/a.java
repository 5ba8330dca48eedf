/*
 * Finds and announces the shared database URI across installed apps. a sends the inquiry action as
 * an ordered broadcast straight to every receiver in other packages, with a single new
 * GlobalStorageBroadcastResponseReceiver collecting the answers. d stores this app's own provider
 * URI and sends it with the election action to the same kind of targets. b and c read and write
 * the chosen URI under one key in a private preferences file, which the response receiver also
 * writes to through c.
 */
package com.adobe.adobepass.accessenabler.services.storage.android.global;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import java.util.List;

public class a {

    public static final String a = a.class.getName();

    public static void a(Context context) {

        String action = "com.adobe.adobepass.accessenabler.services.storage.global.GLOBAL_DATABASE_URI_INQUIRY";
        // One receiver instance serves every inquiry, so its a_4 flag lets only the first matching
        // answer be stored.
        GlobalStorageBroadcastResponseReceiver globalStorageReceiver = new GlobalStorageBroadcastResponseReceiver();
        Intent inquiryIntent = new Intent();
        inquiryIntent.setAction(action);
        List<ResolveInfo> resolveInfoList = context.getPackageManager().queryBroadcastReceivers(new Intent(inquiryIntent), 0);

        for (ResolveInfo resolveInfo : resolveInfoList) {

            // Receivers in this app's own package are skipped, so the app never asks itself.
            if(resolveInfo.activityInfo.applicationInfo.packageName.equals(context.getPackageName()))
                continue;

            ComponentName componentName = new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name);
            Intent requestIntent = new Intent(inquiryIntent);
            // Setting the component turns each copy into an explicit broadcast aimed at that one
            // receiver.
            requestIntent.setComponent(componentName);

            // The initial result data is null, so the response receiver ignores any target that
            // sets no URI.
            context.sendOrderedBroadcast(requestIntent, null, globalStorageReceiver, null, android.app.Activity.RESULT_OK, null, null);
            Log.d(a, "BROADCAST REQUEST SEND -> GLOBAL_DATABASE_URI_INQUIRY_ACTION");
        }

    }


    public static Uri b(Context context) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("com.adobe.adobepass.accessenabler.services.storage.SharedPreferencesFile", Context.MODE_PRIVATE);
        String databaseUri = sharedPreferences.getString("globalDatabaseUriKey", null);

        Log.d(a, "GET PREFERENCES context: "+context+" -> GLOBAL database: "+databaseUri);

        // Returns null when no URI has been stored yet.
        if(databaseUri == null) {
            return null;
        } else {
            return Uri.parse(databaseUri);
        }
    }


    public static void c(Context context, String uriString) {

        Log.d(a, "SET PREFERENCES context: "+context+" -> GLOBAL database: "+uriString);
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.adobe.adobepass.accessenabler.services.storage.SharedPreferencesFile", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("globalDatabaseUriKey", uriString);
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();

    }


    public static void d(Context context) {

        // Depends on GlobalStorageProvider.attachInfo having set c; if it has not, toString throws
        // a NullPointerException.
        c(context, GlobalStorageProvider.c.toString());

        String action = "com.adobe.adobepass.accessenabler.services.storage.global.GLOBAL_DATABASE_URI_ELECTION";
        Intent electionIntent = new Intent();
        electionIntent.setAction(action);
        electionIntent.putExtra("globalDatabaseUriKey", GlobalStorageProvider.c.toString());
        List<ResolveInfo> resolveInfoList = context.getPackageManager().queryBroadcastReceivers(new Intent(electionIntent), 0);

        for (ResolveInfo resolveInfo : resolveInfoList) {

            if(resolveInfo.activityInfo.applicationInfo.packageName.equals(context.getPackageName()))
                continue;

            ComponentName componentName = new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name);
            Intent requestIntent = new Intent(electionIntent);
            requestIntent.setComponent(componentName);

            // An unordered broadcast, so no answers are collected here.
            context.sendBroadcast(requestIntent);
            Log.d(a, "BROADCAST REQUEST SEND -> GLOBAL_DATABASE_URI_ELECTION_ACTION -> "+GlobalStorageProvider.c.toString());

        }
    }

}
