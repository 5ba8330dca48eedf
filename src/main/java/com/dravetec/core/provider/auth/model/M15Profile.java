package com.dravetec.core.provider.auth.model;

/**
 * Identity that also has a display name.
 */
public interface M15Profile extends M15Identity {
    String getDisplayName();
}
