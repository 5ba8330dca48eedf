package com.adobe.adobepass.accessenabler.services.storage.android.global

import android.content.pm.ProviderInfo
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The SDK's shared storage: the provider creates its database file and names its URI, which the preferences keep. */
@RunWith(RobolectricTestRunner::class)
class GlobalStorageProviderTest {
    @Test
    fun providerCreatesTheDatabaseAndItsUriIsStored() {
        val info = ProviderInfo().apply { authority = "test.globalstorage" }
        Robolectric.buildContentProvider(GlobalStorageProvider::class.java).create(info)
        val app = RuntimeEnvironment.getApplication()

        assertTrue(File(GlobalStorageProvider.b).exists())
        assertEquals("content://test.globalstorage/databases/.adobepassdb_7", GlobalStorageProvider.c.toString())
        a.c(app, GlobalStorageProvider.c.toString())
        assertEquals(GlobalStorageProvider.c, a.b(app))
    }
}
