package com.cyreto.studentupzm.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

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
        decode(context, options.uri, bounds);

        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, options.maxWidth, options.maxHeight);
        Bitmap bitmap = decode(context, options.uri, decodeOptions);
        if (bitmap == null) {
            return null;
        }
        if (options.destFile != null) {
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(options.destFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                close(out);
            }
        }
        return bitmap;
    }

    private static int sampleSize(int width, int height, int maxWidth, int maxHeight) {
        int sampleSize = 1;
        if (maxWidth <= 0 || maxHeight <= 0) {
            return sampleSize;
        }
        while (width / sampleSize > maxWidth || height / sampleSize > maxHeight) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options opts) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in, null, opts);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
