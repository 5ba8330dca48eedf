/*
 * The view model's state rebuilds the radio group and the two toggles, and each toggle writes back
 * through the view model. The action button reads the Environment held in the checked button's
 * tag, saves it, then asks the view model to clear the cache, reinitialise and clear the token. A
 * loadingState event restarts the app from its launcher activity. A progress bar tracks loading,
 * and each error shows as a toast.
 */
package com.dravetec.microapp.env_switcher.lib

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.dravetec.core.base_domain.model.config.switcher.Environment
import com.dravetec.core.utils.EventObserver
import com.dravetec.microapp.env_switcher.lib.databinding.EnvSwitcherBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Picks the environment the app loads its config from: one radio button per environment of the
 * switcher config, the debug and switcher toggles, and a button that stores the choice, clears the
 * cache and the session and starts the app again.
 */
class EnvSwitcherFragment : Fragment() {

    private val viewModel: EnvironmentSwitcherViewModel by viewModel()
    private var binding: EnvSwitcherBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = EnvSwitcherBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        binding.firstCheckBox.setText(EnvSwitcherStrings.firstStringId)
        binding.secondCheckBox.setText(EnvSwitcherStrings.secondStringId)
        binding.actionButton.setText(EnvSwitcherStrings.thirdStringId)
        viewModel.dataLoading.observe(viewLifecycleOwner) { loading ->
            binding.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
        }
        viewModel.switcherState.observe(viewLifecycleOwner) { state -> showState(binding, state) }
        viewModel.errorState.observe(viewLifecycleOwner, EventObserver { error ->
            Toast.makeText(requireContext(), error.message, Toast.LENGTH_SHORT).show()
        })
        // The session is cleared last; then the app starts again with the stored environment.
        viewModel.loadingState.observe(viewLifecycleOwner, EventObserver { restartApp() })
        // These listeners are attached before loadSwitcherConfig, so when showState later sets
        // isChecked the platform calls them, and the loaded values go back to setDebugEnabled and
        // setFeatureFlag.
        binding.firstCheckBox.setOnCheckedChangeListener { _, checked -> viewModel.setDebugEnabled(checked) }
        binding.secondCheckBox.setOnCheckedChangeListener { _, checked -> viewModel.setFeatureFlag(checked) }
        binding.actionButton.setOnClickListener {
            // With no button checked the id is -1, findViewById returns null and the click does
            // nothing.
            val environment = binding.radioGroup.findViewById<RadioButton>(binding.radioGroup.checkedRadioButtonId)
                ?.tag as? Environment ?: return@setOnClickListener
            // A missing name, alias or config URL is passed as an empty string.
            viewModel.setCustomEnvironment(environment.name.orEmpty(), environment.alias.orEmpty(), environment.configUrl.orEmpty())
            viewModel.clearCache()
            viewModel.reInitApplication()
            viewModel.clearToken()
        }
        // Called last, so the observers and listeners are in place before the first state arrives.
        viewModel.loadSwitcherConfig()
    }

    private fun showState(binding: EnvSwitcherBinding, state: SwitcherState) {
        // Cleared first so that a repeated state adds no duplicate buttons. If several
        // environments are marked default, the last one ends up checked; if none is, nothing is
        // checked.
        binding.radioGroup.removeAllViews()
        state.environments.forEach { environment ->
            val button = RadioButton(requireContext()).apply {
                // RadioGroup.check and checkedRadioButtonId work through these generated ids.
                id = View.generateViewId()
                text = environment.name
                tag = environment
            }
            binding.radioGroup.addView(button)
            if (environment.default) binding.radioGroup.check(button.id)
        }
        binding.firstCheckBox.isChecked = state.isDebugEnabled
        binding.secondCheckBox.isChecked = state.isEnvSwitcherEnabled
    }

    private fun restartApp() {
        val context = requireContext()
        // Nothing happens when the package has no launch intent; otherwise makeRestartActivityTask
        // clears the task and starts the launcher activity as its root.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        startActivity(Intent.makeRestartActivityTask(launch.component))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
