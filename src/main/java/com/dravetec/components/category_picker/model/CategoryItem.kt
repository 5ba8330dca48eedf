/*
 * One category of a picker row: its shown title, the metadata a pick uses, and analytics data.
 */
package com.dravetec.components.category_picker.model

import com.dravetec.core.analytics.model.AnalyticsMetadataModel

data class CategoryItem(
    val title: String?,
    val metaData: CategoryItemMetaData? = null,
    val analyticsMetadata: AnalyticsMetadataModel? = null,
)
