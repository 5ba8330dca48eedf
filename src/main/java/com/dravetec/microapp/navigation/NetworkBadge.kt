/*
 * Supplies the network badge component: whether it shows comes from the remote config's feature
 * flags, and its two labels come from message keys. Koin holds one instance as the
 * NetworkBadgeSource.
 */
package com.dravetec.microapp.navigation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dravetec.components.network_badge.NetworkBadgeSource
import com.dravetec.components.network_badge.model.NetworkBadgeModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.message.AmcnResources

/** The network badge shows while offline mode is on; its texts are the messages' online/offline labels. */
class NetworkBadge(private val config: RemoteAppConfig, private val resources: AmcnResources) : NetworkBadgeSource {
    /**
     * A new LiveData holding a single value is built on each call, so it keeps the flag as read
     * then. Missing feature flags count as false.
     */
    override fun getVisibility(): LiveData<Boolean> = MutableLiveData(config.featureFlags?.isOfflineModeEnabled() == true)

    override fun getModel() = NetworkBadgeModel(
        TextModel(resources.getTitle("network_badge_online")), TextModel(resources.getTitle("network_badge_offline")))
}
