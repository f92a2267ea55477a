package com.cyreto.studentupzm.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.cyreto.studentupzm.https.VolleyUtil;
import com.cyreto.studentupzm.https.ZnzHttpClient;
import com.cyreto.studentupzm.views.image.HttpImageCache;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loads network images into ImageViews through Volley, optionally cut to a circle (avatars).
 */
public class ImageNetwrokUtil {

    private static final Pattern SCHEME_HOST = Pattern.compile("^https?://[^/?#]+");

    private static ImageNetwrokUtil instance;

    private final RequestQueue queue;
    private final ImageLoader imageLoader;
    /** The request last started for each view, so a reused row drops its older one. */
    private final Map<ImageView, ImageContainer> requests = new WeakHashMap<ImageView, ImageContainer>();

    private ImageNetwrokUtil(RequestQueue queue) {
        this.queue = queue;
        imageLoader = new ImageLoader(queue, HttpImageCache.newInstance());
    }

    /** One instance per image queue (VolleyUtil keeps one queue per application). */
    public static synchronized ImageNetwrokUtil getInstance(Context context) {
        RequestQueue queue = VolleyUtil.getHttpImageViewQueue(context);
        if (instance == null || instance.queue != queue) {
            instance = new ImageNetwrokUtil(queue);
        }
        return instance;
    }

    /**
     * Image URLs carry no "/api" path: with the server setting (ZnzHttpClient.SERVER_PROPERTY) the
     * scheme and host of an absolute http(s) URL are replaced by it and the rest is kept.
     */
    public static String url(String url) {
        String server = System.getProperty(ZnzHttpClient.SERVER_PROPERTY);
        if (TextUtils.isEmpty(server) || url == null) {
            return url;
        }
        Matcher matcher = SCHEME_HOST.matcher(url);
        if (!matcher.find()) {
            return url;
        }
        return server + url.substring(matcher.end());
    }

    /**
     * Shows the image at url in view; round cuts it to a circle. A blank url leaves the view as
     * it is. Must be called on the main thread.
     */
    public void setBitmap(String url, final ImageView view, final boolean round) {
        ImageContainer old = requests.remove(view);
        if (old != null) {
            old.cancelRequest();
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageContainer container = imageLoader.get(url(url), new ImageListener() {
            @Override
            public void onResponse(ImageContainer response, boolean isImmediate) {
                Bitmap bitmap = response.getBitmap();
                if (bitmap != null) {
                    view.setImageBitmap(round ? toCircle(bitmap) : bitmap);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("ImageNetwrokUtil", "image failed: " + error);
            }
        });
        requests.put(view, container);
    }

    private static Bitmap toCircle(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        if (size <= 0) {
            return source;
        }
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        float r = size / 2f;
        canvas.translate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        canvas.drawCircle(source.getWidth() / 2f, source.getHeight() / 2f, r, paint);
        return output;
    }
}
