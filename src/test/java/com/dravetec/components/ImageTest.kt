/*
 * Serves a generated PNG and a 404 from a local HTTP server, loads each URL into an Image view and
 * checks what the view shows. The first load must show the decoded bitmap, and the failing one
 * must show a drawable that is not a bitmap. loadAndWait polls and idles the main looper because
 * the result arrives after load returns.
 */
package com.dravetec.components

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.bbca.bbcafullepisodes.R
import com.dravetec.components.image.Image
import com.dravetec.components.image.model.ImageModel
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class ImageTest {
    /**
     * A 4×3 bitmap encoded as PNG. A decoded width of 4 shows that the served bytes reached the
     * view.
     */
    private val png = ByteArrayOutputStream().also {
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray()

    /**
     * Port 0 lets the system pick a free port, which url() reads back from server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
        createContext("/poster.png") { exchange ->
            exchange.sendResponseHeaders(200, png.size.toLong())
            exchange.responseBody.use { it.write(png) }
        }
        createContext("/missing.png") { exchange ->
            exchange.sendResponseHeaders(404, -1)
            exchange.close()
        }
        start()
    }

    /**
     * Stops the server with no delay after each test, freeing its port.
     */
    @After
    fun stopServer() = server.stop(0)

    private fun url(path: String) = "http://localhost:${server.address.port}$path"

    private fun loadAndWait(image: Image, model: ImageModel) {
        image.load(model)
        val deadline = System.currentTimeMillis() + 5000
        // Ends once the view has any drawable or after 5 seconds. Each pass idles the main looper
        // so posted results are delivered.
        while (image.drawable == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun imageShowsTheBitmapOfItsUrlAndTheErrorDrawableWhenTheUrlFails() {
        val image = Image(RuntimeEnvironment.getApplication())

        loadAndWait(image, ImageModel(url = url("/poster.png")))
        val bitmap = (image.drawable as BitmapDrawable).bitmap
        assertEquals(4, bitmap.width)

        // The same Image is reused. errorResourceId names the drawable for a failed URL, and the
        // check only asks that something non-bitmap is shown.
        loadAndWait(image, ImageModel(url = url("/missing.png"), errorResourceId = R.drawable.components_placeholder))
        assertNotNull(image.drawable)
        assertTrue(image.drawable !is BitmapDrawable)
    }
}
