package com.cyreto.studentupzm.views.image;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.cyreto.studentupzm.utils.ImageNetwrokUtil;

/**
 * ImageView that loads its picture from a URL through a Volley ImageLoader, after Volley's
 * NetworkImageView. The URL goes to the server named by the "studentupzm.server" setting
 * (ImageNetwrokUtil.url). Load-state changes are reported to an IHttpImageCallbak: 0 when a
 * request starts, 1 when the picture is shown, -1 when loading failed.
 */
public class NetworkImageView extends ImageView {

    private static final int STATE_LOADING = 0;
    private static final int STATE_LOADED = 1;
    private static final int STATE_FAILED = -1;

    private String mUrl;
    private int mDefaultImageId;
    private int mErrorImageId;
    private ImageLoader mImageLoader;
    private ImageContainer mImageContainer;
    private IHttpImageCallbak mIHttpImageCallbak;

    public NetworkImageView(Context context) {
        this(context, null);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads the picture at url; the request is sent once the view has been laid out.
     */
    public void setImageUrl(String url, ImageLoader imageLoader) {
        mUrl = ImageNetwrokUtil.url(url);
        mImageLoader = imageLoader;
        loadImageIfNecessary(false);
    }

    /** Image shown while the picture loads (0 = none). */
    public void setDefaultImageResId(int defaultImage) {
        mDefaultImageId = defaultImage;
    }

    /** Image shown when loading fails (0 = none). */
    public void setErrorImageResId(int errorImage) {
        mErrorImageId = errorImage;
    }

    public void setIHttpImageCallbak(IHttpImageCallbak callbak) {
        mIHttpImageCallbak = callbak;
    }

    private void loadImageIfNecessary(final boolean isInLayoutPass) {
        // No URL was ever given: keep whatever image the view already shows.
        if (mImageLoader == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        boolean wrapWidth = false, wrapHeight = false;
        if (getLayoutParams() != null) {
            wrapWidth = getLayoutParams().width == LayoutParams.WRAP_CONTENT;
            wrapHeight = getLayoutParams().height == LayoutParams.WRAP_CONTENT;
        }
        // Not laid out yet and not wrapping its content: wait for onLayout.
        if (width == 0 && height == 0 && !(wrapWidth && wrapHeight)) {
            return;
        }
        if (TextUtils.isEmpty(mUrl)) {
            if (mImageContainer != null) {
                mImageContainer.cancelRequest();
                mImageContainer = null;
            }
            setDefaultImageOrNull();
            return;
        }
        if (mImageContainer != null && mImageContainer.getRequestUrl() != null) {
            if (mImageContainer.getRequestUrl().equals(mUrl)) {
                return;
            }
            mImageContainer.cancelRequest();
            setDefaultImageOrNull();
        }
        int maxWidth = wrapWidth ? 0 : width;
        int maxHeight = wrapHeight ? 0 : height;
        changeState(STATE_LOADING);
        mImageContainer = mImageLoader.get(mUrl, new ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mErrorImageId != 0) {
                    setImageResource(mErrorImageId);
                }
                changeState(STATE_FAILED);
            }

            @Override
            public void onResponse(final ImageContainer response, boolean isImmediate) {
                // An immediate answer inside a layout pass must not request another layout now.
                if (isImmediate && isInLayoutPass) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            onResponse(response, false);
                        }
                    });
                    return;
                }
                if (response.getBitmap() != null) {
                    setImageBitmap(response.getBitmap());
                    changeState(STATE_LOADED);
                } else if (mDefaultImageId != 0) {
                    setImageResource(mDefaultImageId);
                }
            }
        }, maxWidth, maxHeight, getScaleType());
    }

    private void setDefaultImageOrNull() {
        if (mDefaultImageId != 0) {
            setImageResource(mDefaultImageId);
        } else {
            setImageBitmap(null);
        }
    }

    private void changeState(int state) {
        if (mIHttpImageCallbak != null) {
            mIHttpImageCallbak.httpImageStatedChange(state);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        loadImageIfNecessary(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mImageContainer != null) {
            mImageContainer.cancelRequest();
            setImageBitmap(null);
            mImageContainer = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }
}
