package com.dravetec.core.di;

/**
 * Central place to register all Coroutine qualifiers.
 */
public final class CoroutineQualifiers {
    /**
     * Holds the named qualifiers used to tell coroutine-related bindings apart.
     */
    public static final CoroutineQualifiers INSTANCE = new CoroutineQualifiers();
    /**
     * Each qualifier is built from its own fixed name. Keep the three names distinct so the
     * bindings stay separate.
     */
    public static final org.koin.core.qualifier.c IO_COROUTINE_QUALIFIER = org.koin.core.qualifier.b.d("IO_COROUTINE_CONTEXT");
    public static final org.koin.core.qualifier.c MAIN_COROUTINE_QUALIFIER = org.koin.core.qualifier.b.d("MAIN_COROUTINE_CONTEXT");

    public static final org.koin.core.qualifier.c APPLICATION_COROUTINE_SCOPE_QUALIFIER = org.koin.core.qualifier.b.d("APPLICATION_COROUTINE_SCOPE");

    /**
     * Instance getters return the same static values as the constants.
     */
    public final org.koin.core.qualifier.c getIoCoroutineQualifier() {
        return IO_COROUTINE_QUALIFIER;
    }

    public final org.koin.core.qualifier.c getMainCoroutineQualifier() {
        return MAIN_COROUTINE_QUALIFIER;
    }

    public final org.koin.core.qualifier.c getApplicationScopeQualifier() {
        return APPLICATION_COROUTINE_SCOPE_QUALIFIER;
    }
}
