/*
 * Runs paging for a pull-to-refresh list screen through a page counter and a REFRESH/LOADMORE
 * state, both held in fields that subclasses read. The list view reports pull gestures to
 * onRefresh and onLoadMore. Each of these posts a runnable on a Handler to run one second later,
 * and that runnable updates the counter and state and then calls refreshOrLoadmore with the page
 * to fetch. Pull-to-load starts switched off in initializeView, so only refresh gestures reach
 * this class until a subclass turns it on.
 */
package com.cyreto.studentupzm.activity.base;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.bean.BaseModel;
import com.cyreto.studentupzm.utils.NetUtil;
import com.cyreto.studentupzm.utils.ViewHolder;
import com.cyreto.studentupzm.views.xlistview.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged pull-to-refresh list screen. Subclasses fetch a page in refreshOrLoadmore and end the
 * indicators with stopRefreshOrLoadmore; offline, this class ends them.
 */
public class BaseListActivity<T extends BaseModel> extends BaseActivity implements AdapterView.OnItemClickListener, RefreshListView.IXListViewListener {

    private static final String TAG = BaseListActivity.class.getSimpleName();

    protected View view_loading;
    protected RefreshListView data_listview;
    /**
     * DemoListActivity passes this same list to its adapter in initializeView.
     */
    protected List<T> dataList = new ArrayList<>();

    private View frame_view;
    private Handler mHandler = new Handler();
    /**
     * Pages count from 1: a refresh sets 1, a load-more adds one before fetching, and an offline
     * load-more takes that one back.
     */
    protected int currentPageIndex = 1;
    protected STATE scrollState = STATE.REFRESH;

    public enum STATE {
        REFRESH, LOADMORE
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initializeView() {

        // The lookup needs a layout containing R.id.data_listview to be set already, so subclasses
        // call setContentView before this runs.
        data_listview = (RefreshListView) ViewHolder.init(this, R.id.data_listview);
        data_listview.setOnItemClickListener(this);
        data_listview.setXListViewListener(this);
        data_listview.setPullLoadEnable(false);
    }


    @Override
    protected void initializeData() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onRefresh() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                currentPageIndex = 1;
                scrollState = STATE.REFRESH;
                refreshOrLoadmore(currentPageIndex, STATE.REFRESH);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The counter is raised before the fetch. With pages 1 and 2 loaded this asks for
                // page 3, and if offline the base refreshOrLoadmore turns it back to 2.
                currentPageIndex++;
                scrollState = STATE.LOADMORE;
                refreshOrLoadmore(currentPageIndex, STATE.LOADMORE);

            }
        }, 1000);
    }

    /**
     * 刷新或加载下一页的数据. Offline no page is fetched: the indicators stop and a load-more
     * gives back the page index it took.
     *
     * @param currentPageIndex 要加载的页的下标
     */
    protected void refreshOrLoadmore(int currentPageIndex, STATE state) {
        if (!NetUtil.isNetworkAvailable(this)) {
            stopRefreshOrLoadmore();
            // The this. prefix is required because the parameter shadows the field; the parameter
            // itself keeps the advanced value.
            if (state == STATE.LOADMORE) this.currentPageIndex--;
        }
    }

    protected void stopRefreshOrLoadmore() {
        data_listview.stopRefresh();
        data_listview.stopLoadMore();
        data_listview.setRefreshTime("刚刚");
    }

    protected void resetRefresh() {

        data_listview.setSelection(0);
        scrollState = STATE.REFRESH;
        data_listview.startRefresh();
    }

    protected void gotoTop() {
        data_listview.setSelection(0);
    }
}
