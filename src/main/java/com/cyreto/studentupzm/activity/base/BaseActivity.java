/*
 * Gives every screen a set of shared helpers. onCreate fills activity, context, the DataManager
 * and PopupWindowUtil from getInstance, a new BroadcastUtil and mPageName, then registers the
 * screen with CommonApplication; onDestroy removes it before the superclass runs. Subclasses call
 * setContentView and then the hooks they need. initializeNavigation and setTitleName look up the
 * nav_* views, so they only work after the layout is set. gotoActivity wraps Intent creation, and
 * the loading and empty-state helpers do nothing when the layout lacks their view.
 */
package com.cyreto.studentupzm.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyreto.studentupzm.CommonApplication;
import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.common.DataManager;
import com.cyreto.studentupzm.utils.BroadcastUtil;
import com.cyreto.studentupzm.utils.PopupWindowUtil;

/**
 * Base of every screen. onCreate only sets up the shared fields; subclasses call the hooks
 * (initializeNavigation, initializeView, initializeData, loadDataFromServer) themselves after
 * setContentView.
 */
public abstract class BaseActivity extends Activity {

    /**
     * Both point to this screen, so anonymous listeners and helpers that take an Activity or
     * Context can use them without qualifying this.
     */
    protected Activity activity;
    protected Context context;
    protected DataManager dataManager;
    protected PopupWindowUtil popupWindowUtil;
    protected BroadcastUtil broadcastUtil;
    /**
     * The simple class name, for example "ImageShowActivity" for that screen.
     */
    protected String mPageName;

    protected LinearLayout nav_left;
    protected LinearLayout nav_right;
    protected TextView nav_title;
    protected TextView nav_right_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = this;
        mPageName = getClass().getSimpleName();
        // These come from getInstance rather than being built here, while BroadcastUtil is created
        // anew for each screen.
        dataManager = DataManager.getInstance(this);
        popupWindowUtil = PopupWindowUtil.getInstance(this);
        broadcastUtil = new BroadcastUtil(this);
        ((CommonApplication) getApplication()).addActivity(this);
    }

    @Override
    protected void onDestroy() {
        ((CommonApplication) getApplication()).removeActivity(this);
        super.onDestroy();
    }

    /**
     * Finds the navigation bar of the content view (any part may be absent); the left button
     * closes the screen.
     */
    protected void initializeNavigation() {
        // Any of these can be null when the layout has no such view; only nav_left is checked
        // here, so subclasses must null-check the other three before using them.
        nav_left = (LinearLayout) findViewById(R.id.nav_left);
        nav_title = (TextView) findViewById(R.id.nav_title);
        nav_right = (LinearLayout) findViewById(R.id.nav_right);
        nav_right_tv = (TextView) findViewById(R.id.nav_right_tv);
        if (nav_left != null) {
            nav_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    protected void initializeView() {
    }

    /**
     * The one required hook; onCreate never calls it, so each subclass must call it itself after
     * its views exist.
     */
    protected abstract void initializeData();

    protected void loadDataFromServer() {
    }

    /**
     * Looks the title view up lazily, so it also works when initializeNavigation was never called;
     * a layout without nav_title makes this a no-op.
     */
    protected void setTitleName(String title) {
        if (nav_title == null) {
            nav_title = (TextView) findViewById(R.id.nav_title);
        }
        if (nav_title != null) {
            nav_title.setText(title);
        }
    }

    protected void gotoActivity(Class<? extends Activity> cls) {
        gotoActivity(cls, null);
    }

    /**
     * A null bundle starts the screen with no extras at all.
     */
    protected void gotoActivity(Class<? extends Activity> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * The started screen's result comes back through onActivityResult with this requestCode.
     */
    protected void gotoActivityForResult(Class<? extends Activity> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /** Shows view_loding's llLoding. */
    protected void showLoding() {
        setVisibility(findViewById(R.id.llLoding), View.VISIBLE);
    }

    protected void hideLoding() {
        setVisibility(findViewById(R.id.llLoding), View.GONE);
    }

    /** Shows view_no_data's llNoData. */
    protected void showNoDate() {
        setVisibility(findViewById(R.id.llNoData), View.VISIBLE);
    }

    protected void hideNoDate() {
        setVisibility(findViewById(R.id.llNoData), View.GONE);
    }

    /**
     * The null check lets the loading and no-data helpers be called from screens whose layout
     * lacks llLoding or llNoData.
     */
    private static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
