package com.mivorio.dev687157.app735743;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class SampledBitmapDecoder {

    /**
     * When above 0 these cap the requested size; 0 leaves the request as given.
     */
    static int maxWidth;
    static int maxHeight;

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        final int effectiveReqWidth = maxWidth > 0 ? maxWidth : reqWidth;
        final int effectiveReqHeight = maxHeight > 0 ? maxHeight : reqHeight;

        if (reqWidth > effectiveReqWidth) {
            reqWidth = effectiveReqWidth;
        }
        if (reqHeight > effectiveReqHeight) {
            reqHeight = effectiveReqHeight;
        }

        // Doubling keeps a power of two. 4000x3000 against 1024x1024 goes 1, 2, 4 and decodes at
        // 1000x750.
        if (height > reqHeight || width > reqWidth) {

            while ((height / inSampleSize) > reqHeight
                    || (width / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public static Bitmap decode(InputStream stream) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass only fills outWidth and outHeight and returns no bitmap, but it consumes the
        // stream, so the start is marked first; a stream that cannot mark is buffered.
        if (!stream.markSupported()) {
            stream = new BufferedInputStream(stream);
        }
        stream.mark(Integer.MAX_VALUE);
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(stream, null, options);

        final int reqWidth = 1024;
        final int reqHeight = 1024;
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        // Rewind the stream
        try {
            // Returns to the mark set before the bounds pass.
            stream.reset();
        } catch (IOException e) {
            // Nothing to do
        }

        return BitmapFactory.decodeStream(stream, null, options);
    }
}
