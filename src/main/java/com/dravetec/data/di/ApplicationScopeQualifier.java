package com.dravetec.data.di;

/**
 * Holds one constant qualifier, created once at class load and shared.
 */
public final class ApplicationScopeQualifier {
  public static final ApplicationScopeQualifier INSTANCE = new ApplicationScopeQualifier();

  public static final org.koin.core.qualifier.c qualifier = org.koin.core.qualifier.b.d("ScopeQualifiers.APPLICATION");

  public final org.koin.core.qualifier.c getQualifier() {
    return qualifier;
  }
}
