/*
 * Converts between receiver tracks and menu items. The two forward mappers copy id and label and
 * differ only in the item type they set, and each item starts unselected. NullableItemMapper
 * copies id and label back and drops the selection.
 */
package com.dravetec.casting.mapping

import com.dravetec.casting.components.menu.model.ChromecastMenuItem
import com.dravetec.casting.components.menu.model.ChromecastMenuItemType
import com.dravetec.casting.model.Track
import com.dravetec.core.mapping.Mapper

class AudioTrackMapper : Mapper<Track, ChromecastMenuItem>() {
    override fun Track.fromDto() = ChromecastMenuItem(id, label, type = ChromecastMenuItemType.AUDIO_TRACK)
}

class TextTrackMapper : Mapper<Track, ChromecastMenuItem>() {
    override fun Track.fromDto() = ChromecastMenuItem(id, label, type = ChromecastMenuItemType.TEXT_TRACK)
}

/** Back from a chosen menu item to the receiver's track. */
class NullableItemMapper : Mapper<ChromecastMenuItem, Track>() {
    override fun ChromecastMenuItem.fromDto() = Track(id, label)
}
