/*
 * Network image view that loads pictures through Volley's ImageLoader, using a request queue from
 * VolleyUtil and a cache from HttpImageCache. Both constructors run initialize, which records the
 * context and applies the default and error placeholder ids, 0 until the setters change them. Each
 * loadHttpImage call builds a new ImageLoader and hands it with the url to the inherited
 * setImageUrl. The callback overload registers the callback before loading starts.
 */
package com.cyreto.studentupzm.views.image;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.toolbox.ImageLoader;
import com.cyreto.studentupzm.https.VolleyUtil;

public class HttpImageView extends NetworkImageView {

    private static final String TAG = HttpImageView.class.getSimpleName();
    private Context context;
    private ImageLoader mImageLoader;

    /**
     * Placeholder resource ids; both start at 0 and are applied in initialize.
     */
    private int default_image = 0;
    private int error_image = 0;

    public HttpImageView(Context context) {
        super(context);
        initialize(context);
    }

    public HttpImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    private void initialize(Context context) {
        this.context = context;
        //设置加载图片的默认资源 ，此方法继承自NetworkImageView
        setDefaultImageResId(default_image);
        //设置加载失败时的资源
        setErrorImageResId(error_image);
    }

    /**
     * 加载图片
     *
     * @param url
     */
    public void loadHttpImage(String url) {
        // A new ImageLoader is built on every call, from the context's queue and a cache from
        // HttpImageCache.newInstance.
        mImageLoader = new ImageLoader(VolleyUtil.getHttpImageViewQueue(context), HttpImageCache.newInstance());
        setImageUrl(url, mImageLoader);
    }

    /**
     * 加载图片,并需要处理加载到后的改变状态
     *
     * @param url
     * @param mIHttpImageCallbak
     */
    public void loadHttpImage(String url, IHttpImageCallbak mIHttpImageCallbak) {
        // The callback is set before the load begins, so it is already registered when loading
        // starts.
        setIHttpImageCallbak(mIHttpImageCallbak);
        loadHttpImage(url);
    }

    /**
     * 设置加载图片的默认资源 ，此方法继承自NetworkImageView
     *
     * @param default_image
     */
    public void setDefault_image(int default_image) {
        // The field and the inherited setting are updated together, so the field reflects the id
        // in use.
        this.default_image = default_image;
        setDefaultImageResId(default_image);
    }

    /**
     * 设置加载失败时的资源
     *
     * @param error_image
     */
    public void setError_image(int error_image) {
        this.error_image = error_image;
        setErrorImageResId(error_image);
    }
}
