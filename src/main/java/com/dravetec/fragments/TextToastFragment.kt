/*
 * Shows the text passed in through the fragment arguments and a button that pops a short "Test"
 * toast.
 */
package com.dravetec.fragments

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.dravetec.components.LayoutIds
import com.dravetec.components.databinding.TextFragmentBinding
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class TextToastFragment : Fragment(LayoutIds.text_fragment) {

    companion object Factory {
        /**
         * Stores the text in the arguments under the "text" key rather than in a constructor
         * parameter, so onViewCreated can read it back after the system recreates the fragment.
         */
        fun newInstance(text: String): Fragment {
            return TextToastFragment().apply {
                arguments = Bundle().apply {
                    putString("text", text)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = TextFragmentBinding.bind(view)
        // If the fragment was built without newInstance, arguments is null and the text view is
        // given null.
        binding.text.text = arguments?.getString("text")
        binding.button.setOnClickListener {
            showTestToast()
        }
    }

    private fun showTestToast() {
        Toast.makeText(context, "Test", Toast.LENGTH_SHORT).show()
    }
}
