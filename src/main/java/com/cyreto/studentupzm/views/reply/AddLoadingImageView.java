/*
 * Frame container that inflates a layout holding an image view and a loading frame. Both are
 * exposed through getters, so callers set pictures, tags and click listeners on them directly.
 * QuestionAddImageView and PostAnswerView build these as grid slots.
 */
package com.cyreto.studentupzm.views.reply;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.utils.ViewHolder;

public class AddLoadingImageView extends FrameLayout {

    private static final String TAG = AddLoadingImageView.class.getSimpleName();
    private Context context;
    private View frame_view;
    private ImageView view_image;
    private FrameLayout view_loading;

    public AddLoadingImageView(Context context) {
        super(context);
        initializeView(context);
    }

    public AddLoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }

    private void initializeView(Context context) {
        this.context = context;
        // With this as root the inflated children attach to this frame, and the returned view is
        // this frame itself.
        frame_view = LayoutInflater.from(context).inflate(R.layout.view_add_loading_imageview, this);
        view_image = ViewHolder.init(frame_view, R.id.view_image);
        view_loading = ViewHolder.init(frame_view, R.id.view_loading);
    }

    public ImageView getView_image() {
        return view_image;
    }

    public FrameLayout getView_loading() {
        return view_loading;
    }
}
