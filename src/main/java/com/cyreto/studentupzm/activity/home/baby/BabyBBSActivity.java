/*
 * Shows one forum board as a list screen: a header holding up to two pinned star posts, and below
 * it a paged list of recent posts, with buttons for search, new posts, the board home and post
 * details. onCreate reads the board id, type and title from the launching intent, builds the
 * header in initializeView and then calls loadDataFromServer. loadDataFromServer sends two
 * independent requests to the same postList endpoint. The star request fills starList and calls
 * initializeData to fill the header slots, and the recent request fills the inherited dataList
 * that neastAdapter renders. Later pages and refreshes go through refreshOrLoadmore, and the
 * inherited scroll state decides whether results replace or extend the list.
 */
package com.cyreto.studentupzm.activity.home.baby;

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
import com.cyreto.studentupzm.activity.home.bbs.BBSHomeActivity;
import com.cyreto.studentupzm.activity.home.bbs.PostDetailActivity;
import com.cyreto.studentupzm.activity.home.bbs.PostGoodListActivity;
import com.cyreto.studentupzm.activity.home.bbs.PostSendActivity;
import com.cyreto.studentupzm.activity.post.PostSearchActivity;
import com.cyreto.studentupzm.adapter.bbs.PostListAdapter;
import com.cyreto.studentupzm.bean.BBSHomelModel;
import com.cyreto.studentupzm.bean.PostListModel;
import com.cyreto.studentupzm.common.Constants;
import com.cyreto.studentupzm.https.ZnzHttpClient;
import com.cyreto.studentupzm.https.ZnzHttpResponse;
import com.cyreto.studentupzm.utils.ImageNetwrokUtil;
import com.cyreto.studentupzm.utils.NetUtil;
import com.cyreto.studentupzm.utils.StringUtil;
import com.cyreto.studentupzm.utils.ViewHolder;
import com.cyreto.studentupzm.views.image.HttpImageView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Extends the generic list screen with PostListModel rows and handles its own clicks on header
 * widgets as well as row clicks in the list.
 */
public class BabyBBSActivity extends BaseListActivity<PostListModel> implements View.OnClickListener,AdapterView.OnItemClickListener {


    /**
     * Board id from the launching intent; it is sent with every request and put into the bundle of
     * each screen this one opens.
     */
    private String bbsId;
    private String bbsType;
    /**
     * Shown as the header title and compared against five fixed strings to choose the header
     * background.
     */
    private String title;


