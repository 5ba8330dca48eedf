package com.dravetec.dialogs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.di.AppKoinComponent
import com.dravetec.dialogs.error.ErrorDialogFragment
import org.koin.core.component.inject

/**
 * Set of utility methods to show different types of error dialogs.
 */
object ErrorDialogs : AppKoinComponent {

    private val config by inject<LocalAppConfig>()

    private var defaultStyleTag = "error_modal"

    /**
     * Creates an error dialog with single button inside the given fragment.
     *
     * @param parentFragment Fragment in which the dialog is to be added. Error dialogs are added to the fragment's [FragmentManager].
     * @param title Error dialog title.
     * @param message Error dialog main text. Should be as short as possible.
     * @param buttonLabel Error dialog button text.
     * @param styleTag Style from the styling services that will be applied to the component in error modal.
     * @param duration Dialog's display time.
     * @param cancelable Whether to allow dialog to be cancelled.
     */
    fun showError(
        parentFragment: Fragment,
        title: String? = null,
        message: String,
        buttonLabel: String,
        styleTag: String = defaultStyleTag,
        duration: Int = -1,
        cancelable: Boolean = false,
    ) =
        showDialog(
            parentFragment,
            ErrorDialogFragment.Params(
                title = title,
                message = message,
                button = buttonLabel,
                dismissible = true,
                activityDialog = false,
                styleTag = styleTag,
                duration = duration,
                cancelable = cancelable,
            ),
        )

    /**
     * Same as showError, but with a second button. buttonLabel goes on the top button, and the
     * bottom button starts unfocused.
     */
    fun showErrorWithTwoButtons(
        parentFragment: Fragment,
        title: String? = null,
        message: String,
        topButtonLabel: String,
        bottomButtonLabel: String,
        styleTag: String = defaultStyleTag,
        duration: Int = -1,
        cancelable: Boolean = false,
    ) =
        showDialog(
            parentFragment,
            ErrorDialogFragment.Params(
                title = title,
                message = message,
                button = topButtonLabel,
                dismissible = true,
                activityDialog = false,
                styleTag = styleTag,
                duration = duration,
                cancelable = cancelable,
                twoButtonsDialog = true,
                bottomButton = bottomButtonLabel,
                bottomButtonFocused = false,
            ),
        )

    /**
     * Creates an error dialog with single button inside the given activity.
     *
     * @param activity Fragment Activity in which the dialog is to be added. Error dialogs are added to the activity's [FragmentManager].
     * @param message Error dialog main text. Should be as short as possible.
     * @param buttonLabel Error dialog button text.
     * @param styleTag Style from the styling services that will be applied to the component in error modal.
     * @param duration Dialog's display time.
     */
    fun showActivityError(
        activity: FragmentActivity,
        message: String,
        buttonLabel: String,
        styleTag: String = defaultStyleTag,
        duration: Int = -1,
    ) =
        showActivityDialog(
            activity,
            ErrorDialogFragment.Params(
                message = message,
                button = buttonLabel,
                dismissible = true,
                activityDialog = true,
                styleTag = styleTag,
                duration = duration,
            ),
        )

    /**
     * Shows the dialog in the fragment's parent fragment manager unless its state is already saved.
     */
    private fun showDialog(
        parentFragment: Fragment,
        params: ErrorDialogFragment.Params,
    ) {
        // DialogFragment.show commits a transaction, which throws IllegalStateException after the
        // state is saved. In that case the dialog is dropped without any callback.
        if (!parentFragment.parentFragmentManager.isStateSaved) {
            // The dialog is added to parentFragmentManager, so it sits beside parentFragment
            // rather than inside it. The target fragment is how it can reach parentFragment;
            // request code 0.
            ErrorDialogFragment.newInstance(params)
                .apply { setTargetFragment(parentFragment, 0) }
                .show(parentFragment.parentFragmentManager, "AMCN_ERROR_DIALOG_TAG")
        }
    }

    /**
     * Shows the dialog in the activity's fragment manager unless its state is already saved.
     */
    fun showActivityDialog(
        activity: FragmentActivity,
        params: ErrorDialogFragment.Params,
    ) {
        // No target fragment is set here, so this dialog has no fragment to report back to. It is
        // skipped if the activity's state is already saved.
        if (!activity.supportFragmentManager.isStateSaved) {
            ErrorDialogFragment.newInstance(params).show(activity.supportFragmentManager, "AMCN_ERROR_DIALOG_TAG")
        }
    }

    /**
     * Creates a non-dismissible error dialog with single button inside the given fragment.
     *
     * @param parentFragment Fragment in which the dialog is to be added. Error dialogs are added to the fragment's [FragmentManager].
     * @param message Error dialog main text. Should be as short as possible.
     * @param buttonLabel Error dialog button text.
     * @param styleTag Style from the styling services that will be applied to the component in error modal.
     * @param duration Dialog's display time.
     */
    fun showNonDismissibleError(
        parentFragment: Fragment,
        message: String,
        buttonLabel: String,
        styleTag: String = defaultStyleTag,
        duration: Int = -1,
    ) =
        showDialog(
            parentFragment,
            ErrorDialogFragment.Params(
                message = message,
                button = buttonLabel,
                dismissible = false,
                activityDialog = false,
                styleTag = styleTag,
                duration = duration,
            ),
        )

    /**
     * Creates a non-dismissible error dialog inside the given activity.
     *
     * @param activity Fragment Activity in which the dialog is to be added. Error dialogs are added to the activity's [FragmentManager].
     * @param title Error dialog title.
     * @param message Error dialog main text. Should be as short as possible.
     * @param buttonLabel Error dialog button text.
     * @param bottomButtonText Optional second button text.
     * @param styleTag Style from the styling services that will be applied to the component in error modal.
     * @param duration Dialog's display time.
     */
    fun showActivityNonDismissibleError(
        activity: FragmentActivity,
        title: String? = null,
        message: String,
        buttonLabel: String,
        bottomButtonText: String? = null,
        styleTag: String = defaultStyleTag,
        duration: Int = -1,
    ) =
        showActivityDialog(
            activity,
            ErrorDialogFragment.Params(
                title = title,
                message = message,
                button = buttonLabel,
                dismissible = false,
                activityDialog = true,
                styleTag = styleTag,
                duration = duration,
                bottomButton = bottomButtonText,
            ),
        )
}
