/*
 * Shows one community's detail screen, filled from several server requests and a local comparison
 * store. onCreate registers a comment broadcast receiver and starts the tag and photo requests.
 * onResume, which Android runs after onCreate and on every return to the screen, re-requests the
 * detail. Each successful detail response replaces communityDetaiModel and runs initializeData,
 * which fills the views and starts the comment and recommendation requests. Collection toggling
 * and comment refreshes go through mHandler, and the "add to comparison" button writes to
 * CommunityDao, a local store kept to at most ten entries by insertCommunityData.
 */
package com.cyreto.studentupzm.activity.home.community;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.base.BaseActivity;
import com.cyreto.studentupzm.activity.home.CommentDetailActivity;
import com.cyreto.studentupzm.activity.home.ContrastListActivity;
import com.cyreto.studentupzm.activity.home.PhotoActivity;
import com.cyreto.studentupzm.activity.home.RecommandCommunityListActivity;
import com.cyreto.studentupzm.activity.home.school.PrimarySchoolDetaiActivity;
import com.cyreto.studentupzm.activity.home.school.SchoolDetailActivity;
import com.cyreto.studentupzm.adapter.PhotoFourAdapter;
import com.cyreto.studentupzm.adapter.community.CommunityRecommendAdapter;
import com.cyreto.studentupzm.adapter.school.BelongToSchoolAdapter;
import com.cyreto.studentupzm.bean.BelongToSchoolModel;
import com.cyreto.studentupzm.bean.CommunityDetailModel;
import com.cyreto.studentupzm.bean.CommunityModel;
import com.cyreto.studentupzm.bean.PhotoModel;
import com.cyreto.studentupzm.bean.ReplyModel;
import com.cyreto.studentupzm.bean.TagBean;
import com.cyreto.studentupzm.dao.CommunityBean;
import com.cyreto.studentupzm.dao.CommunityDao;
import com.cyreto.studentupzm.https.ZnzHttpClient;
import com.cyreto.studentupzm.https.ZnzHttpResponse;
import com.cyreto.studentupzm.utils.ImageNetwrokUtil;
import com.cyreto.studentupzm.utils.LogUtil;
import com.cyreto.studentupzm.utils.NetUtil;
import com.cyreto.studentupzm.utils.PopupWindowUtil;
import com.cyreto.studentupzm.utils.Screen;
import com.cyreto.studentupzm.utils.StringUtil;
import com.cyreto.studentupzm.utils.StudentUpUtil;
import com.cyreto.studentupzm.utils.ViewHolder;
import com.cyreto.studentupzm.views.ContrastListView;
import com.cyreto.studentupzm.views.ItemFmDetail;
import com.cyreto.studentupzm.views.ViewStar;
import com.cyreto.studentupzm.views.image.HttpImageView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * One instance handles both view clicks and list item clicks for the whole screen; onClick and
 * onItemClick pick the branch by the id of the clicked view or of its parent list.
 */
