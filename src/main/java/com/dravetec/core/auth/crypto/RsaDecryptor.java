/*
 * Decrypts Base64 text that was RSA-encrypted with PKCS1 padding, using a private key read from a
 * PKCS12 raw resource. getInstance builds one decryptor per index, loading the key store and its
 * password from resources, and caches it. decrypt splits input longer than 256 bytes into 256-byte
 * blocks, decrypts each one, joins the results and reads them as UTF-8.
 */
package com.dravetec.core.auth.crypto;

import android.content.res.Resources;
import android.util.Base64;

import com.dravetec.core.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import javax.crypto.Cipher;

public class RsaDecryptor {
    public static final String TAG = "b";
    /**
     * Cache filled by getInstance, keyed only by the index and guarded by that method's class
     * lock.
     */
    public static final HashMap<Integer, RsaDecryptor> instances = new HashMap<>();

    public PrivateKeyProvider credentials;

    public RsaDecryptor(Pkcs12PrivateKeyProvider provider) {
        this.credentials = provider;
    }

    /**
     * The resource ids are read only on the first call for an index; later calls with the same
     * index return the cached decryptor even if other ids are passed.
     */
    public static synchronized RsaDecryptor getInstance(Resources resources, int provinceIndex, int keyRaw, int passRaw) {
        if (!instances.containsKey(provinceIndex)) {
            InputStream privateKeyInputStream = resources.openRawResource(keyRaw);
            Pkcs12PrivateKeyProvider provider;
            try {
                provider = new Pkcs12PrivateKeyProvider(privateKeyInputStream, resources.getString(passRaw));
            } finally {
                // The stream is closed whether or not building the provider succeeded; the
                // provider has already read the key store during construction.
                try {
                    privateKeyInputStream.close();
                } catch (IOException ignored) {
                }
            }
            Logger.logDebug(TAG, "Credential file loaded.");
            Logger.logDebug(TAG, "Initializing Signature generator.");
            instances.put(provinceIndex, new RsaDecryptor(provider));
        }
        return instances.get(provinceIndex);
    }

    public final byte[] concat(byte[] bArr, byte[] bArr2) {
        int length = bArr.length + bArr2.length;
        byte[] bArr3 = new byte[length];
        System.arraycopy(bArr, 0, bArr3, 0, bArr.length);
        System.arraycopy(bArr2, 0, bArr3, bArr.length, bArr2.length);
        return bArr3;
    }

    public String decrypt(String cipher) throws Exception {
        byte[] tempByte;
        try {
            byte[] encryptedHexData = Base64.decode(cipher, 0);
            byte[] decryptedByte;
            Cipher rsaCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsaCipher.init(Cipher.DECRYPT_MODE, this.credentials.getPrivateKey());
            // Each 256-byte slice of the input is decrypted by its own doFinal call, and input up
            // to this size goes through in one call.
            int blockSize = 256;
            if (encryptedHexData.length <= blockSize) {
                decryptedByte = rsaCipher.doFinal(encryptedHexData);
            } else {
                // Data longer than one RSA block is decrypted block by block
                byte[] blocks = new byte[0];
                tempByte = new byte[blockSize];
                // Example: 600 bytes give slices 0-255 and 256-511, decrypted when i reaches 256
                // and 512, and a final 88-byte slice decrypted after the loop.
                for (int i = 0; i < encryptedHexData.length; i++) {
                    if (i > 0 && i % blockSize == 0) {
                        blocks = concat(blocks, rsaCipher.doFinal(tempByte));
                        if (i + blockSize > encryptedHexData.length) {
                            tempByte = new byte[encryptedHexData.length - i];
                        } else {
                            tempByte = new byte[blockSize];
                        }
                    }
                    tempByte[i % blockSize] = encryptedHexData[i];
                }
                decryptedByte = concat(blocks, rsaCipher.doFinal(tempByte));
            }
            return new String(decryptedByte, StandardCharsets.UTF_8);
        } catch (Exception e) {
            Logger.logError(TAG, e.toString());
            // Callers get only a plain Exception with no message; the cause is kept only in the
            // log.
            throw new Exception();
        }
    }

    public RsaDecryptor() {
        this.credentials = null;
    }
}
