/*
 * Tests palette caching through Glide. PaletteStreamDecoder decodes an image into a palette with
 * the extra targets, PaletteEncoder writes it to bytes, and the same decoder reads those bytes
 * back into an equal palette. Other cases cover a stream that looks like a cached palette but
 * cannot be read, and PaletteTarget's size request and hand-off.
 */
package com.mivorio.dev687157.app735743;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.bumptech.glide.request.target.SizeReadyCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaletteTest {

    private static PaletteStreamDecoder decoder(Context context) {
        // Pairs a serialized-palette reader with Glide's bitmap stream decoder, so one decoder
        // accepts both cached palettes and raw images.
        return new PaletteStreamDecoder(new SerializedPaletteDecoder(), new StreamBitmapDecoder(context));
    }

    private static byte[] image() {
        // Two flat colours, the left third blue and the rest red, which the test expects to give
        // exactly two swatches.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(230, 40, 40));
        canvas.clipRect(0, 0, 20, 40);
        canvas.drawColor(Color.rgb(30, 60, 200));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG keeps the colours exact, so compression adds no extra swatches.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void imagePaletteSurvivesTheCacheRoundTrip() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Palette palette = (Palette) decoder(context).decode(new ByteArrayInputStream(image()), 60, 40).get();
        // Six default targets plus the eight from PaletteTargets.
        assertEquals(14, palette.getTargets().size());
        assertTrue(palette.getTargets().contains(PaletteTargets.EIGHTH));
        assertEquals(2, palette.getSwatches().size());

        ByteArrayOutputStream cached = new ByteArrayOutputStream();
        assertTrue(new PaletteEncoder(new SerializedPaletteEncoder())
                .encode(new com.bumptech.glide.load.resource.SimpleResource<>(palette), cached));
        // The first byte is 0; the failing-stream test shows that a leading 0 sends input down the
        // palette path.
        assertEquals(0, cached.toByteArray()[0]);

        Palette restored = (Palette) decoder(context).decode(new ByteArrayInputStream(cached.toByteArray()), 60, 40).get();
        // Swatches, targets and the vibrant selection must all survive the round trip.
        assertEquals(palette.getSwatches(), restored.getSwatches());
        assertEquals(palette.getTargets(), restored.getTargets());
        assertEquals(palette.getSwatchForTarget(Target.VIBRANT), restored.getSwatchForTarget(Target.VIBRANT));

        // Glide found GlideConfiguration in the manifest.
        Field format = Glide.class.getDeclaredField("decodeFormat");
        // decodeFormat is private, so reflection is needed to read the configured value.
        format.setAccessible(true);
        assertSame(DecodeFormat.PREFER_ARGB_8888, format.get(Glide.get(context)));
    }

    @Test
    public void markedStreamWithoutAPaletteFails() {
        try {
            // Starts with 0 like a cached palette, but the following bytes are no palette, so
            // decode throws IOException.
            decoder(RuntimeEnvironment.getApplication()).decode(new ByteArrayInputStream(new byte[] {0, 1, 2}), 1, 1);
            // Reaching this line means no exception was thrown.
            fail();
        } catch (IOException e) {
            assertEquals("Cannot read palette", e.getMessage());
        }
    }

    @Test
    public void paletteTargetAsksForTheOriginalSizeAndHandsOnThePalette() {
        Palette[] received = new Palette[1];
        PaletteTarget target = new PaletteTarget(palette -> received[0] = palette);
        int[] size = new int[2];
        // Both dimensions must be SIZE_ORIGINAL, so the palette is taken from an unscaled image.
        target.getSize(new SizeReadyCallback() {
            @Override
            public void onSizeReady(int width, int height) {
                size[0] = width;
                size[1] = height;
            }
        });
        assertEquals(com.bumptech.glide.request.target.Target.SIZE_ORIGINAL, size[0]);
        assertEquals(com.bumptech.glide.request.target.Target.SIZE_ORIGINAL, size[1]);

        // A one-swatch palette built directly is enough to check the hand-off.
        Palette palette = Palette.from(java.util.List.of(new Palette.Swatch(Color.RED, 1)));
        // With a null transition, the target must pass the same instance on to its listener.
        target.onResourceReady(palette, null);
        assertSame(palette, received[0]);
    }
}
