package com.dravetec.core.auth.crypto;

import java.security.PrivateKey;

/**
 * Supplies the private key used to decrypt metadata.
 */
public interface PrivateKeyProvider {
    PrivateKey getPrivateKey();
}
