/*
 * Two Robolectric tests of the global storage classes. The first builds a GlobalStorageProvider
 * with a test authority and checks the database file and URI it exposes statically, then the round
 * trip of that URI through a.c and a.b. The second fakes signed packages in the package manager
 * and feeds candidate URIs to GlobalStorageBroadcastResponseReceiver through ordered broadcasts.
 */
package com.adobe.adobepass.accessenabler.services.storage.android.global

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ProviderInfo
import android.content.pm.Signature
import android.os.Looper
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The SDK's shared storage: the provider creates its database file and names its URI, which the preferences keep. */
@RunWith(RobolectricTestRunner::class)
class GlobalStorageProviderTest {
    @Test
    fun providerCreatesTheDatabaseAndItsUriIsStored() {
        val info = ProviderInfo().apply { authority = "test.globalstorage" }
        // create() runs the provider's onCreate with this ProviderInfo, so the expected URI below
        // embeds the authority "test.globalstorage" set here.
        Robolectric.buildContentProvider(GlobalStorageProvider::class.java).create(info)
        val app = RuntimeEnvironment.getApplication()

        assertTrue(File(GlobalStorageProvider.b).exists())
        assertEquals("content://test.globalstorage/databases/.adobepassdb_7", GlobalStorageProvider.c.toString())
        a.c(app, GlobalStorageProvider.c.toString())
        assertEquals(GlobalStorageProvider.c, a.b(app))
    }

    /** An inquiry's answer names the global database only when its provider is signed like this app. */
    @Test
    fun databaseOfAnAppSignedWithAnotherKeyIsNotTaken() {
        val app = RuntimeEnvironment.getApplication()
        val packages = shadowOf(app.packageManager)
        // The app's own signature gets the same bytes as com.sister.app's below and differs from
        // com.other.vendor's.
        packages.getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("0a0b"))
        // Each installed package gets one provider whose authority is "<name>.globalstorage",
        // matching the authorities of the URIs sent below.
        fun install(name: String, key: String) = packages.installPackage(PackageInfo().apply {
            packageName = name
            applicationInfo = ApplicationInfo().apply { packageName = name }
            signatures = arrayOf(Signature(key))
            providers = arrayOf(ProviderInfo().apply { authority = "$name.globalstorage"; packageName = name; this.name = "Storage" })
        })
        install("com.other.vendor", "0c0d")
        install("com.sister.app", "0a0b")
        val receiver = GlobalStorageBroadcastResponseReceiver()
        GlobalStorageBroadcastResponseReceiver.c.open()

        for (uri in listOf("content://com.other.vendor.globalstorage/databases/db", "content://com.sister.app.globalstorage/databases/db")) {
            // No other receiver is registered for "inquiry", so the result receiver gets the
            // initial code RESULT_OK and the URI as result data.
            app.sendOrderedBroadcast(Intent("inquiry"), null, receiver, null, Activity.RESULT_OK, uri, null)
            // Runs the posted onReceive before the next URI is sent.
            shadowOf(Looper.getMainLooper()).idle()
        }

        // Polls at most 100 times, 20 ms apart (about 2 s), until a.b returns non-null.
        repeat(100) { if (a.b(app) == null) Thread.sleep(20) }
        // The vendor's URI is sent first and the sister's second; the expected value is the
        // sister's.
        assertEquals("content://com.sister.app.globalstorage/databases/db", a.b(app).toString())
    }
}
