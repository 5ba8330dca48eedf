/*
 * Loads a private key from a PKCS12 key store stream once, at construction, and hands it out
 * through the PrivateKeyProvider interface. When loading fails the stored entry stays null, and
 * getPrivateKey then returns null instead of throwing.
 */
package com.dravetec.core.auth.crypto;

import com.dravetec.core.utils.Logger;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.util.Enumeration;

public class Pkcs12PrivateKeyProvider implements PrivateKeyProvider {
    public static final String TAG = "c";
    public KeyStore.PrivateKeyEntry privateKeyEntry = null;

    public Pkcs12PrivateKeyProvider(InputStream keyStoreBytes, String password) {
        privateKeyEntry = loadPrivateKeyEntry(keyStoreBytes, password);
    }

    @Override
    public PrivateKey getPrivateKey() {
        return privateKeyEntry == null ? null : privateKeyEntry.getPrivateKey();
    }

    public final KeyStore.PrivateKeyEntry loadPrivateKeyEntry(InputStream keyStoreData, String password) {
        if (keyStoreData == null) {
            return null;
        }
        try {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            Logger.logDebug(TAG, "KS provider : " + ks.getProvider());
            ks.load(keyStoreData, password.toCharArray());
            // The loop stops at the first alias holding a key entry; if none does, alias keeps the
            // last alias seen, and it is null only when the store has no aliases.
            String alias = null;
            Enumeration<String> aliasEnum = ks.aliases();
            while (aliasEnum.hasMoreElements()) {
                alias = aliasEnum.nextElement();
                if (ks.isKeyEntry(alias)) {
                    break;
                }
            }
            if (alias == null) {
                return null;
            }
            return (KeyStore.PrivateKeyEntry) ks.getEntry(alias, new KeyStore.PasswordProtection(password.toCharArray()));
        } catch (Exception e) {
            Logger.logError(TAG, e.getMessage());
            return null;
        }
    }
}