    /**
     * Header inflated from head_bbs_baby. Most widgets below are looked up inside it; sendPost is
     * the exception and is found in the activity layout.
     */
    private View view;
    private LinearLayout llPostRecommend;
    private TextView tvMoreGoodPost;
    private LinearLayout llTop;
    private LinearLayout llMore;
    private LinearLayout llCommentDetail1;
    private LinearLayout llCommentDetail2;
    private TextView tvUserName1;
    private TextView tvUserName2;
    private TextView tvUserDate1;
    private TextView tvUserDate2;
    private TextView tvParise1;
    private TextView tvParise2;
    private TextView tvComment1;
    private TextView tvComment2;
    private TextView tvPopleCount1;
    private TextView tvPopleCount2;
    private TextView tvPostTitle1;
    private TextView tvPostTitle2;
    private TextView tvPostSummary1;
    private TextView tvPostSummary2;
    private LinearLayout llRecentPost;
    private TextView sendPost;
    private HttpImageView ivUserHead1;
    private HttpImageView ivUserHead2;
    private TextView nav_title;
    private LinearLayout nav_left;
    private LinearLayout nav_right;
    private LinearLayout llStarLayout;
    private ImageView ivStarPost;
    /**
     * Filled from the bbsInfo object of a bbsDetail response.
     */
    private BBSHomelModel bbsHomelModel;
    private LinearLayout llHot;
    /**
     * Renders dataList, which requestRecentPostList clears on refresh and extends on each later
     * page.
     */
    PostListAdapter neastAdapter;
    /**
     * Star posts from requestStarPostList. The list is appended to and never cleared in this
     * class, and only its first two entries are displayed.
     */
    private List<PostListModel> starList=new ArrayList<>(); //置顶


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs_baby);
        // title is dereferenced by the equals calls in initializeView, so the launching screen
        // must supply it.
        bbsId=getIntent().getStringExtra("bbsId");
        bbsType=getIntent().getStringExtra("bbsType");
        title=getIntent().getStringExtra("title");
        // The order matters: nav_right is only looked up in initializeView, and
        // initializeNavigation then calls setVisibility on it.
        initializeView();
        initializeNavigation();
        loadDataFromServer();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initializeNavigation() {
        super.initializeNavigation();
        nav_right.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initializeView() {
        super.initializeView();
        // Inflated without a parent so it can be attached to the list as a header further down.
        view= LayoutInflater.from(activity).inflate(R.layout.head_bbs_baby,null);
        // Looked up in the activity layout rather than the header, so the post button stays
        // outside the scrolling list.
        sendPost=(TextView) ViewHolder.init(activity,R.id.send_post);
        sendPost.setOnClickListener(this);
        tvMoreGoodPost=(TextView) ViewHolder.init(view,R.id.tvMoreGoodPost);
        nav_title=(TextView)ViewHolder.init(view,R.id.nav_title);
        tvMoreGoodPost.setOnClickListener(this);
        llPostRecommend=(LinearLayout)ViewHolder.init(view,R.id.llPostRecommend);
        llHot=(LinearLayout)ViewHolder.init(view,R.id.llHot);
        llPostRecommend.setOnClickListener(this);
        ivStarPost=(ImageView)ViewHolder.init(view,R.id.ivStarPost);
        llRecentPost=(LinearLayout)ViewHolder.init(view,R.id.llRecentPost);
        ivUserHead1=(HttpImageView)ViewHolder.init(view,R.id.ivUserHead1);
        ivUserHead2=(HttpImageView)ViewHolder.init(view,R.id.ivUserHead2);
        nav_left=(LinearLayout)ViewHolder.init(view,R.id.nav_left) ;
        nav_left.setOnClickListener(this);
        nav_right=(LinearLayout)ViewHolder.init(view,R.id.nav_right);
        nav_right.setOnClickListener(this);
        llTop=(LinearLayout)ViewHolder.init(view,R.id.llTop);
        llMore=(LinearLayout)ViewHolder.init(view,R.id.llMore);
        tvUserName1=(TextView)ViewHolder.init(view,R.id.tvUserName1);
        tvUserName2=(TextView)ViewHolder.init(view,R.id.tvUserName2);
        tvUserDate1=(TextView)ViewHolder.init(view,R.id.tvUserDate1);
        tvUserDate2=(TextView)ViewHolder.init(view,R.id.tvUserDate2);
        tvParise1=(TextView)ViewHolder.init(view,R.id.tvParise1);
        tvParise2=(TextView)ViewHolder.init(view,R.id.tvParise2);
        tvComment1=(TextView)ViewHolder.init(view,R.id.tvComment1);
        tvComment2=(TextView)ViewHolder.init(view,R.id.tvComment2);
        tvPopleCount1=(TextView)ViewHolder.init(view,R.id.tvPopleCount1);
        tvPopleCount2=(TextView)ViewHolder.init(view,R.id.tvPopleCount2);
        tvPostTitle1=(TextView)ViewHolder.init(view,R.id.tvPostTitle1);
        tvPostTitle2=(TextView)ViewHolder.init(view,R.id.tvPostTitle2);
        tvPostSummary1=(TextView)ViewHolder.init(view,R.id.tvPostSummary1);
        tvPostSummary2=(TextView)ViewHolder.init(view,R.id.tvPostSummary2);
        llCommentDetail1=(LinearLayout)ViewHolder.init(view,R.id.llCommentDetail1);
        llCommentDetail1.setOnClickListener(this);
        llCommentDetail2=(LinearLayout)ViewHolder.init(view,R.id.llCommentDetail2);
        llCommentDetail2.setOnClickListener(this);
        llStarLayout=(LinearLayout)ViewHolder.init(view,R.id.llStarLayout);

        // Passing false for isSelectable keeps the header from acting as a row. It still takes up
        // list positions, and onItemClick subtracts them.
        data_listview.addHeaderView(view,null,false);
        neastAdapter=new PostListAdapter(activity,dataList);
        data_listview.setAdapter(neastAdapter);
        // The header as a whole is made non-focusable and disabled, so taps are handled by the
        // child widgets that have their own listeners.
        view.setFocusable(false);
        view.setEnabled(false);
        nav_right.setVisibility(View.VISIBLE);
        nav_right.setOnClickListener(this);
        nav_title.setText(title);

        // When this runs from onCreate, starList is still empty because only the star request's
        // callback fills it. The star block therefore starts hidden.
        if(starList.size()==0){
            llStarLayout.setVisibility(View.GONE);
            ivStarPost.setVisibility(View.INVISIBLE);
            // These calls come after the setOnClickListener calls above, which make the views
            // clickable. In the reverse order the empty star slots would accept taps, and onClick
            // would index a missing starList entry.
            llCommentDetail1.setClickable(false);
            llCommentDetail2.setClickable(false);
        }else{
            llStarLayout.setVisibility(View.VISIBLE);
            ivStarPost.setVisibility(View.VISIBLE);
        }

        // Each of the five titles selects its own header background. A title that matches none of
        // them keeps the layout's default background.
        if(title.equals("撒谎耍赖"))
            llTop.setBackgroundResource(R.drawable.xdtop_shsl);
        if(title.equals("磨蹭粗心"))
            llTop.setBackgroundResource(R.drawable.xdtop_mccx);
        if(title.equals("任性自私"))
            llTop.setBackgroundResource(R.drawable.xdtop_rxzs);
        if(title.equals("叛逆好动"))
            llTop.setBackgroundResource(R.drawable.xdtop_pnhd);
        if(title.equals("内向自卑"))
            llTop.setBackgroundResource(R.drawable.xdtop_nxzb);

    }

    @Override
    protected void loadDataFromServer() {
        super.loadDataFromServer();
        // The two requests have no ordering between their callbacks. Only the recent-post callback
        // hides the loading indicator.
        showLoding();
        if(NetUtil.isNetworkAvailable(activity)){
            requestStarPostList(bbsId);  //置顶的帖子
            // currentPageIndex is inherited from the list base class and selects which page of
            // recent posts to fetch.
            requestRecentPostList(bbsId, Constants.PAGE_SIZE, currentPageIndex); //最新的帖子
            resetRefresh();
        }else{

            dataManager.showToast(R.string.NoSignalException);
        }

    }

    @Override
    protected void initializeData() {
        // Called from the star request's success path, and picks a layout by how many star posts
        // arrived. For example, one post fills slot 1 and hides slot 2, while two or more fill
        // both slots from indices 0 and 1.
        if(starList.size()==0){
            llStarLayout.setVisibility(View.GONE);
            ivStarPost.setVisibility(View.GONE);
            llCommentDetail1.setClickable(false);
            llCommentDetail2.setClickable(false);
            // With no star posts, the more link and the hot section are hidden as well.
            llMore.setVisibility(View.GONE);
            llHot.setVisibility(View.GONE);

        }else if(starList.size()==1){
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
            // Slot 2 is made unclickable and hidden so that onClick never reads starList.get(1),
            // which does not exist when there is only one entry.
            llCommentDetail2.setClickable(false);
            ImageNetwrokUtil.getInstance(activity).setBitmap(starList.get(0).getHeadImage(), ivUserHead1, true);
            llCommentDetail2.setVisibility(View.GONE);
        }else{

            // Reached for two or more entries. Any entries after index 1 are not shown.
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
            ImageNetwrokUtil.getInstance(activity).setBitmap(starList.get(0).getHeadImage(), ivUserHead1, true);
            ImageNetwrokUtil.getInstance(activity).setBitmap(starList.get(1).getHeadImage(), ivUserHead2, true);
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.nav_left:  //左边
                finish();
                break;
            case R.id.nav_right:  //右边
                Bundle searchBundle=new Bundle();
                searchBundle.putString("bbsId",bbsId);
                gotoActivity(PostSearchActivity.class,searchBundle);

                break;
            case R.id.send_post:  //发表话题
                Bundle bundle=new Bundle();
                bundle.putString("bbsId",bbsId);
                // Request code 17 marks the post screen. onActivityResult does not check it.
                gotoActivityForResult(PostSendActivity.class,bundle,17);
                break;
            case R.id.llPostRecommend:  //更多推荐
                Intent it=new Intent(activity, BBSHomeActivity.class);
                // With CLEAR_TOP, if a BBSHomeActivity is already in the task, the activities
                // above it are finished, including this one, and that instance is brought forward.
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(it);
                break;
            case R.id.llCommentDetail1: //明星帖子
            Bundle starPostBundle=new Bundle();
            starPostBundle.putString("bbsId",bbsId);
            // Index 0 exists whenever this slot is clickable, because initializeData only makes it
            // clickable when starList is not empty.
            starPostBundle.putString("postId",starList.get(0).getPostId());
            // The post's essence flag is sent under the isShare key.
            starPostBundle.putString("isShare",starList.get(0).getIsEssence());

            gotoActivity(PostDetailActivity.class, starPostBundle);
                break;
            case R.id.llCommentDetail2:  //明星帖子
                Bundle starPostBundle2=new Bundle();
                starPostBundle2.putString("bbsId",bbsId);
                // Index 1 is only reached when initializeData has made slot 2 clickable, which
                // requires at least two star posts.
                starPostBundle2.putString("postId",starList.get(1).getPostId());
                starPostBundle2.putString("isShare",starList.get(1).getIsEssence());

                gotoActivity(PostDetailActivity.class, starPostBundle2);
                break;
            case R.id.tvMoreGoodPost:  //更多帖子
                Bundle moreBundle=new Bundle();
                moreBundle.putString("bbsId",bbsId);
                gotoActivity(PostGoodListActivity.class,moreBundle);
                break;
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, so any child screen that finishes with RESULT_OK triggers
        // resetRefresh, not only the post screen opened with code 17.
        switch (resultCode){
            case Activity.RESULT_OK:
                resetRefresh();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(position<3)
            data_listview.setClickable(false);
        switch (parent.getId()){
            case R.id.data_listview:
                Bundle bundle=new Bundle();
                bundle.putString("bbsId",bbsId);
                // List positions count header rows, so the data index is position minus two. For
                // example, position 2 maps to dataList.get(0) and position 5 maps to
                // dataList.get(3).
                bundle.putString("postId",dataList.get(position-2).getPostId());
                bundle.putString("isShare",dataList.get(position-2).getIsEssence());

                gotoActivity(PostDetailActivity.class, bundle);
                break;


        }
    }


    /****************************************** 服务器 BEGIN***************************************************/
    /**
     * 明星帖子列表
     */
    private void  requestStarPostList(String bbsId){
        // Asks for page 1 with two rows, essence posts only and superType 1, so at most two star
        // posts come back for the header.
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        params.put("bbsId",""+bbsId);
        params.put("page","1");
        params.put("rows","2");
        params.put("isEssence","true");  //是否精华
        params.put("superType","1"); //只查明星

        ZnzHttpClient.post(activity, "https://www.forum-host.example/api/s/postList", params,
                new ZnzHttpResponse() {

                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        // super.onSuccess runs before the content string is parsed. Status 20011
                        // sends the user to log in again, 0 means success, and any other status is
                        // shown as a toast with the server message.
                        JSONObject jsonObject = JSON.parseObject(content);
                        if(jsonObject.getIntValue("statusCode")==20011){
                            dataManager.againLogin(jsonObject.getString("message"),activity);
                        }else if(jsonObject.getIntValue("statusCode") == 0){
                            // addAll appends, so a second successful response makes starList
                            // longer. initializeData still shows only indices 0 and 1.
                            starList.addAll(JSONObject.parseArray(jsonObject.getString("postList"),PostListModel.class));
                            initializeData();
                        }else{
                            dataManager.showToast(jsonObject.getString("message"));
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        // On failure only the base handler runs, so the star block keeps the
                        // hidden state set earlier.
                        super.onFailure(statusCode, headers, responseBody, error);
                    }
                });
    }

    /**
     * 贴吧详情
     */
    private void requestBBSDetail(String bbsId,String bbsType){
        // Fetches the board detail for the given id and type and keeps its bbsInfo object in
        // bbsHomelModel. It uses the same 20011, 0 and other status handling as the post requests.
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        params.put("bbsId",bbsId);
        params.put("bbsType",bbsType);

        ZnzHttpClient.post(activity, "https://www.forum-host.example/api/s/bbsDetail", params,
                new ZnzHttpResponse() {

                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        JSONObject jsonObject = JSON.parseObject(content);
                        if(jsonObject.getIntValue("statusCode")==20011){
                            dataManager.againLogin(jsonObject.getString("message"),activity);
                        }else if(jsonObject.getIntValue("statusCode") == 0){
                            bbsHomelModel=jsonObject.getObject("bbsInfo",BBSHomelModel.class);
                        }else{
                            dataManager.showToast(jsonObject.getString("message"));
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                    }
                });
    }

    /**
     * 最新帖子列表
     */
    private void  requestRecentPostList(String bbsId,int rows,final int page){
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        params.put("bbsId",""+bbsId);
        // page is final because the callback compares it against pageCount after the response
        // arrives.
        params.put("page",""+page);
        params.put("rows",""+rows);
        // isEssence false together with superType 2 selects the recent posts from the same
        // endpoint that the star request uses.
        params.put("isEssence","false");  //是否精华
        params.put("superType","2"); //查最新的

        ZnzHttpClient.post(activity, "https://www.forum-host.example/api/s/postList", params,
                new ZnzHttpResponse() {

                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        JSONObject jsonObject = JSON.parseObject(content);
                        if(jsonObject.getIntValue("statusCode")==20011){
                            // On the login-expired and error paths, the indicator and the pull
                            // animation are also ended so the list does not stay in a loading
                            // state.
                            hideLoding();
                            stopRefreshOrLoadmore();
                            dataManager.againLogin(jsonObject.getString("message"),activity);
                        }else if(jsonObject.getIntValue("statusCode") == 0){
                            // On a refresh the old rows are dropped before the new page is added.
                            // On a load-more the page is appended after the existing rows.
                            if(scrollState==STATE.REFRESH){
                                dataList.clear();
                            }
                            // The loading indicator is hidden here and also in the error-status
                            // and failure paths.
                            hideLoding();
                            dataList.addAll(JSONObject.parseArray(jsonObject.getString("postList"),PostListModel.class));

                            neastAdapter.notifyDataSetChanged();
                            stopRefreshOrLoadmore();
                            // pageCount arrives as a string and must be numeric, otherwise
                            // parseInt throws. For example, page 2 with pageCount 3 keeps
                            // pull-to-load on, while page 3 with pageCount 3 turns it off.
                            int pageCount = Integer.parseInt(jsonObject.getString("pageCount"));
                            if(page<pageCount){
                                data_listview.setPullLoadEnable(true);
                            }else{
                                data_listview.setPullLoadEnable(false);
                            }

                        }else{
                            hideLoding();
                            stopRefreshOrLoadmore();
                            dataManager.showToast(jsonObject.getString("message"));
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        hideLoding();
                        // Ending the refresh or load-more state here lets the user pull again
                        // after a failed request.
                        stopRefreshOrLoadmore();
                    }
                });
    }
    /****************************************** 服务器 END***************************************************/

    @Override
    protected void refreshOrLoadmore(final int currentPageIndex, STATE state) {
        // The currentPageIndex parameter is the page the base class asks for and hides the
        // inherited field of the same name. It goes straight into the request below.
        super.refreshOrLoadmore(currentPageIndex, state);
        data_listview.setPullRefreshEnable(false);

        // context is cast to Activity for the network check, so it must refer to an Activity such
        // as this screen.
        if (NetUtil.isNetworkAvailable((Activity) context)) {
            requestRecentPostList(bbsId,  Constants.PAGE_SIZE, currentPageIndex);
        } else {
            Toast.makeText(context, R.string.NoSignalException, Toast.LENGTH_SHORT).show();
        }
    }



}
