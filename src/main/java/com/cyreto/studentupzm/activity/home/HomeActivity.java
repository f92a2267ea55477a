/*
 * Builds the home screen: a list of blackboard articles under a header holding a banner carousel,
 * shortcut tiles and a daily sign-in button. onCreate sets up the header and adapter first, then
 * loadDataFromServer posts three requests: sign-in status, banners and the first article page.
 * Their success handlers fill the shared fields (list, imageUrls, dataList) and update the views.
 * Banners go from requestAdv into list and imageUrls, and initialize turns them into ADInfo
 * entries and pager images. Refresh and load-more return through refreshOrLoadmore to the same
 * article request, while tapping sign-in runs a check request and then the sign request.
 */
package com.cyreto.studentupzm.activity.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.base.BaseListActivity;
import com.cyreto.studentupzm.activity.home.baby.BabyPlanActivity;
import com.cyreto.studentupzm.activity.home.community.CommunityActivity;
import com.cyreto.studentupzm.activity.home.community.SearchActivity;
import com.cyreto.studentupzm.activity.home.school.SchoolMapActivity;
import com.cyreto.studentupzm.activity.version_one.CircleParentActivity;
import com.cyreto.studentupzm.adapter.home.HomeBlackboardAdapter;
import com.cyreto.studentupzm.bean.BannnerModel;
import com.cyreto.studentupzm.bean.BlackboardModel;
import com.cyreto.studentupzm.bean.BlackboardModelNew;
import com.cyreto.studentupzm.common.Constants;
import com.cyreto.studentupzm.common.DataManager;
import com.cyreto.studentupzm.https.ZnzHttpClient;
import com.cyreto.studentupzm.https.ZnzHttpResponse;
import com.cyreto.studentupzm.utils.NetUtil;
import com.cyreto.studentupzm.utils.StringUtil;
import com.cyreto.studentupzm.utils.ViewHolder;
import com.cyreto.studentupzm.views.cycleviewpager.CycleViewPager;
import com.cyreto.studentupzm.views.cycleviewpager.bean.ADInfo;
import com.cyreto.studentupzm.views.cycleviewpager.utils.ViewFactory;
import com.cyreto.studentupzm.views.image.HttpImageView;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 首页
 */
