/*
 * Fragment counterpart of the list screen: it inflates R.layout.home, finds the refresh list in it
 * and registers itself as the click and pull listener. Pull callbacks post a runnable to run one
 * second later, which sets the page counter and state and then calls refreshOrLoadmore. That
 * method is empty here, so a subclass does all fetching and must end the indicators with
 * stopRefreshOrLoadmore. Unlike the activity version, nothing here checks the network or rolls
 * back the page index.
 */
package com.cyreto.studentupzm.activity.base;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.bean.BaseModel;
import com.cyreto.studentupzm.utils.ViewHolder;
import com.cyreto.studentupzm.views.xlistview.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class BaseListFragment<T extends BaseModel> extends BaseFragment implements AdapterView.OnItemClickListener, RefreshListView.IXListViewListener {

    private static final String TAG = BaseListFragment.class.getSimpleName();

    protected View view_loading;
    protected RefreshListView data_listview;
    protected List<T> dataList = new ArrayList<>();

    private View frame_view;
    private Handler mHandler = new Handler();
    protected int currentPageIndex = 1;
    protected STATE scrollState = STATE.REFRESH;

    protected enum STATE {
        REFRESH, LOADMORE
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        frame_view = inflater.inflate(R.layout.home, container, false);
        // The list is wired before the view is returned, so data_listview is set by the time later
        // lifecycle calls run.
        initializeView(frame_view);
        return frame_view;
    }

    protected void initializeView(View view) {

        data_listview = (RefreshListView) ViewHolder.init(view, R.id.data_listview);
        data_listview.setOnItemClickListener(this);
        data_listview.setXListViewListener(this);
        data_listview.setPullLoadEnable(false);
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
                // A failed or empty load-more leaves the counter advanced, so a subclass that
                // wants to retry the same page has to decrement it itself.
                currentPageIndex++;
                scrollState = STATE.LOADMORE;
                refreshOrLoadmore(currentPageIndex, STATE.LOADMORE);
            }
        }, 1000);
    }

    /**
     * 刷新或加载下一页的数据
     *
     * @param currentPageIndex 要加载的页的下标
     */
    protected void refreshOrLoadmore(int currentPageIndex, STATE state) {

    }

    protected void stopRefreshOrLoadmore() {
        data_listview.stopRefresh();
        data_listview.stopLoadMore();
        data_listview.setRefreshTime("刚刚");
    }

    protected void resetRefresh() {
        // Scrolls to the first row and marks the state as REFRESH before startRefresh, so code
        // reading scrollState during that refresh sees a refresh.
        data_listview.setSelection(0);
        scrollState = STATE.REFRESH;
        data_listview.startRefresh();
    }


}
