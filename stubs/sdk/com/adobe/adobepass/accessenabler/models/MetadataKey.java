/* Stand-in for the closed sign-in SDK (Adobe Pass AccessEnabler), not the real SDK: only the members the app calls. */
package com.adobe.adobepass.accessenabler.models;

import android.util.Pair;

import java.util.ArrayList;

/** A metadata request: key 3 = user metadata, named by the argument "user_metadata_name". */
public class MetadataKey {
    private final int key;
    private final ArrayList<Pair<String, String>> arguments = new ArrayList<>();

    public MetadataKey(int key) {
        this.key = key;
    }

    public void addArgument(Pair<String, String> argument) {
        arguments.add(argument);
    }

    public int getKey() {
        return key;
    }

    public String getArgument(String name) {
        for (Pair<String, String> argument : arguments) {
            if (name.equals(argument.first)) return argument.second;
        }
        return null;
    }
}
