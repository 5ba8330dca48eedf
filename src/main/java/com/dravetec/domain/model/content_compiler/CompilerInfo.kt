package com.dravetec.domain.model.content_compiler

/**
 * The account's subscription as the account service reports it.
 */
data class CompilerInfo(
    val subscriptionTier: String?,
    val isActive: Boolean,
)
