/*
 * Two content tiers, which Gson reads and writes as "base" and "adtier".
 */
package com.dravetec.domain.model.content_compiler;

import com.google.gson.annotations.SerializedName;

public enum ContentTier {
    @SerializedName("base")
    BASE,
    @SerializedName("adtier")
    AD_TIER,
}
