package com.dravetec.microapp.env_switcher.lib

import android.view.LayoutInflater
import org.robolectric.RuntimeEnvironment
import android.content.Context
import com.dravetec.data.remote.source.PreferencesStore
import com.dravetec.data.repository.PreferencesRepository
import com.dravetec.domain.usecase.EnvSwitcherEnabledUseCase
import com.dravetec.domain.usecase.EnvironmentNameUseCase
import com.dravetec.microapp.env_switcher.lib.databinding.EnvSwitcherBinding
import com.dravetec.microapp.env_switcher.lib.domain.CustomEnvDomain
import com.dravetec.microapp.env_switcher.lib.domain.FeatureFlagDomain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EnvSwitcherTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /** The layout, label and view ids the code holds as numbers resolve to the switcher's own. */
    @Test
    fun switcherLayoutInflatesAtItsFixedId() {
        val binding = EnvSwitcherBinding.inflate(LayoutInflater.from(context))
        binding.actionButton.setText(EnvSwitcherStrings.thirdStringId)
        assertEquals("Apply and restart", binding.actionButton.text.toString())
    }

    /** A chosen environment and the switcher flag are what the start reads back. */
    @Test
    fun choiceIsReadBackByTheStart() {
        val store = PreferencesRepository(PreferencesStore(context))
        CustomEnvDomain(store).execute(CustomEnvDomain.Params("QA", "qa", "http://localhost/config/qa/bbca/app-config.json"))
        FeatureFlagDomain(store).execute(FeatureFlagDomain.Params(false))
        assertEquals("qa", EnvironmentNameUseCase(store).execute(EnvironmentNameUseCase.EnvironmentNameParams()))
        assertFalse(EnvSwitcherEnabledUseCase(store).execute(Unit))
    }
}
