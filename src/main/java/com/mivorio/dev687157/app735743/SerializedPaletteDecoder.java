/*
 * Glide decoder that reads one Java-serialized SerializablePalette from a stream and returns its
 * palette. It pairs with SerializedPaletteEncoder.
 */
package com.mivorio.dev687157.app735743;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class SerializedPaletteDecoder implements ResourceDecoder {

    private static Resource<Palette> readPalette(InputStream stream) throws IOException {
        try {
            // The stream must start with the header that ObjectOutputStream writes.
            ObjectInputStream inputStream = new ObjectInputStream(stream);
            SerializablePalette palette = (SerializablePalette) inputStream.readObject();
            return new SimpleResource<>(palette.palette);
        } catch (final Exception e) {
            throw new IOException("Cannot read palette", e);
        }
    }

    @Override
    public String getId() {
        return SerializedPaletteDecoder.class.getSimpleName();
    }

    @Override
    public Resource decode(Object source, int width, int height) throws IOException {
        return readPalette((InputStream) source);
    }
}
