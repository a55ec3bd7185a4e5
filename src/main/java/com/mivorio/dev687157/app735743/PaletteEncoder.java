package com.mivorio.dev687157.app735743;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the 0 marker byte that PaletteStreamDecoder checks, then the wrapped encoder's output.
 */
public class PaletteEncoder implements ResourceEncoder {

    private final ResourceEncoder<Palette> encoder;

    public PaletteEncoder(ResourceEncoder<Palette> encoder) {
        this.encoder = encoder;
    }

    @Override
    public String getId() {
        return PaletteEncoder.class.getSimpleName();
    }

    private boolean encodePalette(Resource<Palette> resource, OutputStream stream) {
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
        return encodePalette((Resource<Palette>) resource, stream);
    }
}
