package com.dravetec.components.network_badge

import android.content.Context
import android.util.AttributeSet
import com.dravetec.components.network_badge.model.NetworkBadgeModel
import com.dravetec.components.text.Text

/**
 * Tells that the device went offline, and that it is back online. It shows only while enabled.
 */
class NetworkConnectionBadge @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : Text(context, attrs, defStyleAttr) {
    private var model: NetworkBadgeModel? = null

    enum class Status { ONLINE, OFFLINE }

    fun setUp(tag: String?, model: NetworkBadgeModel?) {
        this.model = model
    }

    fun setStatus(status: Status) {
        val shown = if (status == Status.ONLINE) model?.onlineText else model?.offlineText
        text = shown?.text
        visibility = if (isEnabled && !shown?.text.isNullOrEmpty()) VISIBLE else GONE
    }
}
