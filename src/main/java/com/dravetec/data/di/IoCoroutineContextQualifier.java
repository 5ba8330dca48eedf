/*
 * Provides a single Koin StringQualifier from named with a constant string; definitions and
 * injections using it are matched by that name.
 */
package com.dravetec.data.di;

public final class IoCoroutineContextQualifier {
  public static final IoCoroutineContextQualifier INSTANCE = new IoCoroutineContextQualifier();

  public static final org.koin.core.qualifier.StringQualifier qualifier = org.koin.core.qualifier.QualifierKt.named("IO_COROUTINE_CONTEXT");

  public final org.koin.core.qualifier.StringQualifier getQualifier() {
    return qualifier;
  }
}
