package com.meltanix.mobile

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.bbca.bbcafullepisodes.R
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.routing.RouteTarget
import com.dravetec.core.routing.Router
import com.dravetec.data.local.catalog.LoadCatalogService
import com.dravetec.dialogs.ErrorDialogs
import com.dravetec.epg.sync.workers.RequestEpgDataWork
import com.meltanix.mobile.vm.MainViewModel

/**
 * The launcher activity: hosts the screen container bound to the router, shows the splash screen
 * and opens the config's entry point once MainViewModel has loaded it.
 */
class MainActivity : AppCompatActivity() {

    private val router: Router by lazy(RouterProvider(this, null, null))
    private val viewModel: MainViewModel by lazy(MainViewModelProvider(this, null, null, null))
    private var loadedConfig: RemoteAppConfig? = null
    private var pendingDeepLink: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.screens_activity)
        router.bindHost(this, R.id.activityContainer)
        if (savedInstanceState == null) {
            router.navigate(SPLASH, SPLASH)
        }
        // A deep link is loaded once the config is (its page needs the content URL); the entry point
        // opens when its routes are set, so the navigation screen finds them pending.
        pendingDeepLink = intent?.data?.toString()
        viewModel.configState.observe(this, ObserverFunctionAdapter<RemoteAppConfig> { config ->
            config?.let {
                loadedConfig = it
                requestEpgData(it)
                LoadCatalogService.enqueueWork(applicationContext)
                pendingDeepLink?.let { link -> viewModel.handleDeepLink(link) } ?: openEntryPoint(it)
                pendingDeepLink = null
            }
        })
        viewModel.triggerEventState.observe(this, ObserverFunctionAdapter<Unit> { loadedConfig?.let { openEntryPoint(it) } })
        viewModel.errorMessageState.observe(this, ObserverFunctionAdapter<String> { message ->
            ErrorDialogs.showActivityError(this, message ?: "", getString(R.string.error_dialog_close_button))
        })
        viewModel.updateRequiredState.observe(this, ObserverFunctionAdapter<Boolean> { required ->
            if (required == true) {
                ErrorDialogs.showActivityNonDismissibleError(
                    this,
                    title = getString(R.string.update_required_title),
                    message = getString(R.string.update_required_message),
                    buttonLabel = getString(R.string.update_required_button),
                )
            }
        })
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onDestroy() {
        router.unbindHost()
        super.onDestroy()
    }

    private fun handleIntent(intent: Intent?) {
        intent?.data?.let { viewModel.handleDeepLink(it.toString()) }
    }

    // The EPG sync needs the loaded config's EPG base URL; the worker itself skips when there is none.
    private fun requestEpgData(config: RemoteAppConfig) {
        WorkManager.getInstance(applicationContext).enqueueUniqueWork(
            "RequestEpgDataWork", ExistingWorkPolicy.REPLACE,
            OneTimeWorkRequestBuilder<RequestEpgDataWork>()
                .setInputData(workDataOf("epg_base_url_key" to config.endpoints.epgBaseUrl)).build(),
        )
    }

    private fun openEntryPoint(config: RemoteAppConfig) {
        val entryPoint = config.entryPoint ?: return
        router.navigate(entryPoint.screenName ?: return, entryPoint.screenID, RouteTarget.Replace)
    }

    companion object {
        private const val SPLASH = "splash"
    }
}
