/*
 * Builds Koin qualifiers from a fixed prefix plus a caller's suffix.
 */
package com.dravetec.compose_base.utils

import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named

interface TypeQualified {
    object QualifierExtensions {
        /**
         * The prefix is TypeQualified's own simple name, not the receiver's class, so suffix "api"
         * gives "TypeQualified.api" for every implementer.
         */
        fun TypeQualified.qualifierFor(suffix: String): Qualifier = named("${TypeQualified::class.java.simpleName}.$suffix")
    }
}
