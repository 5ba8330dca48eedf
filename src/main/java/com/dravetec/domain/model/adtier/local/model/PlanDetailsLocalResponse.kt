package com.dravetec.domain.model.adtier.local.model

import com.google.gson.annotations.SerializedName

/**
 * Data class to hold plan details data.
 */
data class PlanDetailsLocalResponse(
    @SerializedName("data")
    private val planDetailsList: List<PlanDetailsLocalItem>? = null,
) {
    /**
     * A map of plan items, where the keys are store product IDs and the values are plan details items.
     */
    val planItemsMap: Map<String, PlanDetailsLocalItem> by lazy {
        // Built once on first read and then reused; a null data list gives an empty map, and plans
        // with no id list add no entries.
        initPlanItemsMap()
    }

    /**
     * Initializes the plan items map by flattening the nested structure of the plan details.
     *
     * @return A map of plan items with their corresponding store product IDs.
     */
    private fun initPlanItemsMap(): Map<String, PlanDetailsLocalItem> {
        // Pair every store product id with the plan item that lists it
        val flattenedList = planDetailsList?.filterNotNull()?.flatMap { planItem ->
            planItem.storeProductIdList?.map { storeId -> storeId to planItem } ?: emptyList()
        } ?: return emptyMap()
        // If two plans list the same store product id, the later plan wins: plans A [x, y] then B
        // [y] map x to A and y to B.
        return flattenedList.associate { it.first to it.second }
    }
}
