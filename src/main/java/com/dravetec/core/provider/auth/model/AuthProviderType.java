/*
 * Enum of three auth provider kinds; its private constructor adds nothing beyond the enum
 * defaults.
 */
package com.dravetec.core.provider.auth.model;

public enum AuthProviderType {
    AMCN,
    MVPD,
    MULTI;

    private AuthProviderType() {
    }

}
