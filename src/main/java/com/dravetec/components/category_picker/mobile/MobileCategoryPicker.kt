/*
 * A vertical layout holding the heading Text above a horizontally scrolling row of Text chips.
 * Each setup call rebuilds both.
 */
package com.dravetec.components.category_picker.mobile

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import com.dravetec.components.category_picker.model.CategoryItem
import com.dravetec.components.category_picker.model.CategoryPickerModel
import com.dravetec.components.text.Text
import com.dravetec.components.text.utils.DimensionUtils
import com.dravetec.core.styling.StylingManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * A heading over a row of categories; the selected one is marked. A tap reports the category and
 * its position. The tag names the style map: its "title" entry styles the heading, its "item" entry
 * the categories.
 */
class MobileCategoryPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr), KoinComponent {
    private val stylingManager: StylingManager by inject()
    private val title = Text(context).also { addView(it) }
    /**
     * The row sits inside the HorizontalScrollView added in init, not directly in this layout.
     */
    private val row = LinearLayout(context)

    init {
        orientation = VERTICAL
        addView(HorizontalScrollView(context).apply { addView(row) })
    }

    /**
     * selected is a position in model.items. A value outside 0 until its size marks no chip.
     */
    fun setup(tag: String?, model: CategoryPickerModel, selected: Int, onItemClick: (CategoryItem, Int) -> Unit) {
        title.text = model.title
        title.visibility = if (model.title.isNullOrEmpty()) GONE else VISIBLE
        // With a null tag or no map, both style lookups receive a null key.
        val styles = tag?.let { stylingManager.getStyleMap(it) }
        title.applyStyle(stylingManager.getButtonStyle(styles?.get("title")))
        val itemStyle = stylingManager.getButtonStyle(styles?.get("item"))
        // Removing the old chips first keeps repeated setup calls from adding a second set.
        row.removeAllViews()
        // The padding is computed once and set on all four sides of every chip.
        val padding = DimensionUtils.dpToPx(CHIP_PADDING_DP, context)
        model.items.forEachIndexed { position, item ->
            row.addView(Text(context).apply {
                text = item.title
                applyStyle(itemStyle)
                setPadding(padding, padding, padding, padding)
                // With selected = 1, the second chip is selected at full alpha and every other
                // chip is dimmed to 0.6.
                isSelected = position == selected
                alpha = if (isSelected) 1f else UNSELECTED_ALPHA
                // The position is reported with the item, so the caller can pass it back as
                // selected on the next setup.
                setOnClickListener { onItemClick(item, position) }
            })
        }
    }

    private companion object {
        const val CHIP_PADDING_DP = 8
        const val UNSELECTED_ALPHA = 0.6f
    }
}
