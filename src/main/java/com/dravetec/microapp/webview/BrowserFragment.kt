/*
 * Hosts one web page in a WebView and decides, for each navigation, whether the page loads there
 * or is sent elsewhere. newInstance puts the URL and a loading flag into the arguments.
 * onViewCreated reads the URL and either loads it at once or waits for safe browsing to start. The
 * custom WebViewClient hides the loading state when a page finishes, turns SSL errors and
 * main-frame errors into an error dialog, and sends store links to an external intent. Both dialog
 * methods and all three dialog callbacks share the dialogShown flag, so only one dialog shows
 * until a button or a dismissal resets it.
 */
package com.dravetec.microapp.webview

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import com.dravetec.base.extensions.applyStyle
import com.dravetec.core.LoadTracker
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.extensions.containerId
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.routing.Router
import com.dravetec.core.utils.Logger
import com.dravetec.core.utils.ScreenSizeHelper
import com.dravetec.dialogs.ErrorDialogs
import com.dravetec.dialogs.error.ErrorDialogFragment
import com.dravetec.fragments.base.BaseLoadingFragment
import com.dravetec.microapp.R
import com.dravetec.microapp.databinding.WebViewBinding
import com.dravetec.microapp.webview.di.BrowserKoinComponent
import io.reactivex.rxjava3.core.Single
import org.koin.core.component.inject

