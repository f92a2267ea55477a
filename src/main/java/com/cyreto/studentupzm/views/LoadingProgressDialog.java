/*
 * Title-less dialog showing the loading_progress_dialog layout; a tap outside it does not close
 * it.
 */
package com.cyreto.studentupzm.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.cyreto.studentupzm.R;

/**
 * Modal "加载中" dialog shown while a request runs.
 */
public class LoadingProgressDialog extends Dialog {

    public LoadingProgressDialog(Context context) {
        super(context);
        // Has to come before setContentView, or the feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loading_progress_dialog);
        setCanceledOnTouchOutside(false);
    }
}
