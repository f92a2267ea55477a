/*
 * Shows one circle module's posts: a header with a two-page pager of featured people, a short list
 * of pinned top posts and a filter bar, placed above the base class's paged list of posts.
 * onCreate fills the area options, builds the views, sends three requests (featured people, top
 * posts, first page of posts) and then wires the grid adapters. The request callbacks fill
 * gvList1/gvList2, list and dataList and notify the adapters bound to them. The fields areaName,
 * essence, hot, really and top hold the current query; they are written when a tab or area is
 * chosen and reused for paging and for reloading after a post is sent. menuState records whether
 * the area dropdown is open, closed or replaced by another tab, and decides what a tap on the all
 * tab does.
 */
package com.cyreto.studentupzm.activity.post;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.base.BaseListActivity;
import com.cyreto.studentupzm.adapter.circle.CircleListNewAdapter;
import com.cyreto.studentupzm.adapter.circle.CircleListNewTopAdapter;
import com.cyreto.studentupzm.adapter.circle.CirclePeopleAdapter;
import com.cyreto.studentupzm.adapter.home.ViewpagerAdapter;
import com.cyreto.studentupzm.adapter.school.DialogCircleAdapter;
import com.cyreto.studentupzm.bean.PostListNewModel;
import com.cyreto.studentupzm.bean.PostNewModel;
import com.cyreto.studentupzm.bean.WeekManShowModel;
import com.cyreto.studentupzm.common.Constants;
import com.cyreto.studentupzm.https.ZnzHttpClient;
import com.cyreto.studentupzm.https.ZnzHttpResponse;
import com.cyreto.studentupzm.utils.NetUtil;
import com.cyreto.studentupzm.utils.PopupWindowUtil;
import com.cyreto.studentupzm.utils.ViewHolder;
import com.cyreto.studentupzm.views.ContrastListView;
import com.cyreto.studentupzm.views.LoadingProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class CircleDetailActivity extends BaseListActivity<PostListNewModel> implements View.OnClickListener {

    /**
     * llAllDown is the panel opened and closed from llAll; llAll, llEssence, llHot and llTrue are
     * the four filter tabs; llLoading and llNoContent are the loading and empty-state views
     * switched by the request callbacks.
     */
    private LinearLayout llLoading, llAll, llEssence, llHot, llTrue, llNoContent, llAllDown,
            llSendPost;
    /**
     * ivLeft and ivRight move the pager to the other page, and only the arrow leading to the page
     * not shown is visible and clickable. ivUpOrDown is the arrow on the all tab, and its drawable
     * follows menuState.
     */
    private ImageView ivLeft, ivRight, ivUpOrDown;
    private View whiteView;
    private ContrastListView lvPostList;
    private ListView lvDialog;
    /**
     * tvOne to tvFour are per-tab indicators; changeUI makes exactly one of them visible, matching
     * the highlighted tab label.
     */
    private TextView tvAll, tvEssence, tvHot, tvTrue, tvOne, tvTwo, tvThree, tvFour;
    private LoadingProgressDialog pd;
    private GridView gridView1, gridView2;
    private ViewpagerAdapter vpAdapter;
    private ViewPager viewPager;
    /**
     * Holds the two inflated pager pages, each with one grid; index 0 is the page holding
     * gridView1.
     */
    private List<View> vpList = new ArrayList<View>();
    private CirclePeopleAdapter gvAdapter1, gvAdapter2;
    /**
     * adapter drives the main paged list over the base class's dataList; adapter1 drives the
     * top-post list over list.
     */
    private CircleListNewAdapter<PostNewModel> adapter;
    private CircleListNewTopAdapter<PostNewModel> adapter1;
    /**
     * id is the module id from the intent and is sent as moduleId with every request. areaName,
     * essence, hot, really and top keep the current filter as request strings ("true", "false" or
     * null), so paging and reloads repeat the same query. areaName is null when the first option
     * of list1 is chosen.
     */
    private String id, name, areaName, essence, hot, really, top;
    /**
     * gvList1 gets the first four featured people and gvList2 the rest; getDataList holds the last
     * weekManShow response they are split from.
     */
    private List<WeekManShowModel> gvList1 = new ArrayList<WeekManShowModel>();
    private List<WeekManShowModel> gvList2 = new ArrayList<WeekManShowModel>();
    private List<WeekManShowModel> getDataList = new ArrayList<WeekManShowModel>();
    /**
     * Top posts shown in lvPostList. It is replaced on each top-post response and cleared when a
     * flag tab is chosen, and its size also feeds the empty-state checks.
     */
    private List<PostListNewModel> list = new ArrayList<PostListNewModel>();
    private int index;
    /**
     * Area options for the dropdown; the first entry means no area filter.
     */
    private List<String> list1 = new ArrayList<String>();
    private PopupWindowUtil popupWindowUtil;
    /**
     * -1 while the essence, hot or really tab is active, 1 when the all tab is active with its
     * dropdown closed, 2 while the dropdown is open; initializeView moves it from -1 to 1.
     */
    private int menuState = -1;
    /**
     * Runs UI actions chosen by message code: 0 applies the area at index arg1 of list1, 1 closes
     * the dropdown, 2 opens the post-send screen for module arg1, and 3 shows the second guide
     * dialog once.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Relabels the all tab, shows the progress dialog, reloads the top posts and
                    // page currentPageIndex of posts for the chosen area, and resets the flag
                    // filters.
                    tvAll.setText(list1.get(msg.arg1));
                    showPd(activity);
                    // The first entry drops the area filter by sending null, and any other entry
                    // is sent as areaName. Both paths store top as "false", so refreshOrLoadmore
                    // and onActivityResult repeat the same query.
                    if (list1.get(msg.arg1).equals("全部")) {
                        requestPostListTop(id, null);
                        requestPostList(id, null, currentPageIndex, Constants.PAGE_SIZE,
                                null, null, null, "false");
                        areaName = null;
                        hot = null;
                        essence = null;
                        really = null;
                        top = "false";
                    } else {
                        index = msg.arg1;
                        requestPostListTop(id, list1.get(index));
                        requestPostList(id, list1.get(msg.arg1),
                                currentPageIndex, Constants.PAGE_SIZE, null,
                                null, null, "false");
                        areaName = list1.get(msg.arg1);
                        hot = null;
                        essence = null;
                        really = null;
                        top = "false";
                    }
                    hideLinearLayout();
                    break;
                case 1:
                    hideLinearLayout();
                    break;
                case 2:
                    // Dismisses the send-post popup before leaving; the module id arrives in arg1
                    // and is passed on as a string extra.
                    popupWindowUtil.cancalSendPost();
                    Bundle bundle = new Bundle();
                    bundle.putString("id", msg.arg1 + "");
                    gotoActivity(CirclePostSendActivity.class, bundle);
                    break;
                case 3:
                    // The guide_two flag is saved after the first showing, so the guide anchored
                    // to llAll is not shown again while that flag stays stored.
                    if (!dataManager.readBooleanTempData("guide_two")) {
                        popupWindowUtil.createGuideDialog2(CircleDetailActivity.this, llAll);
                        dataManager.saveBooleanTempData("guide_two", true);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Only onPageSelected has work to do; the scroll callbacks are left empty.
     */
    private ViewPager.OnPageChangeListener onPageScrolledListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // The pager has two pages. On page 0 only the right arrow is shown and clickable, and
            // on page 1 only the left one, so the visible arrow leads to the other page.
            if (position == 0) {
                ivLeft.setVisibility(View.INVISIBLE);
                ivRight.setVisibility(View.VISIBLE);
                ivLeft.setClickable(false);
                ivRight.setClickable(true);
            } else if (position == 1) {
                ivRight.setVisibility(View.INVISIBLE);
                ivLeft.setVisibility(View.VISIBLE);
                ivRight.setClickable(false);
                ivLeft.setClickable(true);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_detail);
        popupWindowUtil = PopupWindowUtil.getInstance(this);
        // id and name come from the launching intent; id is the module every request filters by,
        // and name becomes the title.
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        // The area options must be in list1 before initializeView wraps it in DialogCircleAdapter.
        list1.add("全部");
        list1.add("玄武圈");
        list1.add("秦淮圈");
        list1.add("建邺圈");
        list1.add("鼓楼圈");
        list1.add("浦口圈");
        list1.add("江宁圈");
        list1.add("雨花台圈");
        list1.add("栖霞圈");
        // The views must exist before loadDataFromServer shows llLoading. initializeData then
        // creates the grid adapters that the weekManShow callback later notifies.
        initializeNavigation();
        initializeView();
        loadDataFromServer();
        initializeData();
    }

    @Override
    protected void initializeNavigation() {
        super.initializeNavigation();
        setTitleName(name);
        // The right navigation button opens post search through onClick.
        nav_right.setVisibility(View.VISIBLE);
        nav_right.setOnClickListener(this);
    }

    @Override
    protected void initializeView() {
        super.initializeView();
        // lvPostList is looked up inside this header rather than the activity. The header is added
        // to data_listview below, so it scrolls with the posts and shifts their click positions.
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_other_circle_detail, null);
        lvPostList = (ContrastListView) ViewHolder.init(headerView, R.id.lvPostList);
        viewPager = (ViewPager) ViewHolder.init(this, R.id.viewPager);
        llNoContent = (LinearLayout) ViewHolder.init(this, R.id.llNoContent);
        llLoading = (LinearLayout) ViewHolder.init(this, R.id.llLoading);
        llAllDown = (LinearLayout) ViewHolder.init(this, R.id.llAllDown);
        lvDialog = (ListView) ViewHolder.init(this, R.id.lvDialog);
        whiteView = ViewHolder.init(this, R.id.whiteView);
        whiteView.setOnClickListener(this);
        ivLeft = (ImageView) ViewHolder.init(this, R.id.ivLeft);
        ivLeft.setOnClickListener(this);
        ivRight = (ImageView) ViewHolder.init(this, R.id.ivRight);
        ivRight.setOnClickListener(this);
        llSendPost = (LinearLayout) ViewHolder.init(this, R.id.llSendPost);
        llSendPost.setOnClickListener(this);
        llAll = (LinearLayout) ViewHolder.init(this, R.id.llAll);
        llAll.setOnClickListener(this);
        llEssence = (LinearLayout) ViewHolder.init(this, R.id.llEssence);
        llEssence.setOnClickListener(this);
        llHot = (LinearLayout) ViewHolder.init(this, R.id.llHot);
        llHot.setOnClickListener(this);
        llTrue = (LinearLayout) ViewHolder.init(this, R.id.llTrue);
        llTrue.setOnClickListener(this);
        tvAll = (TextView) ViewHolder.init(this, R.id.tvAll);
        tvEssence = (TextView) ViewHolder.init(this, R.id.tvEssence);
        ivUpOrDown = (ImageView) ViewHolder.init(this, R.id.ivUpOrDown);
        tvHot = (TextView) ViewHolder.init(this, R.id.tvHot);
        tvTrue = (TextView) ViewHolder.init(this, R.id.tvTrue);
        tvOne = (TextView) ViewHolder.init(this, R.id.tvOne);
        tvTwo = (TextView) ViewHolder.init(this, R.id.tvTwo);
        tvThree = (TextView) ViewHolder.init(this, R.id.tvThree);
        tvFour = (TextView) ViewHolder.init(this, R.id.tvFour);

        View view1 = LayoutInflater.from(this).inflate(R.layout.item_vp_school_detail,
                null);
        View view2 = LayoutInflater.from(this)
                .inflate(R.layout.item_vp_school_detail1, null);
        gridView1 = (GridView) ViewHolder.init(view1, R.id.vp_school_detai_gv);
        gridView2 = (GridView) ViewHolder.init(view2, R.id.vp_school_detai_gv1);
        vpList.add(view1);
        vpList.add(view2);
        // Both adapters are bound to the list objects themselves, so the request callbacks only
        // change list or dataList in place and call notifyDataSetChanged.
        adapter1 = new CircleListNewTopAdapter<PostNewModel>(this, list);
        lvPostList.setAdapter(adapter1);
        lvPostList.setOnItemClickListener(this);
        // This header is one of the rows ahead of the posts that onItemClick subtracts from
        // data_listview positions.
        data_listview.addHeaderView(headerView);
        adapter = new CircleListNewAdapter<PostNewModel>(context, dataList);
        data_listview.setAdapter(adapter);
        data_listview.setOnItemClickListener(this);

        // This local hides the field named adapter and serves only the area dropdown.
        DialogCircleAdapter adapter = new DialogCircleAdapter(this, list1);
        lvDialog.setAdapter(adapter);
        lvDialog.setOnItemClickListener(this);

        // Starts with the all tab selected and the dropdown closed. changeUI(1) sends no request,
        // so the first load comes from loadDataFromServer.
        menuState = 1;
        changeUI(1);
    }

    @Override
    protected void loadDataFromServer() {
        super.loadDataFromServer();
        // All three first requests use the unfiltered query: no area, no essence, hot or really
        // flag, and top "false".
        if (NetUtil.isNetworkAvailable(this)) {
            llLoading.setVisibility(View.VISIBLE);
            requestWeekManShow(id);
            requestPostListTop(id, null);
            requestPostList(id, null, currentPageIndex, Constants.PAGE_SIZE,
                    null, null, null, "false");
            gotoTop();
        } else {
            dataManager.showToast(R.string.NoSignalException);
        }
    }

    @Override
    protected void initializeData() {
        // sendEmptyMessage queues message 3 rather than handling it at once, so the guide dialog
        // is built after the current onCreate work returns.
        mHandler.sendEmptyMessage(3);
        gvAdapter1 = new CirclePeopleAdapter(this, gvList1);
        gvAdapter2 = new CirclePeopleAdapter(this, gvList2);
        gridView1.setAdapter(gvAdapter1);
        gridView1.setOnItemClickListener(this);
        gridView2.setAdapter(gvAdapter2);
        gridView2.setOnItemClickListener(this);
        vpAdapter = new ViewpagerAdapter(vpList);
        viewPager.setAdapter(vpAdapter);
        // Keeps the arrow buttons in step with the visible page.
        viewPager.setOnPageChangeListener(onPageScrolledListener);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long ind) {
        super.onItemClick(parent, view, position, ind);
        // Clicks from the main list, both grids, the area dropdown and the top-post list all
        // arrive here and are told apart by the id of the list view.
        switch (parent.getId()) {
            case R.id.data_listview:
                Bundle bundle = new Bundle();
                // data_listview counts two rows before the posts, so position 2 is dataList index
                // 0; for example, a tap on position 5 opens dataList.get(3).
                bundle.putString("postId", dataList.get(position - 2).getPostsId());
                gotoActivity(CirclePostDetailActivity.class, bundle);
                break;
            // A tap on a featured person only closes the dropdown if it is open.
            case R.id.vp_school_detai_gv:
                if (menuState == 2) {
                    hideLinearLayout();
                }
                break;
            case R.id.vp_school_detai_gv1:
                if (menuState == 2) {
                    hideLinearLayout();
                }
                break;
            case R.id.lvDialog:
                // Applies the chosen area in the same way as message 0 of mHandler, without the
                // progress dialog and without relabelling tvAll.
                if (list1.get(position).equals("全部")) {
                    requestPostListTop(id, null);
                    requestPostList(id, null, currentPageIndex, Constants.PAGE_SIZE,
                            null, null, null, "false");
                    areaName = null;
                    hot = null;
                    essence = null;
                    really = null;
                    top = "false";
                } else {
                    index = position + 1;
                    requestPostListTop(id, list1.get(position));
                    requestPostList(id, list1.get(position),
                            currentPageIndex, Constants.PAGE_SIZE, null,
                            null, null, "false");
                    areaName = list1.get(position);
                    hot = null;
                    essence = null;
                    really = null;
                    top = "false";
                }
                hideLinearLayout();
                break;
            case R.id.lvPostList:
                Bundle bundle1 = new Bundle();
                // lvPostList has no header, so its position indexes list directly.
                bundle1.putString("postId", list.get(position).getPostsId());
                gotoActivity(CirclePostDetailActivity.class, bundle1);
                break;
            default:
                break;
        }
    }

    /**
     * Closes the dropdown and restores the down arrow. It sets menuState to 1 unconditionally, so
     * callers switching to a flag tab run changeUI afterwards to set -1 again.
     */
    private void hideLinearLayout() {
        menuState = 1;
        llAllDown.setVisibility(View.GONE);
        ivUpOrDown.setBackgroundResource(R.drawable.drp_back_icon_yel_down);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.nav_right:
                gotoActivity(PostSearchActivity.class);
                break;
            case R.id.ivLeft:
                viewPager.setCurrentItem(0);
                if (menuState == 2) {
                    hideLinearLayout();
                }
                break;
            case R.id.ivRight:
                viewPager.setCurrentItem(1);
                if (menuState == 2) {
                    hideLinearLayout();
                }
                break;
            // A tap on the all tab acts by menuState. From a flag tab (-1) it reloads the
            // unfiltered posts for the current areaName and closes the dropdown; with the dropdown
            // closed (1) it opens it; while open (2) it closes it. changeUI(1) then highlights the
            // tab and clears the flag filters in all three cases.
            case R.id.llAll:
                if(menuState == -1){
                    showPd(this);
                    requestPostListTop(id, areaName);
                    requestPostList(id, areaName, currentPageIndex,
                            Constants.PAGE_SIZE, null, null, null, "false");
                    hideLinearLayout();
                }else if(menuState == 1){
                    menuState = 2;
                    llAllDown.setVisibility(View.VISIBLE);
                    ivUpOrDown.setBackgroundResource(R.drawable.drp_back_icon_yel);
                }else if(menuState == 2){
                    hideLinearLayout();
                }
                changeUI(1);
                break;
            // Each flag tab first closes the dropdown; changeUI then sends the filtered request
            // and sets menuState to -1.
            case R.id.llEssence:
                hideLinearLayout();
                changeUI(2);
                break;
            case R.id.llHot:
                hideLinearLayout();
                changeUI(3);
                break;
            case R.id.llTrue:
                hideLinearLayout();
                changeUI(4);
                break;
            case R.id.llSendPost:
                // The send screen is started for a result; onActivityResult reloads the list when
                // it returns RESULT_OK.
                intent = new Intent(this, CirclePostSendActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("moduleId", id);
                startActivityForResult(intent, 0);
                break;
            // A tap on whiteView closes the dropdown.
            case R.id.whiteView:
                hideLinearLayout();
                break;
            default:
                break;
        }
    }

    /**
     * Selects filter tab i (1 all, 2 essence, 3 hot, 4 really): highlights its label, shows its
     * indicator and stores the filter fields. Tab 1 only resets the fields and sends no request.
     * Tabs 2 to 4 show the progress dialog, request posts with only their own flag set to "true"
     * and top null, hide and clear the top-post list, and set menuState to -1. Other values of i
     * do nothing.
     */
    private void changeUI(int i) {
        switch (i) {
            case 1:
                tvAll.setTextColor(getResources().getColor(R.color.orange));
                tvEssence.setTextColor(getResources().getColor(R.color.text_gray));
                tvHot.setTextColor(getResources().getColor(R.color.text_gray));
                tvTrue.setTextColor(getResources().getColor(R.color.text_gray));
                tvOne.setVisibility(View.VISIBLE);
                tvTwo.setVisibility(View.INVISIBLE);
                tvThree.setVisibility(View.INVISIBLE);
                tvFour.setVisibility(View.INVISIBLE);
                // Resetting the fields here means that paging after a return to the all tab drops
                // any earlier flag filter.
                hot = null;
                essence = null;
                really = null;
                top = "false";
                break;
            case 2:
                // The request keeps areaName, so a flag filter applies within the chosen area.
                showPd(this);
                requestPostList(id, areaName, currentPageIndex,
                        Constants.PAGE_SIZE, "true", null, null, null);
                tvEssence.setTextColor(getResources().getColor(R.color.orange));
                tvAll.setTextColor(getResources().getColor(R.color.text_gray));
                tvHot.setTextColor(getResources().getColor(R.color.text_gray));
                tvTrue.setTextColor(getResources().getColor(R.color.text_gray));
                tvTwo.setVisibility(View.VISIBLE);
                tvOne.setVisibility(View.INVISIBLE);
                tvThree.setVisibility(View.INVISIBLE);
                tvFour.setVisibility(View.INVISIBLE);
                ivUpOrDown.setBackgroundResource(R.drawable.drp_back_icon_yel_down_new);
                lvPostList.setVisibility(View.GONE);
                hot = null;
                essence = "true";
                really = null;
                top = null;
                // Clearing list makes the empty-state check in requestPostList's callback depend
                // on dataList alone, since no top-post request follows.
                list.clear();
                // -1 makes the next tap on the all tab reload the unfiltered list instead of
                // opening the dropdown.
                menuState = -1;
                break;
            case 3:
                showPd(this);
                requestPostList(id, areaName, currentPageIndex,
                        Constants.PAGE_SIZE, null, "true", null, null);
                tvHot.setTextColor(getResources().getColor(R.color.orange));
                tvEssence.setTextColor(getResources().getColor(R.color.text_gray));
                tvAll.setTextColor(getResources().getColor(R.color.text_gray));
                tvTrue.setTextColor(getResources().getColor(R.color.text_gray));
                tvThree.setVisibility(View.VISIBLE);
                tvTwo.setVisibility(View.INVISIBLE);
                tvOne.setVisibility(View.INVISIBLE);
                tvFour.setVisibility(View.INVISIBLE);
                lvPostList.setVisibility(View.GONE);
                ivUpOrDown.setBackgroundResource(R.drawable.drp_back_icon_yel_down_new);
                hot = "true";
                essence = null;
                really = null;
                top = null;
                list.clear();
                menuState = -1;
                break;
            case 4:
                showPd(this);
                requestPostList(id, areaName, currentPageIndex,
                        Constants.PAGE_SIZE, null, null, "true", null);
                tvTrue.setTextColor(getResources().getColor(R.color.orange));
                tvEssence.setTextColor(getResources().getColor(R.color.text_gray));
                tvHot.setTextColor(getResources().getColor(R.color.text_gray));
                tvAll.setTextColor(getResources().getColor(R.color.text_gray));
                tvFour.setVisibility(View.VISIBLE);
                tvTwo.setVisibility(View.INVISIBLE);
                tvThree.setVisibility(View.INVISIBLE);
                tvOne.setVisibility(View.INVISIBLE);
                ivUpOrDown.setBackgroundResource(R.drawable.drp_back_icon_yel_down_new);
                lvPostList.setVisibility(View.GONE);
                hot = null;
                essence = null;
                really = "true";
                top = null;
                list.clear();
                menuState = -1;
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. Only the result code is checked, so any screen started for a
        // result that returns OK triggers a reload with the stored filter.
        switch (resultCode) {
            case -1:
                requestPostList(id, areaName, currentPageIndex,
                        Constants.PAGE_SIZE, essence, hot, really, top);
                break;
            default:
                break;
        }
    }

    /**
     * 从服务器获取帖子信息
     */
    private void requestPostList(String moduleId, String areaName, int page, int rows, String essence,
                                 String hot, String really, String top) {
        // Sends one page of posts for the module with the given filters. The callback adds the
        // rows to dataList, so the page number and the base class's scrollState decide whether
        // results replace or extend the list.
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        params.put("moduleId", moduleId);
        params.put("areaName", areaName);
        params.put("page", page);
        params.put("rows", rows);
        params.put("essence", essence);
        params.put("hot", hot);
        params.put("really", really);
        params.put("top", top);
        ZnzHttpClient.post(activity, "https://www.campus-app.example/api/s/posts", params,
                new ZnzHttpResponse() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        JSONObject jsonObject = JSON.parseObject(content);
                        // Status 20011 sends the user to log in again and leaves the dialog and
                        // refresh indicator as they are; 0 is success; any other code shows the
                        // server's message.
                        if (jsonObject.getIntValue("statusCode") == 20011) {
                            dataManager.againLogin(jsonObject.getString("message"), activity);
                        } else if (jsonObject.getIntValue("statusCode") == 0) {
                            // This success branch is the only place that hides llLoading. The
                            // progress dialog is also hidden on errors and failures below.
                            // requestPostListTop does not touch either.
                            llLoading.setVisibility(View.GONE);
                            cancelProgressDialog();
                            // Only a refresh clears the old rows; in any other scrollState the
                            // page is appended to the rows already shown.
                            if (scrollState == STATE.REFRESH) {
                                dataList.clear();
                            }
                            stopRefreshOrLoadmore();
                            String result = jsonObject.getString("posts");
                            // The posts field is itself a JSON object holding objects (the rows)
                            // and pageSum, which is compared with page below.
                            JSONObject jsonObject2 = JSON.parseObject(result);
                            dataList.addAll(JSONObject.parseArray(
                                    jsonObject2.getString("objects"), PostListNewModel.class));
                            adapter.notifyDataSetChanged();

                            // The empty view appears only when neither the main list nor the top
                            // list has rows.
                            if (dataList.size() == 0 && list.size() == 0) {
                                llNoContent.setVisibility(View.VISIBLE);
                            } else {
                                llNoContent.setVisibility(View.GONE);
                            }
                            int pageSum = Integer.parseInt(jsonObject2
                                    .getString("pageSum"));
                            // Pull-to-load stays on while more pages remain: page 1 of a pageSum
                            // of 3 enables it, and page 3 of 3 disables it. A non-numeric pageSum
                            // makes Integer.parseInt throw.
                            if (page < pageSum) {
                                data_listview.setPullLoadEnable(true);
                            } else {
                                data_listview.setPullLoadEnable(false);
                            }
                        } else {
                            cancelProgressDialog();
                            stopRefreshOrLoadmore();
                            dataManager.showToast(jsonObject.getString("message"));
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        // A transport failure only stops the dialog and the indicator; the list
                        // keeps its rows.
                        cancelProgressDialog();
                        stopRefreshOrLoadmore();
                    }
                });

    }

    /**
     * Fetches up to three top posts (page 1, rows 3, top "true") for the module and area, and
     * replaces list with them.
     */
    private void requestPostListTop(String moduleId, String areaName) {
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        params.put("moduleId", moduleId);
        params.put("areaName", areaName);
        params.put("page", 1);
        params.put("rows", 3);
        params.put("top", "true");
        ZnzHttpClient.post(activity, "https://www.campus-app.example/api/s/posts", params,
                new ZnzHttpResponse() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        JSONObject jsonObject = JSON.parseObject(content);
                        if (jsonObject.getIntValue("statusCode") == 20011) {
                            dataManager.againLogin(jsonObject.getString("message"), activity);
                        } else if (jsonObject.getIntValue("statusCode") == 0) {
                            String result = jsonObject.getString("posts");
                            JSONObject jsonObject2 = JSON.parseObject(result);
                            // Replacing rather than appending means list holds only the latest
                            // response.
                            if (list.size() > 0) {
                                list.clear();
                            }
                            list.addAll(JSONObject.parseArray(
                                    jsonObject2.getString("objects"), PostListNewModel.class));
                            adapter1.notifyDataSetChanged();
                            // The list is shown first and hidden again below if the response had
                            // no rows.
                            lvPostList.setVisibility(View.VISIBLE);

                            if (dataList.size() == 0 && list.size() == 0) {
                                llNoContent.setVisibility(View.VISIBLE);
                            } else {
                                llNoContent.setVisibility(View.GONE);
                            }
                            if (list.size() == 0) {
                                lvPostList.setVisibility(View.GONE);
                            }
                        } else {
                            dataManager.showToast(jsonObject.getString("message"));
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        // Failures are ignored, so the previous top posts stay in place.
                        super.onFailure(statusCode, headers, responseBody, error);
                    }
                });

    }

    /**
     * The base class calls this for pull-to-refresh and load-more with the page to fetch. The
     * stored filter fields make each page use the query the user last chose.
     */
    @Override
    protected void refreshOrLoadmore(int currentPageIndex, STATE state) {
        super.refreshOrLoadmore(currentPageIndex, state);
        // Without a network connection no request is sent, and a toast is shown; the base class
        // stops the indicator.
        if (NetUtil.isNetworkAvailable(activity)) {
            requestPostList(id, areaName, currentPageIndex, Constants.PAGE_SIZE,
                    essence, hot, really, top);
        } else {
            Toast.makeText(context, R.string.NoSignalException, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Fetches the featured people for the module and splits them across the two pager grids.
     */
    private void requestWeekManShow(String moduleId) {
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        params.put("moduleId", moduleId);
        ZnzHttpClient.post(activity, "https://www.campus-app.example/api/s/weekManShow", params,
                new ZnzHttpResponse() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        JSONObject jsonObject = JSON.parseObject(content);
                        if (jsonObject.getIntValue("statusCode") == 20011) {
                            dataManager.againLogin(jsonObject.getString("message"), activity);
                        } else if (jsonObject.getIntValue("statusCode") == 0) {
                            if (getDataList.size() > 0) getDataList.clear();
                            getDataList.addAll(JSONObject.parseArray(jsonObject
                                    .getString("list"), WeekManShowModel.class));
                            // first four entries go to the first page, the rest to the second
                            for (int i = 0; i < getDataList.size(); i++) {
                                if (i < 4) {
                                    gvList1.add(getDataList.get(i));
                                } else {
                                    gvList2.add(getDataList.get(i));
                                }
                            }
                            gvAdapter1.notifyDataSetChanged();
                            gvAdapter2.notifyDataSetChanged();
                        } else {
                            dataManager.showToast(jsonObject.getString("message"));
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        // Failures leave both grids as they are.
                        super.onFailure(statusCode, headers, responseBody, error);
                    }
                });
    }

    /**
     * Each call makes a new dialog and stores it in pd, so cancelProgressDialog dismisses only the
     * most recent one.
     */
    private void showPd(Context context) {
        pd = createDialog(context);
        pd.show();
    }

    private LoadingProgressDialog createDialog(Context context) {
        pd = new LoadingProgressDialog(context);
        return pd;
    }

    /**
     * Does nothing when no dialog has been created yet or it is already closed, so callbacks can
     * call it whether or not a dialog was shown.
     */
    private void cancelProgressDialog() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }
}
