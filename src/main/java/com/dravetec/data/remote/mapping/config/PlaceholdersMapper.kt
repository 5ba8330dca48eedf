/*
 * Builds the domain ConfigModel from the placeholders response by copying its poster, square, wide
 * and ultra-wide values one to one, with no defaults or checks.
 */
package com.dravetec.data.remote.mapping.config

import com.dravetec.core.base_domain.model.config.ConfigModel
import com.dravetec.core.mapping.Mapper
import com.dravetec.data.remote.model.config.PlaceholdersResponse

class PlaceholdersMapper : Mapper<PlaceholdersResponse, ConfigModel>() {
    override fun fromDto(response: PlaceholdersResponse): ConfigModel {
        return ConfigModel(
            poster = response.poster,
            square = response.square,
            wide = response.wide,
            ultraWide = response.ultraWide,
        )
    }
}
