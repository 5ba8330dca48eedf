/*
 * Implements ResetPasswordRepository with no body; it only stores a RemoteServiceTag.
 */
package com.dravetec.data.repository

import com.dravetec.data.remote.RemoteServiceTag
import com.dravetec.domain.repository.ResetPasswordRepository

class ResetPasswordRepositoryImpl(
    private val resetPasswordDataSource: RemoteServiceTag,
) : ResetPasswordRepository
