package com.dravetec.microapp.video_player.player.ui.base

import com.dravetec.components.card.mobile.CardCallbacks
import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.components.list.ListComponent
import com.dravetec.components.list.model.ListModel
import com.dravetec.core.config.LocalAppConfig

// The names the player screen's base class uses for members the components and core call otherwise.

internal val BaseMobileCardModel.mobileMetaData get() = metaData

internal val BaseMobileCardModel.ottMetaData get() = metaData

internal fun LocalAppConfig.isTablet(): Boolean = isTablet

internal fun ListComponent.setup(tag: String?, model: ListModel, onClickCallback: CardCallbacks<BaseMobileCardModel>) =
    setup(tag, model, cardClickListener = onClickCallback)
