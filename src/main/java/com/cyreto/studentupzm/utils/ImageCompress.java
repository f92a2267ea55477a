package com.cyreto.studentupzm.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;

/**
 * Shrinks a picture to fit the given size and writes it as JPEG to options.destFile.
 */
public class ImageCompress {

    private static final int QUALITY = 80;

    public static class CompressOptions {
        public Uri uri;
        public int maxWidth;
        public int maxHeight;
        /** Where the compressed JPEG is written. */
        public File destFile;
    }

    /**
     * Decodes options.uri scaled down (by powers of two) to at most maxWidth x maxHeight, writes it
     * to options.destFile and returns it; null when the picture can't be read.
     */
    public Bitmap compressFromUri(Context context, CompressOptions options) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapUtil.decode(options.uri, context, bounds);

        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, options.maxWidth, options.maxHeight);
        Bitmap bitmap = BitmapUtil.decode(options.uri, context, decodeOptions);
        if (bitmap == null) {
            return null;
        }
        BitmapUtil.save(bitmap, options.destFile, Bitmap.CompressFormat.JPEG, QUALITY);
        return bitmap;
    }

    private static int sampleSize(int width, int height, int maxWidth, int maxHeight) {
        int sampleSize = 1;
        while (width / sampleSize > maxWidth || height / sampleSize > maxHeight) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}
