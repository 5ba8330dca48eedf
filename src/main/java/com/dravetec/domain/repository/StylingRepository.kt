/*
 * Loads styles by style name and file name; either may be null.
 */
package com.dravetec.domain.repository

import com.dravetec.core.styling.model.entity.StylesEntity
import io.reactivex.rxjava3.core.Single

interface StylingRepository {
    fun loadStyles(styleName: String?, fileName: String?): Single<StylesEntity>
}
