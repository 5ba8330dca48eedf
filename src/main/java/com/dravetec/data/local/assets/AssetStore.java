/*
 * Declares one lookup that returns a String for an asset filename.
 */
package com.dravetec.data.local.assets;

public interface AssetStore {
    String readAsset(String filename);
}
