package com.dravetec.core.message;

import kotlinx.coroutines.flow.d;

/**
 * Exposes the localized resources.
 */
public interface LocalizationProvider {
    d<AmcnResources> getAmcnResourcesFlow();
}
