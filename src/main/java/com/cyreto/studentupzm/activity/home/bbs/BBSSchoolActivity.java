/*
 * Shows one forum board: a header card with up to two featured posts, a paged list of recent posts
 * below it, and a local record of the board's details. onCreate reads the intent extras, builds
 * the header and list, and then loadDataFromServer sends three independent posts to the forum
 * service. The featured-post reply fills starList and initializeData draws the header from it. The
 * recent-post reply fills dataList, which the adapter shares, and uses the inherited scrollState
 * and currentPageIndex to choose between replacing and appending. The board-detail reply is kept
 * in bbsHomelModel and saved by insertBBSData into one of two small DAO tables, chosen by bbsType.
 */
package com.cyreto.studentupzm.activity.home.bbs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.base.BaseListActivity;
import com.cyreto.studentupzm.activity.post.PostSearchActivity;
import com.cyreto.studentupzm.adapter.bbs.PostListAdapter;
import com.cyreto.studentupzm.bean.BBSHomelModel;
import com.cyreto.studentupzm.bean.PostListModel;
import com.cyreto.studentupzm.common.Constants;
import com.cyreto.studentupzm.dao.BBSHomeDao;
import com.cyreto.studentupzm.dao.BBSHomelBean;
import com.cyreto.studentupzm.dao.BBSSeniorSchoolBean;
import com.cyreto.studentupzm.dao.BBSSeniorSchoolDao;
import com.cyreto.studentupzm.https.ZnzHttpClient;
import com.cyreto.studentupzm.https.ZnzHttpResponse;
import com.cyreto.studentupzm.utils.ImageNetwrokUtil;
import com.cyreto.studentupzm.utils.LogUtil;
import com.cyreto.studentupzm.utils.NetUtil;
import com.cyreto.studentupzm.utils.StringUtil;
import com.cyreto.studentupzm.utils.ViewHolder;
import com.cyreto.studentupzm.views.image.HttpImageView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class BBSSchoolActivity extends BaseListActivity<PostListModel> implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Built over the inherited dataList itself, so adding to or clearing that list and then
     * calling notifyDataSetChanged is how the recent-post rows change.
     */
    private PostListAdapter neastAdapter;
    /**
     * Board id from the intent; sent with every request and passed on to the search, send, detail
     * and good-list screens.
     */
    private String bbsId;
    private TextView sendPost;
    private LinearLayout llMore, llPostRecommend, llRecentPost, llStarLayout;
    private TextView tvUserName1, tvUserDate1, tvUserName2, tvUserDate2, tvParise1,
            tvComment1, tvParise2, tvComment2, tvPopleCount1, tvPopleCount2,
            tvPostTitle1, tvPostSummary1, tvPostTitle2, tvPostSummary2, tvMoreGoodPost;
    private ImageView ivStarPost;
    private HttpImageView ivUserHead1, ivUserHead2;
    /**
     * Header layout inflated in initializeView; the featured-post card widgets are looked up
     * inside it rather than in the activity layout.
     */
    private View view;
    private LinearLayout llCommentDetail1, llCommentDetail2;
    /**
     * Featured posts, at most two as requested; replaced on each successful reply and read both by
     * initializeData and by the two card click handlers through indexes 0 and 1.
     */
    private List<PostListModel> starList = new ArrayList<>();
    /**
     * Board details from the last successful detail reply; insertBBSData copies it into a cache
     * row.
     */
    private BBSHomelModel bbsHomelModel;
    private String bbsType;
    private String title;
    private BBSHomeDao bbsHomeDao;
    private BBSSeniorSchoolDao bbsSeniorSchoolDao;
    private BBSSeniorSchoolBean bbsSeniorSchoolBean;
    /**
     * code and schoolType come only from the intent and are stored unchanged in the cached board
     * row.
     */
    private String code;
    private String schoolType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs_school);
        // The extras are read before anything else, because initializeNavigation uses title and
        // the requests use bbsId and bbsType.
        bbsId = getIntent().getStringExtra("bbsId");
        bbsType = getIntent().getStringExtra("bbsType");
        title = getIntent().getStringExtra("title");
       code=  getIntent().getStringExtra("code");
        schoolType= getIntent().getStringExtra("schoolType");
        // The DAOs are created before loadDataFromServer, since the detail reply writes through
        // them from insertBBSData.
        bbsHomeDao = new BBSHomeDao(activity);
        bbsSeniorSchoolDao=new BBSSeniorSchoolDao(activity);
        initializeView();
        initializeNavigation();
        loadDataFromServer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the screen. It refetches the featured posts, and the current
        // page of recent posts unless pages were appended, so the counts stay current after a
        // detail or send screen.
        requestStarPostList(bbsId);
        if (scrollState == STATE.REFRESH) {
            requestRecentPostList(bbsId, Constants.PAGE_SIZE, currentPageIndex);
        }
    }

    @Override
    protected void initializeView() {
        super.initializeView();
        // Inflated with a null parent, so the header's own views are found through
        // ViewHolder.init(view, ...) while send_post is found in the activity layout.
        view = LayoutInflater.from(activity).inflate(R.layout.head_bbs_school, null);

        sendPost = ViewHolder.init(activity, R.id.send_post);
        sendPost.setOnClickListener(this);
        tvMoreGoodPost = ViewHolder.init(view, R.id.tvMoreGoodPost);
        tvMoreGoodPost.setOnClickListener(this);
        llPostRecommend = ViewHolder.init(view, R.id.llPostRecommend);
        llPostRecommend.setOnClickListener(this);

        ivStarPost = ViewHolder.init(view, R.id.ivStarPost);
        llRecentPost = ViewHolder.init(view, R.id.llRecentPost);

        ivUserHead1 = ViewHolder.init(view, R.id.ivUserHead1);
        ivUserHead2 = ViewHolder.init(view, R.id.ivUserHead2);
        llMore = ViewHolder.init(view, R.id.llMore);
        tvUserName1 = ViewHolder.init(view, R.id.tvUserName1);
        tvUserName2 = ViewHolder.init(view, R.id.tvUserName2);
        tvUserDate1 = ViewHolder.init(view, R.id.tvUserDate1);
        tvUserDate2 = ViewHolder.init(view, R.id.tvUserDate2);
        tvParise1 = ViewHolder.init(view, R.id.tvParise1);
        tvParise2 = ViewHolder.init(view, R.id.tvParise2);
        tvComment1 = ViewHolder.init(view, R.id.tvComment1);
        tvComment2 = ViewHolder.init(view, R.id.tvComment2);
        tvPopleCount1 = ViewHolder.init(view, R.id.tvPopleCount1);
        tvPopleCount2 = ViewHolder.init(view, R.id.tvPopleCount2);
        tvPostTitle1 = ViewHolder.init(view, R.id.tvPostTitle1);
        tvPostTitle2 = ViewHolder.init(view, R.id.tvPostTitle2);
        tvPostSummary1 = ViewHolder.init(view, R.id.tvPostSummary1);
        tvPostSummary2 = ViewHolder.init(view, R.id.tvPostSummary2);
        llCommentDetail1 = ViewHolder.init(view, R.id.llCommentDetail1);
        llCommentDetail1.setOnClickListener(this);
        llCommentDetail2 = ViewHolder.init(view, R.id.llCommentDetail2);
        llCommentDetail2.setOnClickListener(this);
        llStarLayout = ViewHolder.init(view, R.id.llStarLayout);
        // The header is added before setAdapter, which older Android list views require; passing
        // false makes the header row unselectable, and items in it respond only through their own
        // click listeners.
        data_listview.addHeaderView(view, null, false);

        // The adapter is created after addHeaderView, so the list wraps it and reports positions
        // that count the header rows.
        neastAdapter = new PostListAdapter(activity, dataList);

        data_listview.setAdapter(neastAdapter);

        // Disabling the header container keeps taps on empty parts of the card from acting as list
        // item clicks.
        view.setEnabled(false);
        view.setFocusable(false);

        if (starList.size() < 0) {
            llStarLayout.setVisibility(View.GONE);
            ivStarPost.setVisibility(View.INVISIBLE);
        } else {
            llStarLayout.setVisibility(View.VISIBLE);
            ivStarPost.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void initializeNavigation() {
        super.initializeNavigation();
        nav_right.setVisibility(View.VISIBLE);
        nav_right.setOnClickListener(this);
        setTitleName(title);
    }

    @Override
    protected void loadDataFromServer() {
        super.loadDataFromServer();
        // The loading indicator is hidden only by a successful recent-post reply or by the
        // no-network branch; failed requests and other reply codes leave it as it is.
        showLoding();
        if (NetUtil.isNetworkAvailable(activity)) {
            // The three requests are sent without waiting for each other; each callback touches
            // only its own state (starList, dataList, bbsHomelModel), so replies may arrive in any
            // order.
            requestStarPostList(bbsId);
            requestRecentPostList(bbsId, Constants.PAGE_SIZE, currentPageIndex);
            requestBBSDetail(bbsId, bbsType);
            // resetRefresh is called right after the requests are sent, not when their replies
            // arrive.
            resetRefresh();
        } else {
            hideLoding();
            dataManager.showToast(R.string.NoSignalException);
        }
    }

    /**
     * Draws the featured card from starList in three cases: no posts hides the card and turns off
     * both click areas; one post fills only the first slot and hides the second; two or more fill
     * both slots and show the More row. The click handlers read starList.get(0) and get(1), so
     * clickability follows the list size to keep those reads in range.
     */
    @Override
    protected void initializeData() {
        if (starList.size() == 0) {
            llStarLayout.setVisibility(View.GONE);
            ivStarPost.setVisibility(View.INVISIBLE);
            llCommentDetail1.setClickable(false);
            llCommentDetail2.setClickable(false);
            llMore.setVisibility(View.GONE);
        } else if (starList.size() == 1) {
            llStarLayout.setVisibility(View.VISIBLE);
            ivStarPost.setVisibility(View.VISIBLE);
            tvUserName1.setText(starList.get(0).getNickName());
            tvUserDate1.setText(StringUtil.getTimeDescription(starList.get(0).getUpdateDate()));
            tvParise1.setText(starList.get(0).getPraise());
            tvComment1.setText(starList.get(0).getCommentCount());
            tvPopleCount1.setText(starList.get(0).getPeopleCount());
            tvPostTitle1.setText(starList.get(0).getPostName());
            tvPostSummary1.setText(starList.get(0).getContent());
            llCommentDetail1.setClickable(true);
            llCommentDetail2.setClickable(false);
            ImageNetwrokUtil.getInstance(activity).setBitmap(starList.get(0).getHeadImage(), ivUserHead1, true);
            // With one featured post the second slot is hidden and made unclickable, so its
            // handler cannot ask for index 1.
            llCommentDetail2.setVisibility(View.GONE);

        } else {
            llStarLayout.setVisibility(View.VISIBLE);
            ivStarPost.setVisibility(View.VISIBLE);
            tvUserName1.setText(starList.get(0).getNickName());
            tvUserName2.setText(starList.get(1).getNickName());
            tvUserDate1.setText(StringUtil.getTimeDescription(starList.get(0).getUpdateDate()));
            tvUserDate2.setText(StringUtil.getTimeDescription(starList.get(1).getUpdateDate()));
            tvParise1.setText(starList.get(0).getPraise());
            tvParise2.setText(starList.get(1).getPraise());
            tvComment1.setText(starList.get(0).getCommentCount());
            tvComment2.setText(starList.get(1).getCommentCount());
            tvPopleCount1.setText(starList.get(0).getPeopleCount());
            tvPopleCount2.setText(starList.get(1).getPeopleCount());
            tvPostTitle1.setText(starList.get(0).getPostName());
            tvPostTitle2.setText(starList.get(1).getPostName());
            tvPostSummary1.setText(starList.get(0).getContent());
            tvPostSummary2.setText(starList.get(1).getContent());
           llCommentDetail1.setClickable(true);
            llCommentDetail2.setClickable(true);
            llCommentDetail2.setVisibility(View.VISIBLE);
            llMore.setVisibility(View.VISIBLE);
            ImageNetwrokUtil.getInstance(activity).setBitmap(starList.get(0).getHeadImage(), ivUserHead1, true);
            ImageNetwrokUtil.getInstance(activity).setBitmap(starList.get(1).getHeadImage(), ivUserHead2, true);
        }


    }

    @Override
    public void onClick(View v) {
        // Each board-related screen receives bbsId in its bundle; the post-detail branches also
        // pass the featured post's id and its essence flag under "isShare".
        switch (v.getId()) {
            case R.id.nav_left:
                finish();
                break;
            case R.id.nav_right:
                Bundle bundle = new Bundle();
                bundle.putString("bbsId", bbsId);
                gotoActivity(PostSearchActivity.class, bundle);
                break;
            case R.id.send_post:
                Bundle bundle2 = new Bundle();
                bundle2.putString("bbsId", bbsId);
                // Request code 17 is sent, but onActivityResult switches only on the result code.
                gotoActivityForResult(PostSendActivity.class, bundle2, 17);
                break;
            case R.id.llPostRecommend:
                Intent intent = new Intent(activity, BBSHomeActivity.class);
                // CLEAR_TOP brings an existing BBSHomeActivity in the task to the front and closes
                // the screens above it, this one included, instead of stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.llCommentDetail1:
                Bundle bundle3 = new Bundle();
                bundle3.putString("bbsId", bbsId);
                bundle3.putString("postId", starList.get(0).getPostId());
                bundle3.putString("isShare", starList.get(0).getIsEssence());
                gotoActivity(PostDetailActivity.class, bundle3);
                break;
            case R.id.llCommentDetail2:
                Bundle bundle4 = new Bundle();
                bundle4.putString("bbsId", bbsId);
                bundle4.putString("postId", starList.get(1).getPostId());
                bundle4.putString("isShare", starList.get(1).getIsEssence());
                gotoActivity(PostDetailActivity.class, bundle4);
                break;
            case R.id.tvMoreGoodPost:
                Bundle bundle5 = new Bundle();
                bundle5.putString("bbsId", bbsId);
                gotoActivity(PostGoodListActivity.class, bundle5);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK from a screen started for a result resets the list through resetRefresh;
        // other result codes do nothing.
        switch (resultCode) {
            case Activity.RESULT_OK:
                resetRefresh();
                break;
            default:
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.data_listview:
                Bundle bundle = new Bundle();
                bundle.putString("bbsId", bbsId);
                // Two is subtracted from the list position to index dataList; one of those rows is
                // the header added in initializeView, so a tap on position 2 opens
                // dataList.get(0).
                bundle.putString("postId", dataList.get(position - 2).getPostId());
                bundle.putString("isShare", dataList.get(position - 2).getIsEssence());
                gotoActivity(PostDetailActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    /**
     * 全部精华
     */
    private void requestStarPostList(String bbsId) {
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        // Concatenating with "" turns a null bbsId into the text "null" rather than leaving the
        // value out.
        params.put("bbsId", bbsId + "");
        params.put("page", "1");
        params.put("rows", "2");
        params.put("isEssence", "true");
        params.put("superType", "1");    //设置帖子类型
        ZnzHttpClient.post(activity, "https://www.forum-service.example/api/s/postList", params, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                super.onSuccess(statusCode, headers, response);
                JSONObject jsonObject = JSON.parseObject(content);
                if (jsonObject.getIntValue("statusCode") == 20011) {
                    dataManager.againLogin(jsonObject.getString("message"), activity);
                } else if (jsonObject.getIntValue("statusCode") == 0) {
                    // The list is cleared before adding, so refetches in onResume replace the two
                    // featured posts instead of piling up.
                    starList.clear();
                    starList.addAll(JSONObject.parseArray(jsonObject.getString("postList"), PostListModel.class));
                    initializeData();
                } else {
                    dataManager.showToast(jsonObject.getString("message"));
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
                super.onFailure(statusCode, headers, errorResponse, error);

            }
        });
    }

    /**
     * 论坛详情
     */
    private void requestBBSDetail(String bbsId, String bbsType) {
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        params.put("bbsId", bbsId);
        params.put("bbsType", bbsType);
        ZnzHttpClient.post(activity, "https://www.forum-service.example/api/s/bbsDetail", params, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                super.onSuccess(statusCode, headers, response);
                JSONObject jsonObject = JSON.parseObject(content);
                if (jsonObject.getIntValue("statusCode") == 20011) {
                    dataManager.againLogin(jsonObject.getString("message"), activity);
                } else if (jsonObject.getIntValue("statusCode") == 0) {
                    bbsHomelModel = jsonObject.getObject("bbsInfo", BBSHomelModel.class);
                    insertBBSData();
                } else {
                    dataManager.showToast(jsonObject.getString("message"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
                super.onFailure(statusCode, headers, errorResponse, error);
            }
        });

    }

    /**
     * 最新帖子列表
     */
    private void requestRecentPostList(String bbsId, int rows, int page) {
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        params.put("bbsId", bbsId + "");
        params.put("page", page + "");
        params.put("rows", rows + "");
        params.put("isEssence", "false");
        params.put("superType", "2");    //设置帖子类型
        ZnzHttpClient.post(activity, "https://www.forum-service.example/api/s/postList", params, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                super.onSuccess(statusCode, headers, response);
                JSONObject jsonObject = JSON.parseObject(content);
                if (jsonObject.getIntValue("statusCode") == 20011) {
                    dataManager.againLogin(jsonObject.getString("message"), activity);
                } else if (jsonObject.getIntValue("statusCode") == 0) {
                    // scrollState is read when the reply arrives, not when the request was sent,
                    // so it decides whether this page replaces or extends the list.
                    if (scrollState == STATE.REFRESH) {
                        dataList.clear();
                    }
                    // Only this reply hides the loading indicator, so the featured and detail
                    // replies do not affect it.
                    hideLoding();
                    dataList.addAll(JSONObject.parseArray(jsonObject.getString("postList"), PostListModel.class));
                    neastAdapter.notifyDataSetChanged();
                    stopRefreshOrLoadmore();

                    // pageCount arrives as a string and is parsed to an int. For example, page 1
                    // with pageCount 3 keeps loading more enabled, while page 3 with pageCount 3
                    // turns it off.
                    int count = Integer.parseInt(jsonObject.getString("pageCount"));
                    if (page < count) {
                        data_listview.setPullLoadEnable(true);
                    } else {
                        data_listview.setPullLoadEnable(false);
                    }

                } else {
                    dataManager.showToast(jsonObject.getString("message"));
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
                super.onFailure(statusCode, headers, errorResponse, error);
            }
        });
    }

    /**
     * BBS数据插入数据库
     */
    private void insertBBSData() {
        LogUtil.d("$##########################$" + bbsType);
        if (bbsType.equals("3")) {
        } else if (bbsType.equals("1")) {
            BBSHomelBean dataBean = new BBSHomelBean();
            dataBean.setBbsId(bbsHomelModel.getBbsId());
            dataBean.setBbsName(bbsHomelModel.getBbsName());
            dataBean.setBbsType(bbsHomelModel.getBbsType());
            dataBean.setSchoolId(bbsHomelModel.getSchoolId());
            dataBean.setPostSize(bbsHomelModel.getPostSize());
            dataBean.setPeopleCount(bbsHomelModel.getPeopleCount());
            dataBean.setLogoImage(bbsHomelModel.getLogoImage());
            dataBean.setPostName(bbsHomelModel.getPostName());
            dataBean.setCode(code);
            dataBean.setSchoolType(schoolType);
            try {
                // A board already in the table is deleted by bbsId and saved again, so its row
                // holds the newest details instead of a second copy.
                if (bbsHomeDao.isExist("bbsId", dataBean.getBbsId())) {
                    bbsHomeDao.deleteById("bbsId", dataBean.getBbsId());
                    bbsHomeDao.save(dataBean);
                } else {
                    // A new board is added only after the first row from queryAll is deleted when
                    // three or more exist. For example, with boards A, B and C stored, saving D
                    // removes A, leaving B, C and D.
                    if (bbsHomeDao.countOf() >= 3) {
                        bbsHomeDao.delete(bbsHomeDao.queryAll().get(0));
                    }
                    bbsHomeDao.save(dataBean);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LogUtil.d("$$$$$$$$$$$$$$$$$$$$$$$");
            BBSSeniorSchoolBean dataBean = new BBSSeniorSchoolBean();
            dataBean.setBbsId(bbsHomelModel.getBbsId());
            dataBean.setBbsName(bbsHomelModel.getBbsName());
            dataBean.setBbsType(bbsHomelModel.getBbsType());
            dataBean.setSchoolId(bbsHomelModel.getSchoolId());
            dataBean.setPostSize(bbsHomelModel.getPostSize());
            dataBean.setPeopleCount(bbsHomelModel.getPeopleCount());
            dataBean.setLogoImage(bbsHomelModel.getLogoImage());
            dataBean.setPostName(bbsHomelModel.getPostName());
            dataBean.setCode(code);
            dataBean.setSchoolType(schoolType);
            try {
                // Same replace-or-cap rule as above, applied to the senior-school table.
                if (bbsSeniorSchoolDao.isExist("bbsId", dataBean.getBbsId())) {
                    bbsSeniorSchoolDao.deleteById("bbsId", dataBean.getBbsId());
                    bbsSeniorSchoolDao.save(dataBean);
                } else {
                    if (bbsSeniorSchoolDao.countOf() >= 3) {
                        bbsSeniorSchoolDao.delete(bbsSeniorSchoolDao.queryAll().get(0));
                    }
                    bbsSeniorSchoolDao.save(dataBean);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void refreshOrLoadmore(int currentPageIndex, STATE scrollState) {
        super.refreshOrLoadmore(currentPageIndex, scrollState);
        if (NetUtil.isNetworkAvailable((Activity) context)) {
            requestRecentPostList(bbsId, Constants.PAGE_SIZE, currentPageIndex);
        } else {
            // Without a network only a toast is shown; the refresh or load-more indicator is not
            // stopped here.
            Toast.makeText(context, R.string.NoSignalException, Toast.LENGTH_SHORT).show();
        }
    }


}
