package com.quadevio.couple.photo.clipImage

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "mdpi")
class ClipImageLayoutTest {

    @Test
    fun clipTakesThePictureUnderTheCentredFrameAtTheFrameRatio() {
        // 400 x 800 picture: top half red, bottom half blue.
        val picture = Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888)
        Canvas(picture).apply {
            drawColor(Color.RED)
            drawRect(0f, 400f, 400f, 800f, Paint().apply { color = Color.BLUE })
        }
        val view = ClipImageLayout(RuntimeEnvironment.getApplication())
        view.setHeightWidthScale(0.5f)
        view.setImageBitmap(picture)
        view.layout(0, 0, 1000, 2000)

        // The frame is twice as wide as high; the picture starts just covering it, centred, so
        // the clip is the full width and rows 300..500.
        val clipped = view.clip()
        assertEquals(400, clipped.width)
        assertEquals(200, clipped.height)
        assertEquals(Color.RED, clipped.getPixel(200, 50))
        assertEquals(Color.BLUE, clipped.getPixel(200, 150))
    }
}
