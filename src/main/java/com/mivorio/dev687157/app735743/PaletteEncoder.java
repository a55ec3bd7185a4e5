package com.mivorio.dev687157.app735743;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the 0 marker byte that PaletteStreamDecoder checks, then the wrapped encoder's output.
 */
public class PaletteEncoder implements com.bumptech.glide.load.ResourceEncoder {

    private final com.bumptech.glide.load.ResourceEncoder<android.support.v7.graphics.Palette> encoder;

    public PaletteEncoder(com.bumptech.glide.load.ResourceEncoder<android.support.v7.graphics.Palette> encoder) {
        this.encoder = encoder;
    }

    @Override
    public String getId() {
        return PaletteEncoder.class.getSimpleName();
    }

    private boolean encodePalette(com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette> resource, OutputStream stream) {
        boolean result = false;
        try {
            // Always write out the Palette marker first, so that the
            // respective Decoder spawned during decoding can ensure to be
            // decoding the right stream.
            stream.write(0);
            // An IOException from either write returns false; the marker may already be in the
            // stream by then.
            result = encoder.encode(resource, stream);
        } catch (IOException e) {
            // Nothing to do
        }
        return result;
    }

    @Override
    public boolean encode(Object resource, OutputStream stream) {
        return encodePalette((com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette>) resource, stream);
    }
}
