/*
 * Supplies the account's subscription tier and active flag as a Single.
 */
package com.dravetec.domain.repository

import com.dravetec.domain.model.content_compiler.CompilerInfo
import io.reactivex.rxjava3.core.Single

interface CompilerInfoRepository {
    fun getCompilerInfo(): Single<CompilerInfo>
}
