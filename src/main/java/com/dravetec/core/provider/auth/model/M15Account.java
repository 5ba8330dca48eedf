package com.dravetec.core.provider.auth.model;

import java.util.Map;

/**
 * Identity with account details and string metadata.
 */
public interface M15Account extends M15Identity {
    String getAccountId();

    String getEmail();

    String getFirstName();

    String getLastName();

    boolean isActive();

    boolean isVerified();

    Map<String, String> getMetadata();
}
