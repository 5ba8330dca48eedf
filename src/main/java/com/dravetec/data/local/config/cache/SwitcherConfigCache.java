/*
 * Specializes DataCache to hold a SwitcherConfigResponse, adding no methods of its own.
 */
package com.dravetec.data.local.config.cache;

import com.dravetec.data.local.cache.DataCache;
import com.dravetec.data.remote.model.config.SwitcherConfigResponse;

public interface SwitcherConfigCache extends DataCache<SwitcherConfigResponse> {
}
