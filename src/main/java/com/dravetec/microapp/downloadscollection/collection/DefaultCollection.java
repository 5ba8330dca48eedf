/*
 * Default collection state, built by passing null to CollectionState and shared through INSTANCE.
 */
package com.dravetec.microapp.downloadscollection.collection;

public final class DefaultCollection extends CollectionState {
    public static final DefaultCollection INSTANCE = new DefaultCollection();

    public DefaultCollection() {
        super(null);
    }
}
