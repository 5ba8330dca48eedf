/*
 * Resolves the MainViewModel for an activity through Koin's view-model support. The view model is
 * kept in the activity's ViewModelStore, so repeated invoke calls on the same store return the
 * stored instance instead of building a new one. Koin creates it from the activity's Koin scope
 * with the given qualifier and parameters. Creation extras come from the optional producer and
 * fall back to the activity's defaults.
 */
package com.meltanix.mobile

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

import com.meltanix.mobile.vm.MainViewModel

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class MainViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?,
) : () -> MainViewModel {
    override fun invoke(): MainViewModel {
        val store = activity.viewModelStore
        // A supplied producer replaces the default extras entirely. With no producer, the
        // activity's own default creation extras are used.
        val extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        val scope = activity.getKoinScope()
        return resolveViewModel(
            MainViewModel::class,
            store,
            extras = extras,
            qualifier = qualifier,
            scope = scope,
            parameters = parameters
        )
    }
}