public class CommunityDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = "RecommendUsActivity";
    private HttpImageView ivCommunity;
    private TextView communityDetailName;
    private TextView communityDetailSeenCount;
    private TextView communityDetailCollection;
    private TextView communityDetailImpressing1;
    private TextView communityDetailImpressing2;
    private TextView communityDetailImpressing3;
    private TextView communityDetailImpressing4;
    private ViewStar community_star_first;
    private TextView tvTop;
    private ViewStar community_star_second;
    private ViewStar community_star_third;
    private ViewStar community_star_forth;
    private GridView gv_community;
    /**
     * Recommended communities from requestRecommend; backs the gv_community grid, and onItemClick
     * indexes it by position.
     */
    private List<CommunityModel> gvCommunityList = new ArrayList<>();
    /**
     * Stays null until requestCommunityDetailData succeeds; requestAllTag checks it to decide
     * whether initializeData can run yet.
     */
    private CommunityDetailModel communityDetaiModel;
    private String name;
    private TextView tvCommentText1, tvCommentText2, tvCommentText3, tvCommentText4;
    private ItemFmDetail item_basicimfor_1, item_basicimfor_2, item_basicimfor_3,
            item_basicimfor_4, item_basicimfor_5, item_basicimfor_6, item_basicimfor_7, item_basicimfor_8, item_basicimfor_9, item_basicimfor_10, item_basicimfor_11;
    /**
     * Community id from the launching intent; used for the detail, photo and recommendation
     * requests, while later requests use the id inside the detail model.
     */
    private String id;
    /**
     * General community tags (tag type "2") from requestAllTag; initializeData reads up to its
     * first four entries for the impression labels.
     */
    private List<TagBean> tagList = new ArrayList<>();
    private LinearLayout llMoreRecommandCommunity, llMoreComment, llIntro, llNoComment, llTag, llCom1, llCom2;
    private RelativeLayout llComment;
    private LinearLayout llScore;
    private ImageView ivUserHead1, ivUserHead2, ivUserSex1, ivUserSex2, communityIntroduce;
    private TextView tvUserName1, tvUserName2, tvUpdateDate1, tvUpdateDate2, tvCommentData1, tvCommentData2, tvIntro;
    private LinearLayout llComment1, llComment2;
    /**
     * The newest comments, replaced by each requestCommentList response; updateComment shows at
     * most the first two.
     */
    private List<ReplyModel> list = new ArrayList<>();
    /**
     * Collection state as the strings "true" or "false", copied from the detail and flipped by
     * mHandler after a successful collection request; any other value makes the collection icon
     * and click do nothing.
     */
    private String flag;
    private ImageView ivCollection;
    private TextView tvCount, tvAdd;
    private ImageView ivTop, ivBird;
    private PopupWindowUtil dialogUtil;
    private ContrastListView lvBelongToSchool;
    /**
     * Schools attached to the community, refilled from the detail and indexed by position in
     * onItemClick.
     */
    private List<BelongToSchoolModel> belongToSchoolList = new ArrayList<>();
    private GridView gvPhoto;
    private PhotoFourAdapter photoFourAdapter;
    /**
     * First page of album photos from requestPhoto, shared with photoFourAdapter and read by
     * position on a photo click.
     */
    private List<PhotoModel> photos = new ArrayList<>();
    private LinearLayout llPhoto;
    private TextView tvNoData;
    private RelativeLayout llCollection;
    private RelativeLayout llFeedback;
    /**
     * Set to 2 in initializeView; sent as commentType in comment requests and passed to the
     * comment list screen.
     */
    private int contentType;
    private LinearLayout add_to_community_contrast;
    private CommunityDao communityDao;
    /**
     * Refreshed by queryCommunity; the add-to-comparison click shows count + 1 without querying
     * the store again.
     */
    private int count;//bean的个数
    /**
     * Carries only the community id, so onResume and initializeData can ask the DAO whether this
     * community is already in the comparison list.
     */
    private CommunityBean communityBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read and views bound before loadDataFromServer, because the request callbacks
        // write into those fields and views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_detail);
        name = getIntent().getStringExtra("name");
        id = getIntent().getStringExtra("id");
        // Registered here and cancelled in onDestroy, so comment-change broadcasts arrive for
        // exactly the lifetime of this screen.
        broadcastUtil.createBroadcast(br, "community_comment");
        communityDao = new CommunityDao(activity);
        initializeNavigation();
        initializeView();
        // Starts only the tag and photo requests; the detail request is issued from onResume.
        loadDataFromServer();
    }


    @Override
    protected void onResume() {
        // Runs on first display and on every return, updating the comparison button and badge and
        // then fetching the detail again, which re-runs initializeData and its requests.
        super.onResume();
        try {
            // Before the first detail arrives, communityBean's id has not yet been assigned from
            // the detail; initializeData sets it and repeats this same check.
            if (communityDao.isExist("communityId", communityBean.getCommunityId())) {
                // An already-stored community shows a grey "added" label and the button stops
                // accepting clicks.
                tvAdd.setText("已添加");
                tvAdd.setTextColor(getResources().getColor(R.color.text_gray));
                add_to_community_contrast.setClickable(false);
            } else {
                tvAdd.setText("添加对比");
                tvAdd.setTextColor(getResources().getColor(R.color.text_color));
                add_to_community_contrast.setClickable(true);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        queryCommunity();
        // The token here comes from readTempData, while the other requests use
        // dataManager.getAccessToken().
        requestCommunityDetailData(dataManager.readTempData("access_token"), id);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver so later broadcasts no longer reach this destroyed screen.
        broadcastUtil.cancelBroadcast(br);
    }

    @Override
    protected void initializeNavigation() {
        super.initializeNavigation();
        // Title comes from the intent's "name" extra, so it is known before any request returns.
        setTitleName(name);
        // The right navigation button opens the comparison list, handled in onClick.
        nav_right.setVisibility(View.VISIBLE);
        nav_right.setOnClickListener(this);
    }

    @Override
    protected void initializeView() {
        // A fresh bean per screen; its community id is filled in initializeData once the detail is
        // known.
        communityBean = new CommunityBean();
        dialogUtil = PopupWindowUtil.getInstance(activity);
        contentType = 2;
        ivCommunity = ViewHolder.init(activity, R.id.ivCommunity);
        communityDetailName = ViewHolder.init(activity, R.id.community_detail_name);
        communityDetailSeenCount = ViewHolder.init(activity, R.id.community_detail_seen_count);
        communityDetailCollection = ViewHolder.init(activity, R.id.community_detail_collection);
        communityDetailImpressing1 = ViewHolder.init(activity, R.id.community_detail_impressing1);
        communityDetailImpressing2 = ViewHolder.init(activity, R.id.community_detail_impressing2);
        communityDetailImpressing3 = ViewHolder.init(activity, R.id.community_detail_impressing3);
        communityDetailImpressing4 = ViewHolder.init(activity, R.id.community_detail_impressing4);
        community_star_first = ViewHolder.init(activity, R.id.community_star_first);
        tvTop = ViewHolder.init(activity, R.id.tvTop);
        ivTop = ViewHolder.init(activity, R.id.ivTop);
        community_star_second = ViewHolder.init(activity, R.id.community_star_second);
        community_star_third = ViewHolder.init(activity, R.id.community_star_third);
        community_star_forth = ViewHolder.init(activity, R.id.community_star_forth);
        ivBird = ViewHolder.init(activity, R.id.ivBird);
        gvPhoto = ViewHolder.init(activity, R.id.gvPhoto);
        llPhoto = ViewHolder.init(activity, R.id.llPhoto);
        tvNoData = ViewHolder.init(activity, R.id.tvNoData);
        tvIntro = ViewHolder.init(activity, R.id.tvIntro);
        // The photo grid, recommendation grid and school list share this activity as item
        // listener; onItemClick tells them apart by parent id.
        gvPhoto.setOnItemClickListener(this);
        llCom1 = ViewHolder.init(activity, R.id.llCom1);
        llCom2 = ViewHolder.init(activity, R.id.llCom2);
        // setFlags replaces all of the paint's flags with the underline flag alone rather than
        // adding to the existing ones.
        tvIntro.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        gv_community = ViewHolder.init(activity, R.id.gv_community);
        gv_community.setOnItemClickListener(this);
        tvCommentText1 = ViewHolder.init(activity, R.id.tvCommentText1);
        tvCommentText2 = ViewHolder.init(activity, R.id.tvCommentText2);
        tvCommentText3 = ViewHolder.init(activity, R.id.tvCommentText3);
        tvCommentText4 = ViewHolder.init(activity, R.id.tvCommentText4);
        // Listeners on views that read communityDetaiModel are set here, but the
        // community_introduce image gets its listener only in initializeData.
        llMoreRecommandCommunity = ViewHolder.init(activity, R.id.llMoreRecommandCommunity);
        llMoreRecommandCommunity.setOnClickListener(this);
        llComment = ViewHolder.init(activity, R.id.llComment);
        llComment.setOnClickListener(this);
        llScore = ViewHolder.init(activity, R.id.llScore);
        llScore.setOnClickListener(this);
        lvBelongToSchool = ViewHolder.init(activity, R.id.lvBelongToSchool);
        lvBelongToSchool.setOnItemClickListener(this);
        //基本信息
        item_basicimfor_1 = ViewHolder.init(activity, R.id.item_basicimfor_1);
        item_basicimfor_2 = ViewHolder.init(activity, R.id.item_basicimfor_2);
        item_basicimfor_3 = ViewHolder.init(activity, R.id.item_basicimfor_3);
        item_basicimfor_4 = ViewHolder.init(activity, R.id.item_basicimfor_4);
        item_basicimfor_5 = ViewHolder.init(activity, R.id.item_basicimfor_5);
        item_basicimfor_6 = ViewHolder.init(activity, R.id.item_basicimfor_6);
        item_basicimfor_7 = ViewHolder.init(activity, R.id.item_basicimfor_7);
        item_basicimfor_8 = ViewHolder.init(activity, R.id.item_basicimfor_8);
        item_basicimfor_9 = ViewHolder.init(activity, R.id.item_basicimfor_9);
        item_basicimfor_10 = ViewHolder.init(activity, R.id.item_basicimfor_10);
        item_basicimfor_11 = ViewHolder.init(activity, R.id.item_basicimfor_11);
        //评论
        ivUserHead1 = ViewHolder.init(activity, R.id.ivUserHead1);
        ivUserHead2 = ViewHolder.init(activity, R.id.ivUserHead2);
        ivUserSex1 = ViewHolder.init(activity, R.id.ivUserSex1);
        ivUserSex2 = ViewHolder.init(activity, R.id.ivUserSex2);
        tvUserName1 = ViewHolder.init(activity, R.id.tvUserName1);
        tvUserName2 = ViewHolder.init(activity, R.id.tvUserName2);
        tvUpdateDate1 = ViewHolder.init(activity, R.id.tvUpdateDate1);
        tvUpdateDate2 = ViewHolder.init(activity, R.id.tvUpdateDate2);
        tvCommentData1 = ViewHolder.init(activity, R.id.tvCommentData1);
        tvCommentData2 = ViewHolder.init(activity, R.id.tvCommentData2);
        llComment1 = ViewHolder.init(activity, R.id.llComment1);
        llComment2 = ViewHolder.init(activity, R.id.llComment2);
        llCollection = ViewHolder.init(activity, R.id.llCollection);
        llCollection.setOnClickListener(this);
        ivCollection = ViewHolder.init(activity, R.id.ivCollection);
        tvCount = ViewHolder.init(activity, R.id.tvCount);
        llMoreComment = ViewHolder.init(activity, R.id.llMoreComment);
        llMoreComment.setOnClickListener(this);
        llFeedback = ViewHolder.init(activity, R.id.llFeedback);
        llFeedback.setOnClickListener(this);
        llIntro = ViewHolder.init(activity, R.id.llIntro);
        llIntro.setOnClickListener(this);
        llNoComment = ViewHolder.init(activity, R.id.llNoComment);
        llNoComment.setOnClickListener(this);
        llTag = ViewHolder.init(activity, R.id.llTag);
        llTag.setOnClickListener(this);
        communityIntroduce = ViewHolder.init(activity, R.id.community_introduce);
        add_to_community_contrast = ViewHolder.init(activity, R.id.add_to_community_contrast);
        add_to_community_contrast.setOnClickListener(this);
        tvAdd = ViewHolder.init(activity, R.id.tv_community_add);
    }

    @Override
    protected void loadDataFromServer() {
        super.loadDataFromServer();
        // The loading indicator is hidden only when the detail request succeeds in
        // requestCommunityDetailData.
        showLoding();
        if (NetUtil.isNetworkAvailable(activity)) {
            // Tag type "2" selects community tags. The result is stored; the detail fills the
            // impression labels from it (again, if the detail came first).
            requestAllTag("2");//获取小区标签
            requestPhoto(id);
        } else {
            dataManager.showToast(R.string.NoSignalException);
        }
    }

    /**
     * 小区推荐列表
     */
    private void initGridView() {
        // A new adapter is built on each successful recommendation response, over the same shared
        // gvCommunityList.
        CommunityRecommendAdapter adpter = new CommunityRecommendAdapter<CommunityModel>(activity, gvCommunityList);
        gv_community.setAdapter(adpter);
    }

    @Override
    protected void initializeData() {
        // Runs on every detail arrival and again when tags arrive after the detail, so each run
        // re-issues the comment and recommendation requests and rebuilds the adapters below.
        requestCommentList(communityDetaiModel.getCommunityId(), contentType);
        requestRecommend(id);
        // Captured here so the collection click and mHandler can compare against "true"/"false"
        // without reading the model again.
        flag = communityDetaiModel.getIsCollection();
        communityDetailName.setText(communityDetaiModel.getCommunityName());
        communityDetailSeenCount.setText(communityDetaiModel.getPeopleCount());
        communityDetailCollection.setText(communityDetaiModel.getCollectionTimes());
        // A blank logo URL gets a bundled placeholder drawable instead of a network load.
        if (StringUtil.isBlank(communityDetaiModel.getLogoImage())) {
            ivCommunity.setBackgroundResource(R.drawable.list_deft_hou);
        } else {
            ivCommunity.loadHttpImage(communityDetaiModel.getLogoImage() + "?imageView2/2/w/2131230834");
        }
        // The four impression labels take the community's own tags first, then fill the remaining
        // slots from the general tag list in order. For example, with one own tag, slot 1 shows it
        // and slots 2–4 show tagList entries 0, 1 and 2. If the tag request has not returned when
        // the detail arrives, tagList is empty and the labels are set when it returns. With more
        // than four own tags, no branch matches and the labels keep their previous text.
        if (tagList.size() > 0) {
            if (communityDetaiModel.getTagsList().size() == 0) {
                communityDetailImpressing1.setText(tagList.get(0).getTagName());
                communityDetailImpressing2.setText(tagList.get(1).getTagName());
                communityDetailImpressing3.setText(tagList.get(2).getTagName());
                communityDetailImpressing4.setText(tagList.get(3).getTagName());
            }
            if (communityDetaiModel.getTagsList().size() == 1) {
                communityDetailImpressing1.setText(communityDetaiModel.getTagsList().get(0).getTagName());
                communityDetailImpressing2.setText(tagList.get(0).getTagName());
                communityDetailImpressing3.setText(tagList.get(1).getTagName());
                communityDetailImpressing4.setText(tagList.get(2).getTagName());
            }
            if (communityDetaiModel.getTagsList().size() == 2) {
                communityDetailImpressing1.setText(communityDetaiModel.getTagsList().get(0).getTagName());
                communityDetailImpressing2.setText(communityDetaiModel.getTagsList().get(1).getTagName());
                communityDetailImpressing3.setText(tagList.get(0).getTagName());
                communityDetailImpressing4.setText(tagList.get(1).getTagName());
            }
            if (communityDetaiModel.getTagsList().size() == 3) {
                communityDetailImpressing1.setText(communityDetaiModel.getTagsList().get(0).getTagName());
                communityDetailImpressing2.setText(communityDetaiModel.getTagsList().get(1).getTagName());
                communityDetailImpressing3.setText(communityDetaiModel.getTagsList().get(2).getTagName());
                communityDetailImpressing4.setText(tagList.get(0).getTagName());
            }
            if (communityDetaiModel.getTagsList().size() == 4) {
                communityDetailImpressing1.setText(communityDetaiModel.getTagsList().get(0).getTagName());
                communityDetailImpressing2.setText(communityDetaiModel.getTagsList().get(1).getTagName());
                communityDetailImpressing3.setText(communityDetaiModel.getTagsList().get(2).getTagName());
                communityDetailImpressing4.setText(communityDetaiModel.getTagsList().get(3).getTagName());
            }
        }
        // Each score string is parsed in turn; a null or unparsable one throws, is caught and
        // printed, and leaves that star and all stars after it unchanged, e.g. a blank management
        // score sets only the first star.
        try {
            //小区得分
            community_star_first.setScoreNum(Float.parseFloat(communityDetaiModel.getCommunityScore()));
            community_star_second.setScoreNum(Float.parseFloat(communityDetaiModel.getManagementScore()));
            community_star_third.setScoreNum(Float.parseFloat(communityDetaiModel.getPeripheralScore()));
            community_star_forth.setScoreNum(Float.parseFloat(communityDetaiModel.getTrafficScore()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        //所属学校
        if (communityDetaiModel.getSchoolAreaInfos() != null) {
            if (belongToSchoolList.size() > 0) {
                belongToSchoolList.clear();
            }
            belongToSchoolList.addAll(communityDetaiModel.getSchoolAreaInfos());
        }
        //所属学校
        BelongToSchoolAdapter adpter = new BelongToSchoolAdapter<BelongToSchoolModel>(activity, belongToSchoolList);
        lvBelongToSchool.setAdapter(adpter);
        //基本信息
        item_basicimfor_1.setData("建筑类型", communityDetaiModel.getBuildType());
        item_basicimfor_1.setBackground_two();
        item_basicimfor_2.setData("房龄\n(年)", communityDetaiModel.getHouseAge());
        item_basicimfor_2.setBackground_one();
        item_basicimfor_3.setData("产权年限\n(年)", communityDetaiModel.getHouseYear());
        item_basicimfor_3.setBackground_two();
        item_basicimfor_4.setData("主力户型\n(平米)", communityDetaiModel.getMainUnit());
        item_basicimfor_4.setBackground_one();
        // The average price is cut to whole units by the int cast, so "12345.67" shows as "12345";
        // a blank price shows an empty value.
        if (!StringUtil.isBlank(communityDetaiModel.getAvgPrice())) {
            item_basicimfor_5.setData("目前均价\n(元/平米)", (int) Double.parseDouble(communityDetaiModel.getAvgPrice()) + "");
        } else {
            item_basicimfor_5.setData("目前均价\n(元/平米)", "");
        }
        item_basicimfor_5.setBackground_two();
        item_basicimfor_6.setData("得房率\n(%)", communityDetaiModel.getHousingRate());
        item_basicimfor_6.setBackground_one();
        item_basicimfor_7.setData("绿化率\n(%)", communityDetaiModel.getGreeningRate());
        item_basicimfor_7.setBackground_two();
        item_basicimfor_8.setData("开发商", communityDetaiModel.getDeveloper());
        item_basicimfor_8.setBackground_one();
        item_basicimfor_9.setData("物业公司", communityDetaiModel.getManagementCompany());
        item_basicimfor_9.setBackground_two();
        item_basicimfor_10.setData("物业费\n(元/平米·月)", communityDetaiModel.getUtility());
        item_basicimfor_10.setBackground_one();
        item_basicimfor_11.setData("停车配比", communityDetaiModel.getParkingRatio());
        item_basicimfor_11.setBackground_two();
        // Stores the id that onResume later passes to the DAO existence check.
        communityBean.setCommunityId(communityDetaiModel.getCommunityId());
        // Same existence check as onResume, repeated here because onResume's check ran before the
        // id was known.
        try {
            if (communityDao.isExist("communityId", communityBean.getCommunityId())) {
                tvAdd.setText("已添加");
                tvAdd.setTextColor(getResources().getColor(R.color.text_gray));
                add_to_community_contrast.setClickable(false);
            } else {
                tvAdd.setText("添加对比");
                tvAdd.setTextColor(getResources().getColor(R.color.text_color));
                add_to_community_contrast.setClickable(true);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The listener is set only now because the introduce click reads communityDetaiModel.
        communityIntroduce.setOnClickListener(this);

        // Any flag value other than "false" or "true" leaves the collection icon as it was.
        if ("false".equals(flag)) {
            ivCollection.setBackgroundResource(R.drawable.newsdetl_star);
        } else if ("true".equals(flag)) {
            ivCollection.setBackgroundResource(R.drawable.newsdetl_starhit);
        }
        // The photo adapter is created only after the detail arrives, over the photos list that
        // requestPhoto fills independently.
        photoFourAdapter = new PhotoFourAdapter<>(activity, photos);
        gvPhoto.setAdapter(photoFourAdapter);
        photoFourAdapter.notifyDataSetChanged();
        // Refreshes the comparison badge from the store's current size.
        queryCommunity();

    }

    /**
     * Renders the comment area from list: no comments shows the empty panel and hides both slots
     * and the "more" link; one comment fills slot 1; two or more fill slots 1 and 2 and ignore the
     * rest.
     */
    private void updateComment() {
        //评论
        if (list.size() <= 0) {
            llCom1.setVisibility(View.GONE);
            llCom2.setVisibility(View.GONE);
            llNoComment.setVisibility(View.VISIBLE);
            llMoreComment.setVisibility(View.GONE);
        } else if (list.size() == 1) {
            // The "more comments" link appears whenever at least one comment exists.
            llMoreComment.setVisibility(View.VISIBLE);
            llCom1.setVisibility(View.VISIBLE);
            llCom2.setVisibility(View.GONE);
            llNoComment.setVisibility(View.GONE);
            //评论的第一个用户的头像
            ImageNetwrokUtil.getInstance(activity).setBitmap(list.get(0).getHeadImage(), ivUserHead1, true);
            //评论的第一个用户的名字
            tvUserName1.setText(list.get(0).getNickName());
            //评论的第一个用户的时间
            tvUpdateDate1.setText(StringUtil.getTimeDescription(list.get(0).getUpdateDate()));
            tvCommentData1.setText(list.get(0).getContent());
            // Sex "1" gets the male icon; any other value gets the female icon.
            if (list.get(0).getSex().equals("1")) {
                ivUserSex1.setBackgroundResource(R.drawable.icon_man);
            } else {
                ivUserSex1.setBackgroundResource(R.drawable.icon_woman);
            }
        } else {
            llMoreComment.setVisibility(View.VISIBLE);
            llNoComment.setVisibility(View.GONE);
            llCom1.setVisibility(View.VISIBLE);
            llCom2.setVisibility(View.VISIBLE);
            //评论的第一个用户的头像
            ImageNetwrokUtil.getInstance(activity).setBitmap(list.get(0).getHeadImage(), ivUserHead1, true);
            //评论的第二个用户的头像
            ImageNetwrokUtil.getInstance(activity).setBitmap(list.get(1).getHeadImage(), ivUserHead2, true);
            //评论的第一个用户的名字
            tvUserName1.setText(list.get(0).getNickName());
            //评论的第二个用户的名字
            tvUserName2.setText(list.get(1).getNickName());
            //评论的第一个用户的时间
            tvUpdateDate1.setText(StringUtil.getTimeDescription(list.get(0).getUpdateDate()));
            //评论的第二个用户的时间
            tvUpdateDate2.setText(StringUtil.getTimeDescription(list.get(1).getUpdateDate()));
            tvCommentData1.setText(list.get(0).getContent());
            tvCommentData2.setText(list.get(1).getContent());
            if (list.get(0).getSex().equals("1")) {
                ivUserSex1.setBackgroundResource(R.drawable.icon_man);
            } else {
                ivUserSex1.setBackgroundResource(R.drawable.icon_woman);
            }
            if (list.get(1).getSex().equals("1")) {
                ivUserSex2.setBackgroundResource(R.drawable.icon_man);
            } else {
                ivUserSex2.setBackgroundResource(R.drawable.icon_woman);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the comparison list with index 2, the same target as the right navigation
            // button.
            case R.id.nav_right:
                Bundle bundle5 = new Bundle();
                bundle5.putInt("index", 2);
                gotoActivity(ContrastListActivity.class, bundle5);
                break;
            // The three introduction views show the same dialog, anchored at whichever view was
            // clicked; an empty introduction shows a toast and opens nothing.
            case R.id.llIntro:
                if (TextUtils.isEmpty(communityDetaiModel.getIntroduce())) {
                    dataManager.showToast("暂无简介");
                    return;
                }
                dialogUtil.createSchoolIntroduceDialog(activity, llIntro, "小区介绍", communityDetaiModel.getIntroduce());
                break;
            case R.id.community_introduce:
                if (TextUtils.isEmpty(communityDetaiModel.getIntroduce())) {
                    dataManager.showToast("暂无简介");
                    return;
                }
                dialogUtil.createSchoolIntroduceDialog(activity, communityIntroduce, "小区介绍", communityDetaiModel.getIntroduce());
                break;
            case R.id.tvIntro://小区介绍
                if (TextUtils.isEmpty(communityDetaiModel.getIntroduce())) {
                    dataManager.showToast("暂无简介");
                    return;
                }
                dialogUtil.createSchoolIntroduceDialog(activity, tvIntro, "小区介绍", communityDetaiModel.getIntroduce());
                break;
            // Tags, score, the empty-comment panel and the comment area all lead to the same
            // comment screen through goToComment.
            case R.id.llTag:
                goToComment();
                break;
            case R.id.add_to_community_contrast:
                // The store write is synchronous; the button and badge below are then updated
                // without re-reading the store, even if the write failed and was swallowed.
                insertCommunityData(communityDetaiModel.getCommunityName(), communityDetaiModel.getCommunityId());
                //飞的效果
                tvAdd.setText("已添加");
                tvAdd.setTextColor(getResources().getColor(R.color.text_gray));
                add_to_community_contrast.setClickable(false);
                tvCount.setVisibility(View.VISIBLE);
                // Badge shows the last queried count plus one, e.g. 3 stored gives "4".
                tvCount.setText((count + 1) + "");
                int location[] = new int[2];

                // 获取控件距屏幕原点的坐标
                add_to_community_contrast.getLocationOnScreen(location);
                // 此时location即为控件的左上角坐标
                int startX = location[0] - add_to_community_contrast.getWidth();
                int startY = location[1] - add_to_community_contrast.getHeight();
                // The flying icon starts 80 pixels left of the screen's right edge, one button
                // height above the top of the add button.
                ivBird.setX(Screen.getInstance().widthPixels - 80);
                ivBird.setY(startY);

                int location2[] = new int[2];

                // 获取控件距屏幕原点的坐标
                ivTop.getLocationOnScreen(location2);
                // 此时location2即为控件的左上角坐标
                int endX = location2[0] - ivTop.getWidth();
                int endY = location2[1] + ivTop.getHeight();
                // Animates over the vertical gap between start and end; e.g. a button top of 1500
                // with height 100 gives startY 1400, and ivTop at 50 with height 40 gives endY 90,
                // so the distance is 1310.
                StudentUpUtil.addCompareAnim(ivBird, startY - endY);
                break;
            case R.id.llScore:
                goToComment();
                break;
            case R.id.llNoComment:
                goToComment();
                break;
            case R.id.llMoreComment:
                // Passes the comment type, community id and name, search type "2", type "0" and
                // the four comment-label texts to the full comment list.
                Bundle bundle1 = new Bundle();
                bundle1.putInt("contentType", contentType);
                bundle1.putString("id", communityDetaiModel.getCommunityId());
                bundle1.putString("name", communityDetaiModel.getCommunityName());
                bundle1.putString("searchType", "2");
                bundle1.putString("type", "0");
                bundle1.putString("commentStarData1", tvCommentText1.getText().toString().trim());
                bundle1.putString("commentStarData2", tvCommentText2.getText().toString().trim());
                bundle1.putString("commentStarData3", tvCommentText3.getText().toString().trim());
                bundle1.putString("commentStarData4", tvCommentText4.getText().toString().trim());
                gotoActivity(CommunityCommentActivity.class, bundle1);
                break;
            case R.id.llMoreRecommandCommunity:
                Bundle bundle = new Bundle();
                bundle.putString("id", communityDetaiModel.getCommunityId());
                gotoActivity(RecommandCommunityListActivity.class, bundle);
                break;
            case R.id.llFeedback:
                dataManager.openFeedback();
                break;
            case R.id.llComment:
                goToComment();
                break;
            case R.id.llCollection:
                // The current state is sent as the "cancel" value: a collected community ("true")
                // asks to cancel, an uncollected one ("false") asks to collect; mHandler flips the
                // state only after the server accepts.
                if ("true".equals(flag)) {
                    requestCollection(communityDetaiModel.getCommunityId(), "true");
                } else if ("false".equals(flag)) {
                    requestCollection(communityDetaiModel.getCommunityId(), "false");
                }
                break;
        }
    }

    /**
     * Created with the no-argument Handler constructor as a field, so it is bound to the main
     * thread's looper and its messages update views on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 0 follows a successful collection request: it flips flag, swaps the icon
                // and adjusts the displayed count by one, e.g. "12" becomes "13" when collecting.
                case 0:
                    if ("false".equals(flag)) {
                        dataManager.showToast("收藏成功");
                        ivCollection.setBackgroundResource(R.drawable.newsdetl_starhit);
                        // The new count is computed from the text currently shown, not from the
                        // model, so repeated toggles stay consistent with what the user sees.
                        communityDetailCollection.setText("" + (Integer.parseInt(communityDetailCollection.getText().toString().trim()) + 1));
                        flag = "true";
                    } else if ("true".equals(flag)) {
                        dataManager.showToast("已取消收藏");
                        ivCollection.setBackgroundResource(R.drawable.newsdetl_star);
                        communityDetailCollection.setText("" + (Integer.parseInt(communityDetailCollection.getText().toString().trim()) - 1));
                        flag = "false";
                    }
                    break;
                // Message 1 comes from the comment broadcast and reloads the two newest comments.
                case 1:
                    requestCommentList(communityDetaiModel.getCommunityId(), contentType);
                    break;
            }
        }
    };

    /**
     * 插入评论时的更新
     */
    BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Hands the refresh to mHandler instead of requesting directly, so comment refreshes
            // run through the same handler as collection updates.
            if (intent.getAction().equals("community_comment")) {
                mHandler.sendEmptyMessage(1);
            }
        }
    };

    /**
     * Opens the single-comment screen with the community id, type "0", search type "2" and the
     * four comment-label texts; it reads communityDetaiModel, so it relies on the detail having
     * arrived.
     */
    private void goToComment() {
        Bundle bundle = new Bundle();
        bundle.putString("id", communityDetaiModel.getCommunityId());
        bundle.putString("type", "0");
        bundle.putString("searchType", "2");
        bundle.putString("commentStarData1", tvCommentText1.getText().toString().trim());
        bundle.putString("commentStarData2", tvCommentText2.getText().toString().trim());
        bundle.putString("commentStarData3", tvCommentText3.getText().toString().trim());
        bundle.putString("commentStarData4", tvCommentText4.getText().toString().trim());
        gotoActivity(CommentDetailActivity.class, bundle);
    }

    /**
     * 请求小区所有标签
     */
    private void requestAllTag(String searchType) {
        // Every response follows one pattern: status 20011 calls againLogin, 0 applies the data,
        // and any other status shows the server's message.
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        params.put("tagType", searchType);
        ZnzHttpClient.post(activity, "https://www.service.example/api/s/searchTagList", params, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                JSONObject object = JSON.parseObject(content);
                if (object.getIntValue("statusCode") == 20011) {
                    //登录过期，重新登录
                    dataManager.againLogin(object.getString("message"), activity);
                } else if (object.getIntValue("statusCode") == 0) {
                    // The previous tags are dropped before the new list is added, so repeated
                    // responses never duplicate entries.
                    if (tagList.size() > 0) {
                        tagList.clear();
                    }
                    tagList.addAll(JSONObject.parseArray(object.getString("tagList"), TagBean.class));
                    // Re-running initializeData here also re-sends the comment and recommendation
                    // requests and rebuilds the adapters.
                    if (communityDetaiModel != null) {
                        initializeData();
                    }
                } else {
                    dataManager.showToast(object.getString("message"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }
        });
    }

    /**
     * 请求小区的相册
     */
    private void requestPhoto(String communityId) {
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        params.put("communityId", communityId);
        // Requests only page 1 with 5 rows, enough for the photo grid preview.
        params.put("page", "1");
        params.put("rows", "5");
        ZnzHttpClient.post(activity, "https://www.service.example/api/s/communityAlbumList", params, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                JSONObject object = JSON.parseObject(content);
                if (object.getIntValue("statusCode") == 20011) { //登录过期，重新登录
                    dataManager.againLogin(object.getString("message"), activity);
                } else if (object.getIntValue("statusCode") == 0) {
                    if (photos.size() > 0) {
                        photos.clear();
                    }
                    photos.addAll(JSONObject.parseArray(object.getString("albumList"), PhotoModel.class));
                    // A non-empty album shows the photo area and hides the no-data text; an empty
                    // album does the opposite.
                    if (CommunityDetailActivity.this.photos.size() > 0) {
                        tvNoData.setVisibility(View.GONE);
                        llPhoto.setVisibility(View.VISIBLE);
                    } else {
                        tvNoData.setVisibility(View.VISIBLE);
                        llPhoto.setVisibility(View.GONE);
                    }
                } else {
                    dataManager.showToast(object.getString("message"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }
        });
    }

    /**
     * 返回最新小区评论列表
     */
    private void requestCommentList(String communityId, int contentType) {
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        params.put("communityId", communityId);
        params.put("commentType", contentType + "");
        params.put("page", "1");
        // Two rows match the two comment slots updateComment can show.
        params.put("rows", "2");
        ZnzHttpClient.post(this, "https://www.service.example/api/s/commentList", params, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                JSONObject object = JSON.parseObject(content);
                if (object.getIntValue("statusCode") == 20011) { //登录过期，重新登录
                    dataManager.againLogin(object.getString("message"), activity);
                } else if (object.getIntValue("statusCode") == 0) {
                    // The response's "commentList" field is itself an object whose own
                    // "commentList" field holds the array, so it is parsed in two steps.
                    JSONObject object1 = JSON.parseObject(object.getString("commentList"));
                    if (list.size() > 0) {
                        list.clear();
                    }
                    list.addAll(JSONObject.parseArray(object1.getString("commentList"), ReplyModel.class));
                    // Views are updated only after list is fully replaced.
                    updateComment();
                } else {
                    dataManager.showToast(object.getString("message"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }
        });
    }

    /**
     * 小区详情信息
     */
    private void requestCommunityDetailData(String accessToken, String id) {
        RequestParams params = new RequestParams();
        params.put("accessToken", accessToken);
        params.put("communityId", id);
        ZnzHttpClient.post(this, "https://www.service.example/api/s/communityDetail", params, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                JSONObject object = JSON.parseObject(content);
                int returnStatusCode = object.getIntValue("statusCode");
                if (returnStatusCode == 20011) {
                    dataManager.againLogin(object.getString("message"), activity);
                } else if (returnStatusCode == 0) {
                    // Loading is hidden only on this success branch; a failure, relogin or error
                    // status leaves the indicator shown.
                    hideLoding();
                    // Replaces the model on every onResume, so initializeData always works from
                    // the latest server copy.
                    communityDetaiModel = object.getObject("communityDetailResponseItem", CommunityDetailModel.class);
                    initializeData();
                } else {
                    dataManager.showToast(object.getString("message"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }
        });
    }

    /**
     * 请求推荐列表
     */
    private void requestRecommend(String communityId) {
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        params.put("communityId", communityId);
        ZnzHttpClient.post(this, "https://www.service.example/api/s/recommenedCommunityList", params, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // Logs the whole raw response body before parsing it.
                LogUtil.e("content:" + content);
                JSONObject object = JSON.parseObject(content);
                if (object.getIntValue("statusCode") == 20011) {
                    //登录过期，重新登录
                    dataManager.againLogin(object.getString("message"), activity);
                } else if (object.getIntValue("statusCode") == 0) {
                    // The old recommendations are cleared before adding so the shared list holds
                    // only the latest response.
                    if (gvCommunityList.size() > 0) {
                        gvCommunityList.clear();
                    }
                    gvCommunityList.addAll(JSONObject.parseArray(object.getString("communityList"), CommunityModel.class));
                    initGridView();

                } else {
                    dataManager.showToast(object.getString("message"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }
        });
    }

    /**
     * 请求收藏
     */
    private void requestCollection(String collectionId, String cancel) {
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        // Type "2" and the record id identify the community; "cancel" carries the current state
        // chosen in onClick.
        params.put("type", "2");
        params.put("cancel", cancel);
        params.put("recordId", collectionId);
        ZnzHttpClient.post(activity, "https://www.service.example/api/s/collection", params, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                JSONObject object = JSON.parseObject(content);
                if (object.getIntValue("statusCode") == 20011) { //登录过期，重新登录
                    dataManager.againLogin(object.getString("message"), activity);
                } else if (object.getIntValue("statusCode") == 0) {
                    // Only signals success; the state, icon and count are changed in mHandler's
                    // message 0.
                    mHandler.sendEmptyMessage(0);
                } else {
                    dataManager.showToast(object.getString("message"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }
        });
    }


    /**
     * 查询bean
     */
    private void queryCommunity() {
        // The badge count is the number of stored rows; queryAll loads every row just to count
        // them.
        count = communityDao.queryAll().size();
        if (count == 0) {
            // INVISIBLE rather than GONE keeps the badge's layout space when the store is empty.
            tvCount.setVisibility(View.INVISIBLE);
        } else {
            tvCount.setVisibility(View.VISIBLE);
            tvCount.setText(count + "");
        }
    }

    /**
     * 插入bean
     */
    private void insertCommunityData(String communityName, String communityId) {
        // A local bean, separate from the field of the same name, so the field keeps only the id
        // used for existence checks.
        CommunityBean communityBean = new CommunityBean();
        communityBean.setCommunityName(communityName);
        communityBean.setCommunityId(communityId);
        try {
            // An id already stored is deleted and saved again, so it is never stored twice.
            if (communityDao.isExist("communityId", communityBean.getCommunityId())) {
                communityDao.deleteById("communityId", communityBean.getCommunityId());
                communityDao.save(communityBean);
            } else {//不存在
                // A new id with ten or more entries stored first removes the first row queryAll
                // returns, e.g. 10 stored becomes 9 and then 10 again after the save.
                if (communityDao.countOf() >= 10) {
                    communityDao.delete(communityDao.queryAll().get(0));
                }
                communityDao.save(communityBean);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.gvPhoto:
                Bundle bundle1 = new Bundle();
                // Opens the album screen for the clicked photo's image type within this community.
                bundle1.putString("imageType", photos.get(position).getImageType());
                bundle1.putString("id", communityDetaiModel.getCommunityId());
                gotoActivity(PhotoActivity.class, bundle1);
                break;
            case R.id.lvBelongToSchool:
                Bundle bundle2 = new Bundle();
                bundle2.putString("schoolName", belongToSchoolList.get(position).getSchoolName());
                bundle2.putString("schoolId", belongToSchoolList.get(position).getSchoolId());
                bundle2.putString("type", belongToSchoolList.get(position).getSchoolType());
                // School type "1" opens the primary school detail screen; any other type opens the
                // general school detail screen.
                if (belongToSchoolList.get(position).getSchoolType().equals("1")) {
                    gotoActivity(PrimarySchoolDetaiActivity.class, bundle2);
                } else {
                    gotoActivity(SchoolDetailActivity.class, bundle2);
                }
                break;
            case R.id.gv_community:
                Bundle bundle = new Bundle();
                bundle.putString("name", gvCommunityList.get(position).getCommunityName());
                bundle.putString("id", gvCommunityList.get(position).getCommunityId());
                // A recommended community opens a new instance of this same screen with that
                // community's name and id.
                gotoActivity(CommunityDetailActivity.class, bundle);
                break;
        }
    }
}
