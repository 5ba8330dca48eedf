/*
 * Bundles an Android Context with a list of AuthProviderContainer entries and gives the holder
 * value equality over both fields, as a data class would.
 */
package com.dravetec.auth.core.di

import android.content.Context
import com.dravetec.auth.core.AuthProviderContainer

class ExternalData(val context: Context, val authProviderFactories: List<AuthProviderContainer>) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExternalData) return false

        if (context != other.context) return false
        if (authProviderFactories != other.authProviderFactories) return false

        return true
    }

    override fun hashCode(): Int {
        var result = context.hashCode()
        // Uses the usual multiplier 31, so instances that are equal (same context, equal list in
        // the same order) always share a hash.
        result = 31 * result + authProviderFactories.hashCode()
        return result
    }

    override fun toString(): String {
        return "ExternalData(context=$context, authProviderFactories=$authProviderFactories)"
    }
}