internal class BrowserFragment : BaseLoadingFragment<BrowserViewModel, BrowserStyleProvider>(),
    BrowserKoinComponent, ErrorDialogFragment.ButtonActions,
    ErrorDialogFragment.ErrorDialogListener {

    /**
     * Set in createContentView and cleared in onDestroyView, so every use goes through a null
     * check and does nothing once the view is destroyed.
     */
    private var binding: WebViewBinding? = null
    /**
     * Stops dialogs from stacking: the dialog methods set it when one is shown, and firstButton,
     * secondButton and onErrorDialogDismiss reset it.
     */
    private var dialogShown = false

    companion object Factory {
        private const val URL_ARG = "url_arg"
        private const val SHOW_LOADING_ARG = "show_loading"

        /**
         * showLoading defaults to true; isLoadingShown reads it lazily, and onCreate uses it to
         * pick the first loading state.
         */
        fun newInstance(url: String, showLoading: Boolean = true): BrowserFragment {
            val myFragment = BrowserFragment()
            myFragment.arguments = Bundle().also {
                it.putString(URL_ARG, url)
                it.putBoolean(SHOW_LOADING_ARG, showLoading)
            }
            return myFragment
        }
    }

    override fun createContentView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = WebViewBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override val screenStyle: BrowserStyleProvider by inject()

    override val viewModel: BrowserViewModel by inject()

    private fun createWebViewClient() = object : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Works with the dataLoading observer in onViewCreated, which keeps the WebView GONE
            // while loading is reported.
            viewModel.hideLoading()
            LoadTracker.onPageFinished()
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
            // HTTP errors are only logged; no dialog appears and the page stays as it is.
            Logger.logWarning(
                this::class.java.simpleName,
                ":: Web HTTP error - $errorResponse"
            )
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            super.onReceivedSslError(view, handler, error)
            Logger.logWarning(
                this::class.java.simpleName,
                ":: Web SSL error - ${error?.toString()}"
            )

            // Cancelling the handler stops the load instead of going on past the certificate
            // problem, and then the user sees the error text.
            handler?.cancel()
            showErrorDialog(error.toString())
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            Logger.logWarning(
                this::class.java.simpleName,
                "Web View error - ${request?.url}"
            )
            // Only a failing main frame shows a dialog; failing subresources such as images or
            // scripts are only logged.
            if (request?.isForMainFrame == true) {
                showErrorDialog(error.getErrorDescription() ?: "Error Loading Url")
            }
        }

        // Returning true keeps the WebView from navigating. The branches are checked in order, so
        // a URL that matches isNielsenUrl never reaches the store check.
        override fun shouldOverrideUrlLoading(
            view: WebView?, request: WebResourceRequest?
        ): Boolean = when {
            isNielsenUrl(request) -> {
                analytics.onDeepLink(request?.url.toString())
                true
            }

            isStoreUrl(request) -> {
                openStoreIntent(request)
                true
            }

            else -> {
                // Any other URL gets the default handling, which lets the WebView load it itself.
                super.shouldOverrideUrlLoading(view, request)
            }
        }
    }

    private fun updateLoadingState() {
        // Called from onCreate, before the view exists; when showLoading is false, no loading
        // state is reported and the WebView is visible from the start.
        if (isLoadingShown) {
            viewModel.showLoading()
        } else {
            viewModel.hideLoading()
        }
    }

    private fun WebResourceError?.getErrorDescription(): String? {
        // Uses the platform description only on API 23 and later, and only when it is non-empty;
        // in every other case, a null error included, it returns the fixed fallback text.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && this?.description?.isNotEmpty() == true)
            this?.description?.toString()
        else "Error Loading Url"
    }

    private fun isStoreUrl(request: WebResourceRequest?): Boolean {
        val uri = request?.url ?: return false
        return (uri.scheme == "market" && uri.host == "details") ||
                ((uri.scheme == "https" || uri.scheme == "http") && uri.host == "play.google.com" &&
                        uri.path?.startsWith("/store/apps/details") == true)
    }

    private fun isNielsenUrl(request: WebResourceRequest?): Boolean {
        val url = request?.url.toString()
        // Compares the whole URL string, so only these two exact values match; adding a query or a
        // trailing slash makes the URL fall through to the next check.
        return ("nielsenappsdk://1" == url ||
                "nielsenappsdk://0" == url)
    }

    private fun openStoreIntent(request: WebResourceRequest?) {
        // The browser screen closes before the intent starts, so it is gone even when no app can
        // handle the link.
        router.closeScreen(
            parentFragmentManager, containerId()
        )

        try {
            startActivity(Intent(Intent.ACTION_VIEW, request?.url))
        } catch (e: ActivityNotFoundException) {
            Logger.logWarning(
                this::class.java.simpleName,
                ":: No app to open store url - ${request?.url}"
            )
        }
    }

    private fun loadUrlInView(url: String) {
        binding?.webView?.apply {
            // JavaScript and DOM storage are turned on, and a new client is attached, on every
            // load.
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            webViewClient = createWebViewClient()
            loadUrl(url)
        }
        // The back callback is registered only once a load starts, so back presses before that get
        // the default handling.
        setupBackHandler()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun checkSafeBrowsingAndLoad(url: String) {
        // When safe browsing is not supported, no page loads; the user sees only an error dialog.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.START_SAFE_BROWSING)) {
            // The result comes back in a callback, so the binding check skips the load if the view
            // was destroyed in the meantime; if the start fails, the user is offered an external
            // app instead.
            WebViewCompat.startSafeBrowsing(requireContext()) { success ->
                if (binding == null) {
                    // View is gone; nothing to load into.
                } else if (success) {
                    loadUrlInView(url)
                } else {
                    showSafeBrowsingDialog()
                }
            }
        } else {
            showErrorDialog("Safe browsing is not supported")
        }
    }

    private fun setupBackHandler() {
        activity?.onBackPressedDispatcher?.addCallback(this.viewLifecycleOwner, object : OnBackPressedCallback(
            true // default to enabled
        ) {
            override fun handleOnBackPressed() {
                // Back first walks the WebView history. With no history left, it pops the back
                // stack of the parent fragment's child manager, or of this fragment's own manager
                // when there is no parent.
                if (binding?.webView?.canGoBack() == true) {
                    binding?.webView?.goBack()
                } else {
                    (parentFragment?.childFragmentManager ?: parentFragmentManager).popBackStack()
                }
            }
        })
    }

    private fun showErrorDialog(errorMessage: String) {
        // isAdded keeps a dialog off a detached fragment; the first error wins, and later ones are
        // dropped until the flag resets.
        if (isAdded && !dialogShown) {
            dialogShown = true
            // A configured close_msg title wins over the bundled string resource.
            val close = resourcesDelegate.getTitle("close_msg")
                ?: getString(R.string.error_dialog_close_button)
            ErrorDialogs.showError(
                parentFragment = this,
                message = errorMessage,
                buttonLabel = close,
                styleTag = "error_modal",
                cancelable = true
            )
        }
    }

    private fun showSafeBrowsingDialog() {
        if (isAdded && !dialogShown) {
            dialogShown = true
            val close = resourcesDelegate.getTitle("close_msg")
                ?: getString(R.string.error_dialog_close_button)
            // Offers two choices: close, or open the URL outside the app, which secondButton
            // performs.
            ErrorDialogs.showErrorWithTwoButtons(
                parentFragment = this,
                message = "Safe browsing is not supported",
                topButtonLabel = close,
                bottomButtonLabel = "Open in external app",
                styleTag = "error_modal",
                cancelable = true
            )
        }
    }

    override val router: Router by inject()
    private val analytics: AnalyticsTracker by inject()
    /**
     * Lazy, so the arguments are read on first use; requireArguments throws when the fragment has
     * no arguments, and a missing key reads as false.
     */
    private val isLoadingShown: Boolean by lazy {
        requireArguments().getBoolean(
            SHOW_LOADING_ARG
        )
    }
    private val resourcesDelegate: AmcnResources by inject()

    override fun firstButton(requestCode: Int): Single<Boolean> {
        // The flag resets before the screen closes, so the dialog guard is cleared on this path.
        dialogShown = false
        return Single.just(true)
            .doOnSuccess {
                router.closeScreen(
                    parentFragmentManager, containerId()
                )
            }
    }

    override fun secondButton(requestCode: Int): Single<Boolean> {
        dialogShown = false
        return Single.just(true)
            .doOnSuccess {
                // With no arguments, neither the external launch nor the close happens; with
                // arguments but no URL, the screen still closes.
                arguments?.let { args ->
                    args.getString("url_arg")?.let { url ->
                        ScreenSizeHelper.launchViewIntent(Uri.parse(url), requireActivity())
                    }
                    router.closeScreen(
                        parentFragmentManager, containerId()
                    )
                }
            }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // LoadTracker hears about creation here and about page completion in the client's
        // onPageFinished.
        LoadTracker.onFragmentCreated()
        updateLoadingState()
    }

    override fun onDestroyView() {
        // Stopping the load before the binding is released ends loading for the view being torn
        // down.
        binding?.webView?.stopLoading()
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.apply {
            getString(URL_ARG)?.let { url ->
                if (shouldSkipSafeBrowsing()) {
                    loadUrlInView(url)
                } else {
                    checkSafeBrowsingAndLoad(url)
                }
                // The screen-view event is sent as soon as a URL is present, whether or not the
                // page ever loads.
                val metadata = AnalyticsMetadataModel(url = url, title = "browser")
                analytics.screenViewEvent(metadata)
            } ?: run {
                // A missing URL argument only shows the dialog; no load and no analytics event
                // follow.
                showErrorDialog("Url is null")
            }
        }
        // Set screen style
        screenStyle.getBrowserStyle()?.let { style -> binding?.root?.applyStyle(style) }

        // The WebView is GONE while loading and VISIBLE otherwise, so the view model's loading
        // calls decide when the page appears.
        viewModel.dataLoading.observe(viewLifecycleOwner) { isLoading ->
            binding?.webView?.visibility = if (isLoading) View.GONE else View.VISIBLE
        }
    }

    /**
     * Dismissing a dialog closes the screen through the parent fragment's child manager, while the
     * button paths use parentFragmentManager.
     */
    override fun onErrorDialogDismiss(requestCode: Int, isConsumed: Boolean) {
        dialogShown = false
        router.closeScreen(
            parentFragment?.childFragmentManager, containerId()
        )
    }

}
