/*
 * Builds a single-choice list from the parcelled params, reports the tapped track to the parent
 * fragment manager, then closes.
 */
package com.dravetec.casting.dialogs.tracks

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.dravetec.casting.dialogs.tracks.model.TrackSelectionDialogParams

/**
 * Lists the text tracks, then the audio tracks; the chosen item comes back to the host as the
 * fragment result "track_selection_result_key" under "track_result_key".
 */
class TrackSelectionDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        @Suppress("DEPRECATION")
        val params = requireArguments().getParcelable<TrackSelectionDialogParams>(PARAMS)!!
        val items = params.textItems + params.audioItems
        return AlertDialog.Builder(requireContext())
            .setSingleChoiceItems(items.map { it.label }.toTypedArray(), items.indexOfFirst { it.isSelected }) { _, which ->
                parentFragmentManager.setFragmentResult(RESULT_KEY, bundleOf(TRACK_KEY to items[which]))
                dismiss()
            }
            .create()
    }

    companion object {
        private const val PARAMS = "params"
        private const val RESULT_KEY = "track_selection_result_key"
        private const val TRACK_KEY = "track_result_key"

        fun newInstance(params: TrackSelectionDialogParams) =
            TrackSelectionDialog().apply { arguments = bundleOf(PARAMS to params) }
    }
}
