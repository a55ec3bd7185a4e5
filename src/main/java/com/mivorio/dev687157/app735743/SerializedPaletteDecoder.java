package com.mivorio.dev687157.app735743;

import com.bumptech.glide.load.resource.SimpleResource;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class SerializedPaletteDecoder implements com.bumptech.glide.load.ResourceDecoder {

    /**
     * Expects exactly one serialized SerializablePalette; width and height are ignored.
     */
    private static com.bumptech.glide.load.engine.Resource<android.support.v7.graphics.Palette> readPalette(InputStream stream) throws IOException {
        try {
            ObjectInputStream inputStream = new ObjectInputStream(stream);
            SerializablePalette palette = (SerializablePalette) inputStream.readObject();
            return new SimpleResource<>(palette.palette);
        } catch (final Exception e) {
            // Any failure, including a wrong class or a missing stream header, is rethrown as
            // IOException with its cause kept.
            throw new IOException("Cannot read palette", e);
        }
    }

    @Override
    public String getId() {
        return SerializedPaletteDecoder.class.getSimpleName();
    }

    @Override
    public com.bumptech.glide.load.engine.Resource decode(Object source, int width, int height) throws IOException {
        return readPalette((InputStream) source);
    }
}
