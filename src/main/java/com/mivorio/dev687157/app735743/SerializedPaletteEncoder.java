/*
 * Glide encoder that writes a Palette as a Java-serialized SerializablePalette, the format
 * SerializedPaletteDecoder reads back. Success is reported as a boolean instead of an exception.
 */
package com.mivorio.dev687157.app735743;

import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class SerializedPaletteEncoder implements ResourceEncoder {

    private static boolean writePalette(Resource<Palette> resource, OutputStream stream) {
        final Palette palette = resource.get();
        SerializablePalette serializablePalette = new SerializablePalette(palette);

        // The result stays false unless writing and flushing both finish without an IOException.
        boolean result = false;
        try {
            ObjectOutputStream outputStream = new ObjectOutputStream(stream);
            outputStream.writeObject(serializablePalette);
            // The flush pushes the object stream's buffered bytes into the caller's stream. That
            // stream is not closed here, so the caller still owns it.
            outputStream.flush();
            result = true;
        } catch (IOException e) {
            // Nothing to do
        }
        return result;
    }

    @Override
    public String getId() {
        return SerializedPaletteEncoder.class.getSimpleName();
    }

    @Override
    public boolean encode(Object resource, OutputStream stream) {
        return writePalette((Resource<Palette>) resource, stream);
    }
}
