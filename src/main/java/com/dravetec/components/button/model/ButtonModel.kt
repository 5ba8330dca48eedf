package com.dravetec.components.button.model

import android.os.Parcelable
import com.dravetec.base.common.TTSModel
import com.dravetec.components.downloads.model.DownloadComponentModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.routing.NavigationRouteModel
import kotlinx.parcelize.Parcelize

/**
 * A button. A toggle button holds its two states as buttons of their own: defaultState, and
 * activeState shown while isActive. A click on a button with a navigationRoute opens it.
 */
@Parcelize
data class ButtonModel(
    val title: String? = null,
    val icon: IconModel? = null,
    val navigationRoute: NavigationRouteModel? = null,
    val defaultState: ButtonModel? = null,
    val activeState: ButtonModel? = null,
    val analyticsMetadata: AnalyticsMetadataModel? = null,
    val isActive: Boolean = false,
    val downloadInfo: DownloadComponentModel? = null,
    val size: ButtonSize? = null,
    val ttsModel: TTSModel? = null,
    var watched: Boolean? = null,
) : Parcelable
