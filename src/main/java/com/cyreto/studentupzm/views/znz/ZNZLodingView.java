/*
 * A loading indicator that inflates its layout and adds it so it fills this container. It then
 * starts a frame animation on the layout's image as soon as the view is constructed.
 */
package com.cyreto.studentupzm.views.znz;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.utils.ViewHolder;

public class ZNZLodingView extends LinearLayout {
    private Context context;
    private AnimationDrawable animationDrawable;
    public ZNZLodingView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ZNZLodingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ZNZLodingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init(){
        // The view is inflated with a null root, so the XML root's layout params are dropped; the
        // explicit FILL_PARENT params below replace them before addView.
        View view = LayoutInflater.from(context).inflate(R.layout.view_loding, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        view.setLayoutParams(lp);
        addView(view);
        ImageView ivShow =(ImageView) ViewHolder.init(view, R.id.ivShow);
        ivShow.setImageDrawable(context.getResources().getDrawable(R.drawable.anim_loding));
        // The cast only succeeds if anim_loding is an animation-list drawable; any other drawable
        // type throws ClassCastException here.
        animationDrawable = (AnimationDrawable) ivShow.getDrawable();
        animationDrawable.start();
    }
}
