package com.dravetec.auth.core.storage

import com.dravetec.auth.core.storage.mappers.incoming.AuthStateInboundMapper
import com.dravetec.auth.core.storage.mappers.outcoming.AuthStateOutboundMapper
import com.dravetec.auth.core.storage.serializers.UserFileSerializer
import com.dravetec.core.provider.auth.model.AmcnToken
import com.dravetec.core.provider.auth.model.EmptyM15Model
import com.dravetec.core.provider.auth.model.M15Model
import com.dravetec.core.provider.auth.model.TveMvpdUser
import com.dravetec.core.provider.auth.model.UnAuthUser
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The signed-in user survives the file the DataStore writes: mappers and serializer keep every field. */
@RunWith(RobolectricTestRunner::class)
class StoredUserTest {
    private val token = AmcnToken("a.b.c", "bearer", "r.s.t", 1_000, 2_000, "c1", "u1", listOf("mvpd-auth"), "e30=")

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
        assertEquals(identity, roundTrip(identity))
        assertEquals(UnAuthUser(token), roundTrip(UnAuthUser(token)))
        assertEquals(EmptyM15Model, roundTrip(EmptyM15Model))
    }
}
