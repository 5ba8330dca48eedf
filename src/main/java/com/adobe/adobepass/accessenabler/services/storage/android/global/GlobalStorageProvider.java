/*
 * Exposes a single serialized HashMap file in the app's files directory as a shared database
 * through openFile, and registers a receiver for the inquiry and election broadcasts. attachInfo
 * builds the static content URI c from the provider's authority, and onCreate sets the static file
 * path b. On first creation, onCreate seeds the file with an empty serialized HashMap. Both fields
 * are set only when the provider starts, so a.d and openFile depend on that having happened. The
 * query, insert, update, delete and getType methods do nothing and return 0 or null.
 */
package com.adobe.adobepass.accessenabler.services.storage.android.global;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.HashMap;

public class GlobalStorageProvider extends ContentProvider {

    public static final String a = GlobalStorageProvider.class.getName();
    public static Uri c;
    public static String b;

    public GlobalStorageProvider() {
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {

        super.attachInfo(context, info);
        c = Uri.parse("content://"+info.authority+"/databases"+"/.adobepassdb_7");

        Log.d(a, "Database LOCAL file URI: "+c);
    }

    @Override
    public boolean onCreate() {

        ContextWrapper contextWrapper = new ContextWrapper(getContext());
        String filesDirectoryPath = contextWrapper.getFilesDir().getPath();
        b = filesDirectoryPath + File.separator + ".adobepassdb_7";

        File file = new File(b);

        // An existing file is kept as it is, and only a newly created file gets the empty map
        // written. An I/O failure is printed and startup still returns true.
        if(!file.exists()) {

            try {

                if(file.createNewFile()) {

                    Log.d(a, "Database LOCAL file initialisation: "+b);

                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
                    objectOutputStream.writeObject( new HashMap() );
                    objectOutputStream.close();
                    fileOutputStream.close();

                }

            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        Log.d(a, "Database LOCAL file path: "+b);

        IntentFilter filterReceiver = new IntentFilter();
        filterReceiver.addAction("com.adobe.adobepass.accessenabler.services.storage.global.GLOBAL_DATABASE_URI_INQUIRY");
        filterReceiver.addAction("com.adobe.adobepass.accessenabler.services.storage.global.GLOBAL_DATABASE_URI_ELECTION");
        // Registering here, at provider creation, means other apps' broadcasts for both actions
        // reach this process for as long as it runs.
        new ContextWrapper(getContext()).registerReceiver(new GlobalStorageBroadcastRequestReceiver(), filterReceiver);

        return true;
    }



    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {

        ParcelFileDescriptor fd;
        File file = new File(b);

        // A null mode is reported the same way as a missing file.
        if (mode == null) {
            throw new FileNotFoundException();
        }

        // Translates the "r", "w" and "+" mode characters into ParcelFileDescriptor flags
        int modeBits = 0;

        if (mode.contains("w")) {
            modeBits |= ParcelFileDescriptor.MODE_WRITE_ONLY;
        }

        if (mode.contains("r")) {
            modeBits |= ParcelFileDescriptor.MODE_READ_ONLY;
        }

        if (mode.contains("+")) {
            modeBits |= ParcelFileDescriptor.MODE_APPEND;
        }

        // Example: mode "rw" ORs the read and write bits, which gives read-write access. The uri
        // argument is ignored, so every URI opens the same file b.
        fd = ParcelFileDescriptor.open(file, modeBits);

        return fd;

    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

}
