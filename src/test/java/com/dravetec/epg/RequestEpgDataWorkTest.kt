/*
 * Runs RequestEpgDataWork directly, outside WorkManager, against the StubServer. setUp starts a
 * Koin with the no-refresh module, a TestAuth with a null token and a remote config holding the
 * stub's guide URL, and stores it in KoinHolder.app. After the worker fills the guide, an EPG
 * service built from EpgServiceModule is asked for the programme on now. A second test swaps in a
 * config without a guide URL and expects a plain failure.
 */
package com.dravetec.epg

import android.content.Context
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.workDataOf
import com.dravetec.core.base_domain.model.config.EndpointsConfig
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.m15.auth.M15Auth
import com.dravetec.data.TestAuth
import com.dravetec.data.di.KoinHolder
import com.dravetec.data.noRefreshModule
import com.dravetec.data.testLocalConfig
import com.dravetec.epg.di.EpgServiceModule
import com.dravetec.epg.sync.workers.RequestEpgDataWork
import com.dravetec.stubserver.StubServer
import java.util.UUID
import java.util.concurrent.Executor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RequestEpgDataWorkTest {
    private lateinit var server: StubServer
    private lateinit var epgUrl: String
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = StubServer.start()
        epgUrl = "${server.baseUrl}content-compiler/api/v1/content/dravetec/bbca/"
        KoinHolder.app = startKoin {
            modules(noRefreshModule, module {
                single<LocalAppConfig> { testLocalConfig(server.configUrl()) }
                single<M15Auth> { TestAuth(null) }
                single { RemoteAppConfig(endpoints = EndpointsConfig(epgBaseUrl = epgUrl)) }
            })
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
    }

    /**
     * Builds WorkerParameters by hand from the given input pairs, so the worker can run without
     * WorkManager.
     */
    private fun worker(vararg input: Pair<String, Any?>): RequestEpgDataWork {
        // A direct executor runs each task at once on the calling thread.
        val direct = Executor { it.run() }
        val params = WorkerParameters(UUID.randomUUID(), workDataOf(*input), emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            direct, Dispatchers.IO, WorkManagerTaskExecutor(direct), object : WorkerFactory() {
                // The factory returns null for any class; no worker is made through it here.
                override fun createWorker(c: Context, n: String, p: WorkerParameters): ListenableWorker? = null
            }, ProgressUpdater { _, _, _ -> TODO() }, ForegroundUpdater { _, _, _ -> TODO() })
        return RequestEpgDataWork(context, params)
    }

    @Test
    fun workerFillsTheGuideAndTheManagerAnswersTheProgramOnNow() = runBlocking {
        val result = worker("epg_base_url_key" to epgUrl).doWork()
        assertEquals(ListenableWorker.Result.success(), result)

        // Guide times are compared in seconds, so the clock's milliseconds are divided by 1000.
        val now = System.currentTimeMillis() / 1000
        val manager = EpgServiceModule(context, epgUrl).provideEpgService(Dispatchers.IO)
        val program = manager.getProgramData("bbca", now)
        assertNotNull(program.programId)
        // The programme must span the current second: start ≤ now ≤ end.
        assertTrue(program.startDate!! <= now && now <= program.endDate!!)
        assertNotNull(program.programTitle)
        assertEquals("bbca", manager.getChannelData("bbca").channelName)
        // Another network has no guide stored: every field stays null.
        assertNull(manager.getProgramData("other", now).programId)
    }

    @Test
    fun workerFailsWithoutRetryWhenTheConfigHasNoEpg() = runBlocking {
        // The setUp Koin is stopped and replaced by one whose RemoteAppConfig has no guide URL,
        // and the worker gets no input data. tearDown then stops this second Koin.
        stopKoin()
        KoinHolder.app = startKoin { modules(module { single { RemoteAppConfig() } }) }
        assertEquals(ListenableWorker.Result.failure(), worker().doWork())
    }
}
