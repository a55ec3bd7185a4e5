package com.mivorio.dev687157.app735743;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes either a palette stream, marked by the leading 0 byte PaletteEncoder writes, or an image
 * stream from which a palette is generated.
 */
public class PaletteStreamDecoder implements ResourceDecoder {

    private final ResourceDecoder<InputStream, Palette> paletteDecoder;
    private final ResourceDecoder<InputStream, Bitmap> bitmapDecoder;

    public PaletteStreamDecoder(ResourceDecoder<InputStream, Palette> paletteDecoder,
            ResourceDecoder<InputStream, Bitmap> bitmapDecoder) {
        this.paletteDecoder = paletteDecoder;
        this.bitmapDecoder = bitmapDecoder;
    }

    @Override
    public String getId() {
        return PaletteStreamDecoder.class.getSimpleName();
    }

    private Resource<Palette> decodePalette(InputStream stream, int width, int height) throws IOException {
        // Wrap the InputStream in a marking input stream, as we are
        // required to check a potential magic and only then actually
        // decide here which one of the decoders should be employed.
        if (!stream.markSupported()) stream = new BufferedInputStream(stream);
        // Only a stream whose markSupported is still false after wrapping reaches this.
        if (!stream.markSupported()) {
            throw new IllegalArgumentException("Cannot peek");
        }

        // Now peek a byte from the stream and see whether we are operating
        // on a Bitmap and need to encode a Palette, or rather know that the
        // stream actually carries a Palette.
        stream.mark(1);

        boolean isBitmapStream;

        // An empty stream returns -1 and is treated as an image stream.
        switch (stream.read()) {
            case 0:
                isBitmapStream = false;
                break;
            default:
                isBitmapStream = true;
        }

        // Reset the stream, we're done determining what encoding it has.
        stream.reset();

        // if this is a bitmap stream we are generating a Palette
        // from an image if this is not a bitmap stream we use the other decoder
        Resource<Palette> paletteResource;
        if (isBitmapStream) {
            // The stream is passed from its start, so the image decoder also sees the peeked byte.
            Resource<Bitmap> bitmapResource = bitmapDecoder.decode(stream, width, height);
            try {
                // The eight PaletteTargets added here are also keyed in SerializablePalette.
                Palette palette = new Palette.Builder(bitmapResource.get()).clearFilters().addTarget(PaletteTargets.FIRST)
                        .addTarget(PaletteTargets.SECOND).addTarget(PaletteTargets.THIRD)
                        .addTarget(PaletteTargets.FOURTH).addTarget(PaletteTargets.FIFTH)
                        .addTarget(PaletteTargets.SIXTH).addTarget(PaletteTargets.SEVENTH)
                        .addTarget(PaletteTargets.EIGHTH)
                        .generate();

                if (palette.getSwatches().isEmpty()) {
                    // no swatches found: generate again with the builder's list cleared
                    Palette.Builder builder = new Palette.Builder(bitmapResource.get()).clearFilters().addTarget(PaletteTargets.FIRST)
                            .addTarget(PaletteTargets.SECOND).addTarget(PaletteTargets.THIRD)
                            .addTarget(PaletteTargets.FOURTH).addTarget(PaletteTargets.FIFTH)
                            .addTarget(PaletteTargets.SIXTH).addTarget(PaletteTargets.SEVENTH)
                            .addTarget(PaletteTargets.EIGHTH);
                    builder.clearTargets();
                    palette = builder.generate();
                }

                paletteResource = new SimpleResource<>(palette);
            } finally {
                // Placed in finally so it runs even when palette generation throws.
                bitmapResource.recycle();
            }
        } else {
            // Re-reads the byte the peek put back, leaving the stream after the marker for
            // paletteDecoder.
            int magic = stream.read();
            if (magic != 0) {
                throw new IOException("Cannot read palette magic.");
            }
            paletteResource = paletteDecoder.decode(stream, width, height);
        }
        return paletteResource;
    }

    @Override
    public Resource decode(Object source, int width, int height) throws IOException {
        return decodePalette((InputStream) source, width, height);
    }
}
