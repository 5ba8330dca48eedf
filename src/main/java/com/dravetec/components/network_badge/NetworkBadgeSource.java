/*
 * Gives a network badge's visibility as observable LiveData, together with the model the badge
 * displays.
 */
package com.dravetec.components.network_badge;

import androidx.lifecycle.LiveData;

import com.dravetec.components.network_badge.model.NetworkBadgeModel;

public interface NetworkBadgeSource {
    LiveData<Boolean> getVisibility();
    NetworkBadgeModel getModel();
}
