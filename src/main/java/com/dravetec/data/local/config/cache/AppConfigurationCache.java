/*
 * Narrows the generic DataCache contract to one remote app configuration response value.
 */
package com.dravetec.data.local.config.cache;

import com.dravetec.data.local.cache.DataCache;
import com.dravetec.data.remote.model.config.RemoteAppConfigurationResponse;

public interface AppConfigurationCache extends DataCache<RemoteAppConfigurationResponse> {
}
