/*
 * Koin definition that creates a DynamicCapabilityReporter from the Context passed to its
 * constructor, not from a Context resolved in the scope.
 */
package com.dravetec.data

import android.content.Context
import com.dravetec.data.local.alexa.DynamicCapabilityReporter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DynamicCapabilityReporterDefinition(
    private val context: Context
) : Function2<Scope, ParametersHolder, DynamicCapabilityReporter> {
    override fun invoke(p1: Scope, p2: ParametersHolder): DynamicCapabilityReporter {
        return DynamicCapabilityReporter(context)
    }
}
