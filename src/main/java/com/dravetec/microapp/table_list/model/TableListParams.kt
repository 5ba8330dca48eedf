package com.dravetec.microapp.table_list.model

import com.dravetec.core.base_domain.model.config.ConfigModel

/** What the table-list mappers build cards with. */
data class TableListParams(
    val placeholders: ConfigModel,
    val placeholderResId: Int,
    val maxVisibleCount: Int,
    val imageWidth: Int = 0,
    val imageHeight: Int = 0,
)
