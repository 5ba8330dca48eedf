/* Stand-in for the closed sign-in SDK (Adobe Pass AccessEnabler), not the real SDK: only the members the app calls. */
package com.adobe.adobepass.accessenabler.models;

/** A metadata answer; the stand-in never encrypts. */
public class MetadataStatus {
    private final Object userMetadataResult;

    public MetadataStatus(Object userMetadataResult) {
        this.userMetadataResult = userMetadataResult;
    }

    public boolean isEncrypted() {
        return false;
    }

    public Object getUserMetadataResult() {
        return userMetadataResult;
    }
}
