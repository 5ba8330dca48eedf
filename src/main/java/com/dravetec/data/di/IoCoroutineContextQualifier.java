package com.dravetec.data.di;

/**
 * Holds one constant qualifier, created once at class load and shared.
 */
public final class IoCoroutineContextQualifier {
  public static final IoCoroutineContextQualifier INSTANCE = new IoCoroutineContextQualifier();

  public static final org.koin.core.qualifier.c qualifier = org.koin.core.qualifier.b.d("IO_COROUTINE_CONTEXT");

  public final org.koin.core.qualifier.c getQualifier() {
    return qualifier;
  }
}
