/*
 * Builds the Chromecast audio and caption menus from TrackManager's track lists and writes the
 * user's choices back to it. Each get call maps the current tracks to menu items and flags the one
 * whose id matches the selected track. Each choose call, when the item is not already selected,
 * converts it back into the TrackManager selection and stores its id as the preferred locale.
 */
package com.dravetec.casting.tracks

import com.dravetec.casting.components.menu.model.ChromecastMenuItem
import com.dravetec.casting.di.CastingComponent
import com.dravetec.casting.mapping.AudioTrackMapper
import com.dravetec.casting.mapping.NullableItemMapper
import com.dravetec.casting.mapping.TextTrackMapper
import com.dravetec.core.utils.Logger
import org.koin.core.component.inject

class ChromecastMenuBuilder : CastingComponent {
    private val trackManager: TrackManager by inject()

    /**
     * Shared mapper that turns a chosen menu item back into a Track for TrackManager.
     */
    private val itemMapper = NullableItemMapper()

    fun getAudioMenuItems(): List<ChromecastMenuItem> {
        val selectedItem = trackManager.selectedAudioTrack
        return AudioTrackMapper().convertList(trackManager.audioTracks)
            .markSelected(selectedItem?.id)
    }

    fun getTextMenuItems(): List<ChromecastMenuItem> {
        val selectedItem = trackManager.selectedTextTrack
        return TextTrackMapper().convertList(trackManager.textTracks)
            .markSelected(selectedItem?.id)
    }

    /**
     * Returns null when a newly chosen item's id is null, since nothing is then saved as
     * preferred.
     */
    fun onAudioMenuItemChosen(chromecastMenuItem: ChromecastMenuItem): Unit? =
        if (!chromecastMenuItem.isSelected) {
            selectAudioItem(chromecastMenuItem)
            chromecastMenuItem.id ?. let {
                trackManager.savePreferredAudioLocale(it)
            }
        } else Logger.logDebug(
            ChromecastMenuBuilder::class.java.simpleName,
            ":: onChromecastMenuAudioItemChosen ${chromecastMenuItem.label} is already selected"
        )

    fun onTextMenuItemChosen(chromecastMenuItem: ChromecastMenuItem): Unit? =
        if (!chromecastMenuItem.isSelected) {
            selectTextItem(chromecastMenuItem)
            chromecastMenuItem.id ?. let {
                trackManager.savePreferredCaptionLocale(it)
            }
        } else Logger.logDebug(
            ChromecastMenuBuilder::class.java.simpleName,
            ":: onChromecastMenuTextItemChosen ${chromecastMenuItem.label} is already selected"
        )

    private fun selectAudioItem(item: ChromecastMenuItem) {
        trackManager.selectedAudioTrack = itemMapper.convertNullable(item)
    }

    private fun selectTextItem(item: ChromecastMenuItem) {
        trackManager.selectedTextTrack = itemMapper.convertNullable(item)
    }

    /**
     * Flags the item whose id equals selectedId by mutating it in place; when selectedId is null,
     * items with a null id match too.
     */
    private fun List<ChromecastMenuItem>.markSelected(selectedId: String?): List<ChromecastMenuItem> {
        return map { item ->
            if (item.id == selectedId) {
                item.apply { isSelected = true }
            } else item
        }
    }
}
