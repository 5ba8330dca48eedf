/*
 * Holds one Koin StringQualifier, built with named from a fixed string, so bindings registered and
 * looked up under it match by that name.
 */
package com.dravetec.data.di;

public final class AccessTokenEntitlementsQualifier {
  public static final AccessTokenEntitlementsQualifier INSTANCE = new AccessTokenEntitlementsQualifier();

  public static final org.koin.core.qualifier.StringQualifier qualifier = org.koin.core.qualifier.QualifierKt.named("ACCESS_TOKEN_TO_ENTITLEMENTS_CHECKER");

  public final org.koin.core.qualifier.StringQualifier getQualifier() {
    return qualifier;
  }
}