public class HomeActivity extends BaseListActivity<BlackboardModelNew> implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = "RecommendUsActivity";

    // 轮播图
    private CycleViewPager cycleViewPager;
    /**
     * Banner models from the last successful banner response, in server order; the click listener
     * and initializeData read entries from it by index, so its order must match imageUrls and
     * infos.
     */
    private List<BannnerModel> list = new ArrayList<BannnerModel>();

    /**
     * Titles of the pinned blackboard items, rebuilt by the no-argument requestBlackboard each
     * time its result is non-empty.
     */
    private List<String> newsList = new ArrayList<String>();//公告
    private List<BlackboardModel> blackboardModels = new ArrayList<BlackboardModel>();
    /**
     * Pager image views built by initialize, cleared and refilled on each rebuild so repeated
     * banner loads do not pile up views.
     */
    private List<ImageView> views = new ArrayList<ImageView>();

    private List<ADInfo> infos = new ArrayList<ADInfo>();
    private HomeBlackboardAdapter adapter;
    /**
     * Image URLs taken from list in the same order, one per banner; initialize builds infos from
     * this list alone.
     */
    private ArrayList<String> imageUrls = new ArrayList<String>();

    //择校
    private LinearLayout llSchoolSearch;
    //社区
    private LinearLayout llCommunity;
    //论坛
    private LinearLayout bbs;
    //搜索
    private LinearLayout llSearch;
    /**
     * Sign-in tile; its tap handler decides between a dialog and a server check by reading the
     * text of tvSign.
     */
    private LinearLayout llSign;
    //宝乐园
    private LinearLayout llBaby;
    //学校列表
    private LinearLayout llSchoolList;
    //升学动态
    private LinearLayout llSchoolTrends;
    //公告
    private LinearLayout llBlackboard;
    //刷新时间
    private TextView tvTime;
    //没有数据显示
    private LinearLayout llHomeNoData;
    /**
     * Shows the sign-in state; both requestCheck2 and a successful requestSign set it to "已签",
     * which the tap handler compares against.
     */
    private TextView tvSign;

    //公告内容
    private TextView Test;

    private HttpImageView item_image1, item_image2, item_image3;
    private int i = 0;

    /**
     * Set by both sign checks from the server status: false when the check returns 0, true on the
     * already-signed status.
     */
    private boolean isSign;
    private int code;

    //再按一次退出应用
    protected long mExitTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // The views must exist before loading starts, because the response handlers write to
        // tvSign, tvTime, llHomeNoData and the adapter.
        initializeNavigation();
        initializeView();
        loadDataFromServer();
    }

    @SuppressLint("NewApi")
    private void initialize() {

        // Looks the carousel up again on every rebuild, so it depends on the homeViewPager
        // fragment being present in activity_home.
        cycleViewPager = (CycleViewPager) getFragmentManager().findFragmentById(R.id.homeViewPager);

        // Rebuilds infos from scratch so a second banner response replaces the first instead of
        // adding to it.
        if (infos.size() > 0) {
            infos.clear();
        }
        for (int i = 0; i < imageUrls.size(); i++) {
            ADInfo info = new ADInfo();
            info.setUrl(imageUrls.get(i));
            info.setContent("图片-->" + i);
            infos.add(info);
        }
        // 没有轮播图时不做处理
        if (infos.isEmpty()) {
            // An empty banner response stops here, before views is cleared or the pager is
            // touched, so the pager keeps whatever it showed before.
            return;
        }

        if (views.size() > 0) {
            views.clear();
        }
        // 将最后一个ImageView添加进来
        views.add(ViewFactory.getImageView(this, infos.get(infos.size() - 1).getUrl()));
        for (int i = 0; i < infos.size(); i++) {
            views.add(ViewFactory.getImageView(this, infos.get(i).getUrl()));
        }
        // 将第一个ImageView添加进来
        views.add(ViewFactory.getImageView(this, infos.get(0).getUrl()));

        // 设置循环，在调用setData方法前调用
        cycleViewPager.setCycle(true);

        // The pager gets views and infos together and reports clicks to mAdCycleViewListener,
        // which maps positions back into list.
        cycleViewPager.setData(views, infos, mAdCycleViewListener);

        // 设置轮播
        cycleViewPager.setWheel(true);

        // 设置轮播时间
        cycleViewPager.setTime(5000);


        // 设置圆点指示图标组居中显示
        cycleViewPager.setIndicatorCenter();
    }

    @Override
    protected void initializeNavigation() {
        super.initializeNavigation();
    }

    @Override
    protected void initializeView() {
        super.initializeView();
        // Inflated with no parent and then added as a list header, so the shortcut tiles scroll
        // along with the articles.
        View header = LayoutInflater.from(activity).inflate(R.layout.header_home, null);

        llSchoolSearch = ViewHolder.init(header, R.id.llSchoolSearch);
        llSchoolSearch.setOnClickListener(this);

        llCommunity = ViewHolder.init(header, R.id.llCommunity);
        llCommunity.setOnClickListener(this);

        llSearch = ViewHolder.init(header, R.id.llSearch);
        // Found in the activity layout rather than the header, so the empty-data notice stays
        // visible even when the list has no rows.
        llHomeNoData = ViewHolder.init(this, R.id.llHomeNoData);
        tvSign = ViewHolder.init(header, R.id.tvSign);
        llSearch.setOnClickListener(this);
        llSign = ViewHolder.init(header, R.id.llSign);
        llSign.setOnClickListener(this);

        llBaby = ViewHolder.init(header, R.id.llBaby);
        llBaby.setOnClickListener(this);

        llSchoolList = ViewHolder.init(header, R.id.llSchoolList);
        llSchoolList.setOnClickListener(this);

        llSchoolTrends = ViewHolder.init(header, R.id.llSchoolTrends);
        llSchoolTrends.setOnClickListener(this);
        tvTime = ViewHolder.init(header, R.id.tvTime);

        llBlackboard = ViewHolder.init(header, R.id.llBlackboard);
        llBlackboard.setOnClickListener(this);
        // Test and llBlackboard get this activity as their click listener but have no case in
        // onClick, so taps on them fall through to default.
        Test = ViewHolder.init(header, R.id.Test);
        Test.setOnClickListener(this);
        bbs = ViewHolder.init(header, R.id.bbs);
        bbs.setOnClickListener(this);

        // The header is added before setAdapter; on older Android versions addHeaderView fails
        // once an adapter is already set.
        data_listview.addHeaderView(header);
        // The adapter wraps dataList directly, so the article request only has to change dataList
        // and call notifyDataSetChanged.
        adapter = new HomeBlackboardAdapter<BlackboardModelNew>(activity, dataList, 1);
        data_listview.setAdapter(adapter);
    }

    @Override
    protected void loadDataFromServer() {
        super.loadDataFromServer();
        // Only the network check guards loading; with no connection nothing is requested and a
        // toast is shown instead.
        if (NetUtil.isNetworkAvailable(activity)) {
            // requestCheck2 only sets the sign label; it does not sign in, unlike the tap path
            // through requestCheck.
            requestCheck2();
            requestAdv();
            // currentPageIndex and the page size come from the base list activity and Constants;
            // refresh and load-more use the same request with other pages.
            requestBlackboard(currentPageIndex, Constants.PAGE_SIZE);
        } else {
            dataManager.showToast(R.string.NoSignalException);
        }
    }

    /**
     * Inflates three separate pager item layouts and keeps their image views; none of these views
     * is attached to a parent here.
     */
    @Override
    protected void initializeData() {
        View item1 = LayoutInflater.from(this).inflate(R.layout.item_viewpager1, null);
        View item2 = LayoutInflater.from(this).inflate(R.layout.item_viewpager2, null);
        View item3 = LayoutInflater.from(this).inflate(R.layout.item_viewpager3, null);
        item_image1 = ViewHolder.init(item1, R.id.item_image1);
        item_image1.setOnClickListener(this);
        item_image2 = ViewHolder.init(item2, R.id.item_image2);
        item_image2.setOnClickListener(this);
        item_image3 = ViewHolder.init(item3, R.id.item_image3);
        item_image3.setOnClickListener(this);
        // When list is non-empty, indices 0 to 2 are read, so this step needs three or more
        // banners in list at the time it runs.
        if (list.size() != 0) {
            item_image1.loadHttpImage(list.get(0).getImageUrl());
            item_image2.loadHttpImage(list.get(1).getImageUrl());
            item_image3.loadHttpImage(list.get(2).getImageUrl());
        }
    }


    /**
     * 循环监听
     */
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

        @Override
        public void onImageClick(ADInfo info, int position, View imageView) {
            // Clicks are handled only while the pager is cycling; position is treated as one-based
            // against list, so position 1 opens list.get(0).
            if (cycleViewPager.isCycle()) {
                // Banners without an href are ignored, so only banners with a link open a detail
                // page.
                if (StringUtil.isBlank(list.get(position - 1).getHref())) {
                    return;
                }
                if (NetUtil.isNetworkAvailable(activity)) {
                    Bundle bundle = new Bundle();
                    // The banner link goes to BlackBoardDetailActivity under "url", with a fixed
                    // display name under "name".
                    bundle.putString("url", list.get(position - 1).getHref());
                    bundle.putString("name", "好学升");
                    gotoActivity(BlackBoardDetailActivity.class, bundle);
                } else {
                    dataManager.showToast(R.string.NoSignalException);
                }
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llCommunity://社区
                gotoActivity(CommunityActivity.class);
                break;
            case R.id.llBaby://宝乐园
                gotoActivity(BabyPlanActivity.class);
                break;
            // Both this tile and llSchoolList open SchoolMapActivity; only the "type" extra
            // differs, "1" here and "2" below, and the target screen reads it.
            case R.id.llSchoolSearch://择校度假
                Bundle bundle1 = new Bundle();
                bundle1.putString("type", "1");
                gotoActivity(SchoolMapActivity.class, bundle1);

                break;
            case R.id.llSchoolList://留学版块
                Bundle bundle2 = new Bundle();
                bundle2.putString("type", "2");
                gotoActivity(SchoolMapActivity.class, bundle2);
                break;
            case R.id.llSchoolTrends://升学动态
                gotoActivity(SchoolTrendsListActivity.class);
                break;

            case R.id.llSearch://搜索功能
                Bundle bundle = new Bundle();
                // Constants.HOME tells SearchActivity which screen started it.
                bundle.putInt("from", Constants.HOME);
                gotoActivity(SearchActivity.class, bundle);
                break;
            case R.id.llSign://签到功能
                // The local label decides the path: "已签" shows a dialog and no request is sent;
                // any other text starts the check request and then the sign request.
                if (tvSign.getText().toString().trim().equals("已签")) {
                    popupWindowUtil.createAllDiolog(activity, llSign, "您今天已经签过了！", new View.OnClickListener() {
                        // The first button listener does nothing, and the second closes the dialog
                        // through cancalAllDialog.
                        @Override
                        public void onClick(View v) {
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            popupWindowUtil.cancalAllDialog();
                        }
                    });
                    // The style is set after createAllDiolog, on the dialog that call has just
                    // built.
                    popupWindowUtil.setStyle(7);
                } else {
                    if (NetUtil.isNetworkAvailable(activity)) {
                        requestCheck();
                    } else {
                        dataManager.showToast(R.string.NoSignalException);
                    }
                }
                break;
            case R.id.bbs://论坛版
                gotoActivity(CircleParentActivity.class);
                break;
            default:
                break;
        }
    }

    //公告
    private void requestBlackboard() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("accessToken", dataManager.getAccessToken());
        ZnzHttpClient.post(this, "https://www.school-app.example/api/s/stickBlackBoard", requestParams, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] byteashelResponse) {
                super.onSuccess(statusCode, headers, byteashelResponse);
                JSONObject jsonObject = JSON.parseObject(content);
                int code = jsonObject.getIntValue("statusCode");
                // The same three-way status check is used by every request in this class: 20011
                // sends the server message to againLogin, 0 is success, and any other code shows
                // the server message as a toast.
                if (code == 20011) {
                    dataManager.againLogin(jsonObject.getString("message"), activity);
                } else if (code == 0) {
                    if (blackboardModels.size() > 0) {
                        blackboardModels.clear();
                    }
                    blackboardModels.addAll(JSONObject.parseArray(
                            jsonObject.getString("dataList"),
                            BlackboardModel.class));

                    if (blackboardModels.size() != 0) {
                        if (newsList.size() > 0) {
                            newsList.clear();
                        }
                        for (BlackboardModel newsItem : blackboardModels) {
                            newsList.add(newsItem.getTitle());
                        }
                    }
                } else {
                    dataManager.showToast(jsonObject.getString("message"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] byteashelResponse, Throwable throwable) {
                super.onFailure(statusCode, headers, byteashelResponse, throwable);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Joins the strings with "$" between them: ["a", "b"] becomes "a$b$" in the loop, and the
     * substring drops the trailing "$" to give "a$b"; an empty list gives "".
     */
    private String getNewsStr(List<String> images) {
        String news = "";
        if (images.size() == 0) {
            news = "";
        } else {
            for (int i = 0; i < images.size(); i++) {
                news = news + images.get(i) + "$";
            }
            news = news.substring(0, news.length() - 1);
        }
        return news;

    }

    //活动
    private void requestHomeActivity(int page, int rows) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("accessToken", dataManager.getAccessToken());
        requestParams.put("page", page + "");
        requestParams.put("rows", rows + "");
        ZnzHttpClient.post(activity, "https://www.school-app.example/api/s/activityList.json", requestParams, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] byteashelResponse) {
                super.onSuccess(statusCode, headers, byteashelResponse);
                JSONObject jsonObject = JSON.parseObject(content);
                int code = jsonObject.getIntValue("statusCode");
                if (code == 20011) {
                    dataManager.againLogin(jsonObject.getString("message"), activity);
                } else if (code == 0) {
                    JSONObject jsonObject1 = JSON.parseObject(jsonObject.getString("activityListResponseItems"));
                } else {
                    dataManager.showToast(jsonObject.getString("message"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] byteashelResponse, Throwable throwable) {
                super.onFailure(statusCode, headers, byteashelResponse, throwable);
            }


        });
    }

    //加载轮播数据
    private void requestAdv() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("accessToken", dataManager.getAccessToken());
        ZnzHttpClient.post(activity, "https://www.school-app.example/api/s/banners", requestParams, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] byteashelResponse) {
                super.onSuccess(statusCode, headers, byteashelResponse);
                JSONObject jsonObject = JSON.parseObject(content);
                int code = jsonObject.getIntValue("statusCode");
                if (code == 20011) {
                    dataManager.againLogin(jsonObject.getString("message"), activity);
                } else if (code == 0) {
                    // list and imageUrls are both cleared before refilling so they stay the same
                    // length and in the same order.
                    if (list.size() > 0) {
                        list.clear();
                    }
                    if (imageUrls.size() > 0) {
                        imageUrls.clear();
                    }
                    list.addAll(JSONObject.parseArray(
                            jsonObject.getString("banners"),
                            BannnerModel.class));
                    // Stops the pull indicator as soon as banners arrive, independent of the
                    // article request that also stops it.
                    stopRefreshOrLoadmore();
                    for (BannnerModel bean : list) {
                        imageUrls.add(bean.getImageUrl());
                    }


                    // initialize must run after imageUrls is filled, because it builds the pager
                    // only from that list.
                    initialize();


                } else {
                    dataManager.showToast(jsonObject.getString("message"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] byteashelResponse, Throwable throwable) {
                super.onFailure(statusCode, headers, byteashelResponse, throwable);
            }
        });
    }

    //签到检测
    private void requestCheck() {
        RequestParams reqParams = new RequestParams();
        reqParams.put("accessToken", dataManager.getAccessToken());
        ZnzHttpClient.post(activity, "https://www.school-app.example/api/s/checkSigned.do", reqParams, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] byteashelResponse) {
                super.onSuccess(statusCode, headers, byteashelResponse);
                JSONObject jsonObject = JSON.parseObject(content);
                int code = jsonObject.getIntValue("statusCode");
                if (code == 20011) {
                    dataManager.againLogin(jsonObject.getString("message"), activity);
                } else if (code == 0) {
                    isSign = false;
                    // requestSign is only reached after this check returns 0, so the sign request
                    // is never sent without a check first.
                    requestSign();
                } else if (code == 20014) {
                    isSign = true;
                    dataManager.showToast("您已经签到过了");
                } else {
                    dataManager.showToast(jsonObject.getString("message"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] byteashelResponse, Throwable throwable) {
                super.onFailure(statusCode, headers, byteashelResponse, throwable);
            }
        });
    }

    /**
     * The same check run at load time, with no toast and no sign step; it only sets isSign and,
     * when already signed, switches the label to "已签" so a later tap shows the dialog.
     */
    private void requestCheck2() {
        RequestParams reqParams = new RequestParams();
        reqParams.put("accessToken", dataManager.getAccessToken());
        ZnzHttpClient.post(activity, "https://www.school-app.example/api/s/checkSigned.do", reqParams, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] byteashelResponse) {
                super.onSuccess(statusCode, headers, byteashelResponse);
                JSONObject jsonObject = JSON.parseObject(content);
                int code = jsonObject.getIntValue("statusCode");
                if (code == 20011) {
                    dataManager.againLogin(jsonObject.getString("message"), activity);
                } else if (code == 0) {
                    isSign = false;
                } else if (code == 20014) {
                    isSign = true;
                    tvSign.setText("已签");
                } else {
                    dataManager.showToast(jsonObject.getString("message"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] byteashelResponse, Throwable throwable) {
                super.onFailure(statusCode, headers, byteashelResponse, throwable);
            }
        });
    }

    //签到
    private void requestSign() {
        RequestParams reqParams = new RequestParams();
        reqParams.put("accessToken", dataManager.getAccessToken());
        reqParams.put("coin", "1");
        ZnzHttpClient.post(activity, "https://www.school-app.example/api/s/userSign.do", reqParams, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] byteashelResponse) {
                super.onSuccess(statusCode, headers, byteashelResponse);
                JSONObject jsonObject = JSON.parseObject(content);
                int code = jsonObject.getIntValue("statusCode");
                if (code == 20011) {
                    dataManager.againLogin(jsonObject.getString("message"), activity);
                } else if (code == 0) {
                    popupWindowUtil.createSignDialog(activity, llSign);
                    tvSign.setText("已签");
                } else {
                    dataManager.showToast(jsonObject.getString("message"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] byteashelResponse, Throwable throwable) {
                super.onFailure(statusCode, headers, byteashelResponse, throwable);
            }
        });
    }

    /**
     * 加载
     *
     * @param currentPage 页数
     * @param pageSize    每页多少个
     */
    private void requestBlackboard(final int currentPage, int pageSize) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("accessToken", dataManager.getAccessToken());
        requestParams.put("type", "4");
        requestParams.put("page", currentPage + "");
        requestParams.put("rows", pageSize + "");
        ZnzHttpClient.post(this, "https://www.school-app.example/api/s/backboardList", requestParams, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] byteashelResponse) {
                super.onSuccess(statusCode, headers, byteashelResponse);
                JSONObject jsonObject = JSON.parseObject(content);
                int code = jsonObject.getIntValue("statusCode");
                if (code == 20011) {
                    dataManager.againLogin(jsonObject.getString("message"), activity);
                } else if (code == 0) {
                    hideLoding();
                    // Success responses nest the page under "dataList" as a JSON object holding
                    // "objects" (the rows) and "pageSum".
                    JSONObject jsonObject1 = JSON.parseObject(jsonObject.getString("dataList"));
                    // Only a refresh clears the rows; load-more appends the new page after the
                    // existing rows.
                    if (scrollState == STATE.REFRESH) {
                        dataList.clear();
                    }
                    dataList.addAll(JSONObject.parseArray(jsonObject1.getString("objects"), BlackboardModelNew.class));
                    stopRefreshOrLoadmore();
                    adapter.notifyDataSetChanged();
                    setTime();
                    // The empty notice follows the row count after the merge, so load-more that
                    // adds nothing still hides it when earlier rows exist.
                    if (dataList.size() <= 0) {
                        llHomeNoData.setVisibility(View.VISIBLE);
                    } else {
                        llHomeNoData.setVisibility(View.GONE);
                    }
                    String pageSumStr = jsonObject1.getString("pageSum");
                    // A blank or missing pageSum counts as 0, which avoids a parse error and shows
                    // the empty notice below.
                    if(StringUtil.isBlank(pageSumStr)) pageSumStr = "0";
                    int pageSum =Integer.parseInt(pageSumStr);
                    if (pageSum == 0) {
                        llHomeNoData.setVisibility(View.VISIBLE);
                    }
                    // Load-more stays on while pages remain: page 2 of pageSum 3 enables it, and
                    // page 3 of 3 turns it off.
                    if (currentPage < pageSum) {
                        data_listview.setPullLoadEnable(true);
                    } else {
                        data_listview.setPullLoadEnable(false);
                    }
                } else {
                    dataManager.showToast(jsonObject.getString("message"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] byteashelResponse, Throwable throwable) {
                super.onFailure(statusCode, headers, byteashelResponse, throwable);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The app exits only on a second press within 2000 ms of the toast; a slower second press
        // shows the toast again and resets the timer.
        if (System.currentTimeMillis() - mExitTime > 2000) {
            DataManager.getInstance(this).showToast(R.string.app_exit_again);
            mExitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions below 2 are not article rows: position 1 returns early, and position 2 maps to
        // dataList.get(0).
        if (position == 1) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", dataList.get(position - 2).getTitle());
        // Any "*" characters are removed from the article URL before it is passed to
        // BlackboardWebActivity.
        bundle.putString("url", dataList.get(position - 2).getUrl().replace("*", ""));
        bundle.putString("coverImage", dataList.get(position - 2).getCoverImage());
        bundle.putString("id", dataList.get(position - 2).getBlackboardId());
        bundle.putString("digest", dataList.get(position - 2).getDigest());
        gotoActivity(BlackboardWebActivity.class, bundle);
    }

    @Override
    protected void refreshOrLoadmore(int page, STATE scrollState) {
        // The base class is updated first, so scrollState is already set to refresh or load-more
        // when the request's success handler reads it.
        super.refreshOrLoadmore(page, scrollState);
        if (NetUtil.isNetworkAvailable(activity)) {
            requestBlackboard(page, Constants.PAGE_SIZE);
        } else {
            dataManager.showToast(R.string.NoSignalException);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //页面统计开始
        MobclickAgent.onPageStart(mPageName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //页面统计结束
        MobclickAgent.onPageEnd(mPageName);
    }

    /**
     * 设置刷新时间
     */
    private void setTime() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
        tvTime.setText(sdf.format(date) + " 已更新");
    }
}
