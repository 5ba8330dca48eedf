/*
 * Builds its content from Params kept in the arguments bundle, so the values are still there when
 * the dialog is recreated; newInstance is what stores them. A click records which button was
 * pressed, then waits on the target fragment's Single and dismisses whether it succeeds or fails.
 * onDestroyView cancels the timer and any pending action, then reports the recorded button to the
 * listener.
 */
package com.dravetec.dialogs.error

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import com.bbca.bbcafullepisodes.R
import com.dravetec.core.routing.NavigationRouteModel
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.parcelize.Parcelize

/**
 * The app's error modal: title, message and one or two buttons. A button runs the target
 * fragment's [ButtonActions] when it has them, then the dialog closes; on closing, the target
 * fragment hears of it through [ErrorDialogListener]. A positive duration closes it by itself.
 */
class ErrorDialogFragment : DialogFragment() {

    /**
     * Everything the dialog shows, made Parcelable so it can live in the arguments. duration is in
     * milliseconds, and zero or less means no auto-close.
     */
    @Parcelize
    data class Params(
        val title: String? = null,
        val message: String,
        val button: String,
        val dismissible: Boolean,
        val activityDialog: Boolean,
        val styleTag: String,
        val duration: Int,
        val cancelable: Boolean = false,
        val twoButtonsDialog: Boolean = false,
        val bottomButton: String? = null,
        val bottomButtonFocused: Boolean = false,
        val shouldResolveRoute: Boolean = false,
    ) : Parcelable

    /**
     * Called once the view is destroyed, except during a configuration change, with whether the
     * main button was the last one pressed.
     */
    interface ErrorDialogListener {
        fun onErrorDialogDismiss(requestCode: Int, isMainButton: Boolean)
    }

    /**
     * The dialog closes once the returned Single ends, whether it succeeds or fails, and whatever
     * Boolean it emits.
     */
    interface ButtonActions {
        fun firstButton(requestCode: Int): Single<Boolean>

        fun secondButton(requestCode: Int): Single<Boolean>
    }

    /**
     * Created on first use, which in the code shown here happens only in navigateToRoute.
     */
    private val router by lazy(RouterLazy(this, null, null))
    /**
     * Posts on the main looper for the auto-close; it is cleared in onDestroyView.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The subscription to the pending button Single, disposed together with the view.
     */
    private var action: Disposable? = null
    /**
     * Stays false when the dialog closes by timeout, back press or navigation, so the listener
     * then receives false.
     */
    private var mainButtonClicked = false

    /**
     * Read from the arguments again on each access, and throws if the bundle holds no Params.
     */
    @Suppress("DEPRECATION")
    private val params: Params get() = requireArguments().getParcelable(PARAMS_KEY)!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps close the dialog only when params.cancelable is true,
        // which is false by default.
        isCancelable = params.cancelable
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.core_error_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads the arguments once here instead of on every getter call below.
        val params = params
        ViewCompat.requireViewById<TextView>(view, R.id.error_title).apply {
            text = params.title
            // A null or empty title hides the view, so no blank line is left.
            visibility = if (params.title.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        ViewCompat.requireViewById<TextView>(view, R.id.error_message).text = params.message
        val mainButton = ViewCompat.requireViewById<Button>(view, R.id.error_button)
        mainButton.text = params.button
        mainButton.setOnClickListener { onButton(true) }
        // The second button shows when it is asked for or when a label is given; with
        // twoButtonsDialog set and no label, it shows with empty text.
        if (params.twoButtonsDialog || params.bottomButton != null) {
            ViewCompat.requireViewById<Button>(view, R.id.error_bottom_button).apply {
                visibility = View.VISIBLE
                text = params.bottomButton
                setOnClickListener { onButton(false) }
                // This button takes focus only when bottomButtonFocused is set.
                if (params.bottomButtonFocused) requestFocus()
            }
        }
        // For example, a duration of 3000 closes the dialog after three seconds, unless the view
        // is destroyed first.
        if (params.duration > 0) handler.postDelayed({ dismissDialog(this) }, params.duration.toLong())
    }

    @Suppress("DEPRECATION")
    private fun onButton(isMain: Boolean) {
        // Set before the action starts, so onDestroyView reports this button even if the Single is
        // still running.
        mainButtonClicked = isMain
        // With no ButtonActions target, the dialog simply closes.
        val actions = targetFragment as? ButtonActions
        if (actions == null) {
            dismissDialog(this)
            return
        }
        val request = if (isMain) actions.firstButton(targetRequestCode) else actions.secondButton(targetRequestCode)
        // Both success and error close the dialog.
        action = request.subscribe({ dismissDialog(this) }, { dismissDialog(this) })
    }

    @Suppress("DEPRECATION")
    override fun onDestroyView() {
        // Drops the pending auto-close so it cannot run after the view is gone.
        handler.removeCallbacksAndMessages(null)
        // Stops a button action that is still in progress.
        action?.dispose()
        // Skipped during rotation, so the target is not told of a close that the recreated dialog
        // reverses.
        if (activity?.isChangingConfigurations != true) {
            (targetFragment as? ErrorDialogListener)?.onErrorDialogDismiss(targetRequestCode, mainButtonClicked)
        }
        super.onDestroyView()
    }

    companion object {
        private const val PARAMS_KEY = "error_dialog_params"

        /**
         * Puts params in the arguments, the only place the params getter reads from.
         */
        fun newInstance(params: Params) = ErrorDialogFragment().apply {
            arguments = Bundle().apply { putParcelable(PARAMS_KEY, params) }
        }

        /** Opens the route's screen and closes the dialog. */
        fun navigateToRoute(fragment: ErrorDialogFragment, model: NavigationRouteModel) {
            // Without a route, nothing is opened but the dialog still closes; destination is used
            // before path when both are set.
            model.route?.let { fragment.router.navigate(it, model.destination ?: model.path) }
            dismissDialog(fragment)
        }

        fun dismissDialog(fragment: ErrorDialogFragment) {
            // Does nothing when the fragment is detached or its state is already saved, since
            // dismiss would throw then.
            if (fragment.isAdded && !fragment.parentFragmentManager.isStateSaved) fragment.dismiss()
        }
    }
}
