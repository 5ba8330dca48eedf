/*
 * Base for routed screens: it reads a ScreenNavigation from the fragment arguments, tells the
 * router whether the screen is modal, and registers with the router while the view exists.
 * Subclasses supply the view model, styling and router. onViewCreated wires the view model's event
 * streams. Toast messages become toasts, and data errors become error modals. A missing cache with
 * offline mode enabled opens an offline-mode modal, and other connection errors show a
 * connection-error modal. A token-refresh failure navigates to the configured entry point. On each
 * resume the screen name and title are sent to the router as a "change_screen_name" event.
 */
package com.dravetec.fragments.base

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.dravetec.components.ComponentStrings
import com.dravetec.core.base_domain.model.Extras
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.base_domain.styling.StylingProvider
import com.dravetec.core.extensions.navigationExtras
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.networking.exceptions.CacheUnavailableException
import com.dravetec.core.presentation.model.ErrorModel
import com.dravetec.core.routing.RouteTarget
import com.dravetec.core.routing.Router
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.core.utils.DeviceUtils
import com.dravetec.core.utils.EventObserver
import com.dravetec.core.utils.Logger
import com.dravetec.core.vm.BaseViewModel
import com.dravetec.dialogs.ErrorDialogs
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

@Instrumented
abstract class BaseScreenFragment(@LayoutRes layoutId: Int) : Fragment(layoutId), Router.RouterListener, KoinComponent, TraceFieldInterface {
    /**
     * Any exception raised while storing the trace is caught and discarded.
     */
    override fun _nr_setTrace(trace: Trace?){
        try {
            this.trace = trace
        }catch ( e: Exception){

        }
    }
    var trace: com.newrelic.agent.android.tracing.Trace? = null

    abstract val viewModel: BaseViewModel
    abstract val screenStyle: StylingProvider
    abstract val router: Router

    /**
     * Resolved from the injection container on first access, not at construction.
     */
    private val remoteAppConfig: RemoteAppConfig by inject()
    val amcnResources: AmcnResources by inject()


    /**
     * Read again from the arguments on every access. If the entry is missing or has another type,
     * a new default ScreenNavigation is returned, so repeated reads do not share one instance.
     */
    val screenNavigation: ScreenNavigation
        get() {
            val screenNavigation = arguments?.getSerializable(ARG_SCREEN_NAVIGATION_KEY)
            return if (screenNavigation is ScreenNavigation) {
                screenNavigation
            } else {
                ScreenNavigation()
            }
        }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with router.register at the end of onViewCreated, so the fragment gets router
        // callbacks only while its view exists.
        router.unregister(this)
    }


    fun showErrorModal(error: ErrorModel) {
        // Falls back to the button label "Close" when the error carries no button text.
        ErrorDialogs.showError(this, error.title, error.message, error.buttonText ?: "Close", "error_modal", 90001)
    }

    override fun onResume() {
        super.onResume()
        val eventExtras = Extras(screenName = screenNavigation.screenName, title = screenNavigation.title)
        router.sendEvent(null, "change_screen_name", eventExtras)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateModalMode()
        setBackgroundColor(screenStyle.screenBackgroundColor)
        DeviceUtils.applyOrientationPolicy(this)
        subscribeToToastMessages()
        subscribeToErrorData()
        subscribeToConnectionErrors()
        subscribeToTokenRefreshErrors()
        // Router registration comes last, after modal mode has been set and all observers are
        // attached.
        viewModel.requestScreenViewEvent()
        router.register(this)
    }

    open fun subscribeToToastMessages() {
        viewModel.toastMessage.observe(viewLifecycleOwner, EventObserver {
            Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
        })
    }

    fun setBackgroundColor(color: Int) {
        this.view?.setBackgroundColor(color)
    }

    /**
     * Returns false for every action. Subclasses override it to handle router actions.
     */
    override fun onAction(actionName: String, value: String?, extras: Extras?): Boolean = false


    fun updateModalMode() {
        // isModal is nullable, and only an explicit true requests modal mode; both null and false
        // disable it.
        val mode = if (screenNavigation.isModal == true) {
            MODAL_MODE_REQUEST
        } else {
            MODAL_MODE_DISABLE
        }

        router.setModalMode(screenNavigation.route, mode)
    }

    fun shareText(url: String?) {
        // A null url starts no intent and only logs an error.
        url?.let {
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.putExtra(Intent.EXTRA_TEXT, url)
            shareIntent.type = "text/plain"
            startActivity(Intent.createChooser(shareIntent, null))
        } ?: Logger.logError(BaseScreenFragment::class.java.simpleName, "Url for sharing is NULL")
    }

    open fun subscribeToErrorData() {
        // Each error is written both to the app Logger and to Logcat with its throwable, and then
        // shown as a modal.
        viewModel.dataError.observe(viewLifecycleOwner, EventObserver { error ->
            val logMessage = "Error: ${error.message} "
            Logger.logError(BaseScreenFragment::class.java.simpleName, logMessage)
            Log.e(BaseScreenFragment::class.java.simpleName, logMessage, error.throwable)
            showErrorModal(error)
        })
    }

    open fun subscribeToConnectionErrors() {
        viewModel.internetConnectionError.observe(viewLifecycleOwner,
                EventObserver { throwable ->
                    if (throwable is CacheUnavailableException
                            && remoteAppConfig.featureFlags?.isOfflineModeEnabled() == true) {
                        // Prefers the parent fragment's child manager so the modal sits in the
                        // parent's stack, and otherwise uses the activity's manager. The result
                        // may be null when neither exists.
                        val fragmentManager = parentFragment?.childFragmentManager
                                ?: activity?.supportFragmentManager

                        router.navigate(
                                screenName = "offline-mode",
                                url = "type/offline-mode",
                                target = RouteTarget.Modal,
                                fragmentManager = fragmentManager,
                                extras = navigationExtras(),
                        )
                    } else {
                        showErrorModal(
                                ErrorModel(
                                        title = amcnResources.getTitle("connection_error")
                                                ?: getString(ComponentStrings.connection_error),
                                        message = amcnResources.getTitle("check_internet_connection")
                                                ?: getString(ComponentStrings.check_internet_connection)
                                )
                        )
                    }
                })
    }

    fun subscribeToTokenRefreshErrors() {
        viewModel.tokenRefreshException.observe(viewLifecycleOwner,
                EventObserver { throwable ->
                    val logMessage = "Token refresh Error: ${throwable.message} "
                    Logger.logErrorWithThrowable(BaseScreenFragment::class.java.simpleName, logMessage, throwable)
                    // If the entry point or its screenName is null, the error is only logged and
                    // no navigation happens.
                    remoteAppConfig.entryPoint?.screenName?.let {
                        router.navigate(it, remoteAppConfig.entryPoint?.screenID, RouteTarget.Modal)
                    }

                })
    }

    companion object {
        /**
         * Argument key that screenNavigation reads its serialized ScreenNavigation from.
         */
        private const val ARG_SCREEN_NAVIGATION_KEY = "screen_navigation_key"
        /**
         * Passed to router.setModalMode by updateModalMode, together with the screen's route.
         */
        private const val MODAL_MODE_REQUEST = "request_modal_screen_mode"
        private const val MODAL_MODE_DISABLE = "disable_modal_screen_mode"
    }
}
