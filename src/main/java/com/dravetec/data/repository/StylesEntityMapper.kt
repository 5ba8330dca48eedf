/*
 * Adapts a StylesResponse into a Single for use with flatMap.
 */
package com.dravetec.data.repository

import com.dravetec.core.styling.model.entity.StylesEntity
import com.dravetec.data.remote.mapping.styling.StylesMapper
import com.dravetec.data.remote.model.styling.StylesResponse
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function

object StylesEntityMapper : Function<StylesResponse, SingleSource<out StylesEntity>> {
    override fun apply(it: StylesResponse): SingleSource<out StylesEntity> {
        // A converted value succeeds; a null from convertNullable becomes an error Single whose
        // Exception has no message.
        return StylesMapper().convertNullable(it)
            ?.let { styles -> Single.just(styles) }
            ?: Single.error(Exception())
    }
}
