/*
 * Exposes one shared Koin StringQualifier created through named, for tagging and resolving
 * bindings that are registered under this same name.
 */
package com.dravetec.data.di;

public final class ApplicationScopeQualifier {
  public static final ApplicationScopeQualifier INSTANCE = new ApplicationScopeQualifier();

  public static final org.koin.core.qualifier.StringQualifier qualifier = org.koin.core.qualifier.QualifierKt.named("ScopeQualifiers.APPLICATION");

  public final org.koin.core.qualifier.StringQualifier getQualifier() {
    return qualifier;
  }
}
