/*
 * Turns a list of button rows into ButtonsRow models, mapping each button with the given
 * ButtonMapper and assigning layout sizes. fromDto stores the mapped rows in buttonsListOfList
 * first, and the size helpers read that field, so buildRows must run after it is set. In singleRow
 * mode all rows are flattened into one row of wrap-content buttons.
 */
package com.dravetec.microapp.table_list.mapping

import android.view.ViewGroup
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.button.model.ButtonSize
import com.dravetec.components.button.model.ButtonsRow
import com.dravetec.core.mapping.Mapper
import com.dravetec.domain.model.content_compiler.Button2

public class ButtonsRowMapper(
    private val singleRow: Boolean,
    private val buttonMapper: ButtonMapper
) : Mapper<List<List<Button2>>, List<ButtonsRow>>() {

    /**
     * This field is set on each fromDto call, and reading it before the first call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var buttonsListOfList: List<List<ButtonModel>>

    /**
     * The check compares by equality, so any button equal to the first button of the first row
     * also gets the full-width size.
     */
    private fun ButtonModel.isFirstRowButton() = buttonsListOfList.firstOrNull()?.firstOrNull() == this

    private fun hasMultipleRows(): Boolean = buttonsListOfList.size > 1

    // With several rows the first button fills the width and the others share it by weight
    private fun ButtonModel.buttonSize(): ButtonSize =
        when {
            singleRow -> ButtonSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            hasMultipleRows() -> {
                if (isFirstRowButton()) {
                    ButtonSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                } else {
                    ButtonSize(0, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
            }

            else -> ButtonSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

    private fun List<ButtonModel>.mapRowButtons(): List<ButtonModel> =
        map {
            val size = it.buttonSize()
            // Nested states get the size of their parent button, since buttonSize is evaluated on
            // the parent, not on the nested model.
            val second = it.second?.copy(size = it.buttonSize())
            val first = it.first?.copy(size = it.buttonSize())
            it.copy(first = first, second = second, size = size)
        }

    private fun buildRows(): List<ButtonsRow> {
        val rowList = mutableListOf<ButtonsRow>()
        when {
            singleRow -> {
                buttonsListOfList.flatten()
                    .mapRowButtons()
                    .apply {
                        rowList += ButtonsRow(this)
                    }
            }

            else -> {
                buttonsListOfList.forEach { row ->
                    row.mapRowButtons()
                        .apply {
                            rowList += ButtonsRow(this)
                        }
                }
            }
        }

        return rowList.toList()
    }

    override fun List<List<Button2>>.fromDto(): List<ButtonsRow> {
        // For example, [[a,b],[c]] without singleRow gives two rows: a is sized MATCH_PARENT by
        // WRAP_CONTENT, and b and c are sized 0 by WRAP_CONTENT.
        buttonsListOfList = filterNotNull().map { row ->
            buttonMapper.convertList(row)
        }
        return buildRows()
    }
}
