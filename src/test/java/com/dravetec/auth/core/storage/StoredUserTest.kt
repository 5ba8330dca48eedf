/*
 * Writes a signed-in user, a guest and the empty model through AuthStateInboundMapper and
 * UserFileSerializer into memory, reads the bytes back through AuthStateOutboundMapper and expects
 * equal models. A second test hands the serializer a stream that fails on every byte. The write
 * side is built with the same argument 1 on the mapper and the serializer.
 */
package com.dravetec.auth.core.storage

import com.dravetec.analytics.AnalyticsChainTracker
import com.dravetec.auth.core.storage.mappers.incoming.AuthStateInboundMapper
import com.dravetec.auth.core.storage.mappers.outcoming.AuthStateOutboundMapper
import com.dravetec.auth.core.storage.serializers.UserFileSerializer
import com.dravetec.core.analytics.AnalyticsEvent
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.di.KoinAppHolder
import com.dravetec.core.provider.auth.model.AmcnToken
import com.dravetec.core.provider.auth.model.EmptyM15Model
import com.dravetec.core.provider.auth.model.M15Model
import com.dravetec.core.provider.auth.model.TveMvpdUser
import com.dravetec.core.provider.auth.model.UnAuthUser
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.OutputStream
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

/** The signed-in user survives the file the DataStore writes: mappers and serializer keep every field. */
@RunWith(RobolectricTestRunner::class)
class StoredUserTest {
    /**
     * Positional fields. The two numbers, the hashes and the flag string only have to come back
     * unchanged, and nothing compares them with the clock.
     */
    private val token = AmcnToken("a.b.c", "bearer", "r.s.t", 1_000, 2_000, "c1", "u1", listOf("mvpd-auth"), "e30=")

    /**
     * Maps before writeTo and after readFrom, so the comparison covers both mappers as well as the
     * bytes. The calls run inside runBlocking from a plain test.
     */
    private fun roundTrip(model: M15Model): M15Model = runBlocking {
        val serializer = UserFileSerializer(1)
        val out = ByteArrayOutputStream()
        serializer.writeTo(AuthStateInboundMapper(1).convert(model), out)
        AuthStateOutboundMapper().convert(serializer.readFrom(ByteArrayInputStream(out.toByteArray())))
    }

    @Test
    fun identityGuestAndEmptyComeBackEqual() {
        val identity = TveMvpdUser(token, "cablco", "Cable Co", "http://logo", "user-cablco", isActive = true,
            metadata = mapOf("userID" to "user-cablco"), userUpstreamId = "up-1")
        // The check goes through the models' equals, so metadata, isActive and userUpstreamId must
        // each survive the file.
        assertEquals(identity, roundTrip(identity))
        assertEquals(UnAuthUser(token), roundTrip(UnAuthUser(token)))
        assertEquals(EmptyM15Model, roundTrip(EmptyM15Model))
    }

    /** When the user file cannot be written, the failure reaches the caller, so the previous file is kept. */
    @Test
    fun failedWriteReachesTheCaller() {
        // Registers an AnalyticsTracker in KoinAppHolder before the write, so a lookup of the
        // tracker during the failing write can be resolved.
        KoinAppHolder.registry.setApp(koinApplication { modules(module { single<AnalyticsTracker> { AnalyticsChainTracker(AnalyticsEvent()) } }) })
        // Every byte throws, so the serializer's first write fails the way a full disk would.
        val full = object : OutputStream() { override fun write(b: Int) { throw IOException("No space left on device") } }
        // The IOException has to leave runBlocking as an IOException, not be swallowed or turned
        // into another type.
        assertThrows(IOException::class.java) {
            runBlocking { UserFileSerializer(1).writeTo(AuthStateInboundMapper(1).convert(UnAuthUser(token)), full) }
        }
    }
}
