package com.dravetec.compose_base.utils

import org.koin.core.qualifier.b
import org.koin.core.qualifier.c

internal interface TypeQualified {
    object QualifierExtensions {
        /**
         * Uses the interface's simple name, not the implementer's, giving names like
         * "TypeQualified.<suffix>".
         */
        fun TypeQualified.qualifierFor(suffix: String): c = b.d("${TypeQualified::class.java.simpleName}.$suffix")
    }
}
