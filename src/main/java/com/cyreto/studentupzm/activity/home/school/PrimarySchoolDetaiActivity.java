/*
 * Shows one school's detail screen. It reads schoolName, schoolId and type from the launching
 * Intent, then loads the general tag list and the first album page in parallel. The school detail
 * is requested only after the tags arrive; on success it stores schoolDetailModel and runs
 * initializeData, which fills the header, star scores, tag slots, info rows, phone/link list and
 * photo grid, and then fetches a page of two comments and the recommended schools. Recommended
 * schools fill a two-page ViewPager of grids, and a tap on one opens this same screen for that
 * school. A local PrimarySchoolDao table backs the contrast list, and mHandler applies collection
 * toggles and refreshes comments when the primary_school_comment broadcast arrives.
 */
package com.cyreto.studentupzm.activity.home.school;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.cyreto.studentupzm.adapter.PhotoFourAdapter;
import com.cyreto.studentupzm.adapter.home.ViewpagerAdapter;
import com.cyreto.studentupzm.adapter.school.SchoolRecommentAdapter;
import com.cyreto.studentupzm.adapter.school.TelephoneAdapter;
import com.cyreto.studentupzm.bean.PhotoModel;
import com.cyreto.studentupzm.bean.ReplyModel;
import com.cyreto.studentupzm.bean.SchoolDetailModel;
import com.cyreto.studentupzm.bean.SchoolModel;
import com.cyreto.studentupzm.bean.TagBean;
import com.cyreto.studentupzm.dao.PrimarySchoolBean;
import com.cyreto.studentupzm.dao.PrimarySchoolDao;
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
import com.cyreto.studentupzm.views.ios.ActionSheetDialog.UIAlertDialog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * @describe 小学详情
 */
public class PrimarySchoolDetaiActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = "RecommendUsActivity";

    /**
     * Star rating views, filled in initializeData from the teaching, teacher, facility and
     * getAmericanScore values of the detail model, in that order.
     */
    private ViewStar community_star_first;
    private ViewStar community_star_second;
    private ViewStar community_star_third;
    private ViewStar community_star_forth;

    private LinearLayout llPhoto;
    private TextView tvNoData;
    private GridView gvPhoto;

    private ImageView primarySchoolIntroduce;
    //dialog工具类
    private PopupWindowUtil dialogUtil;
    private PhotoFourAdapter photoFourAdapter;
    private ContrastListView lvTelephone;
    private TelephoneAdapter adapter;

    /**
     * Only its schoolId is used. It stays empty until initializeData copies the loaded school's id
     * into it, and onResume and initializeData look that id up in the contrast table.
     */
    private PrimarySchoolBean primarySchoolBean;
    private PrimarySchoolDao primarySchoolDao;

    private LinearLayout addToContrast;
    private TextView ivAddToContrast;

    private ImageView ivBird;
    private ImageView ivTop;
    private TextView tvCount;
    /**
     * Row count of the contrast table from the last queryPrimarySchool call. The add-to-contrast
     * click shows count + 1 without querying again.
     */
    private int count;
    private String type;
    private String name;
    private String schoolId;
    /**
     * Collection state as the string "true" or "false", copied from the detail model and flipped
     * by mHandler after each successful toggle; any other value leaves the star icon and the
     * collection click doing nothing.
     */
    private String flag;
    /**
     * Set to 1 in initializeView and sent as commentType with the comment-list request; also
     * passed on to the full comment screen.
     */
    private int contentType;
    /**
     * General tag list from the tag request, used to fill the impression slots the school's own
     * tags leave empty.
     */
    private List<TagBean> tagList = new ArrayList<TagBean>();
    private LinearLayout llIntro, llTag;
    private ViewPager vpSchool;
    private ViewpagerAdapter vpAdapter;
    /**
     * The two ViewPager pages, inflated once in initializeView and handed to a new
     * ViewpagerAdapter on every initViewPager call.
     */
    private List<View> vpSchoolList = new ArrayList<View>();
    private SchoolRecommentAdapter schoolAdapter1, schoolAdapter2;

    /**
     * First and second recommendation pages, at most four schools each, rebuilt from schoolList by
     * initViewPager and read by onItemClick by position.
     */
    private List<SchoolModel> schoolList1 = new ArrayList<SchoolModel>();
    private List<SchoolModel> schoolList2 = new ArrayList<SchoolModel>();
    /**
     * Full recommended-school list from the server; only its first eight entries are shown.
     */
    private List<SchoolModel> schoolList = new ArrayList<SchoolModel>();
    /**
     * Phone numbers followed by exactly one website entry; onItemClick depends on the website
     * being the last element.
     */
    private List<String> teleList = new ArrayList<String>();
    /**
     * Shared with photoFourAdapter, so requestPhoto refills this same list and only needs to
     * notify the adapter.
     */
    private List<PhotoModel> photos = new ArrayList<PhotoModel>();
    private GridView gv_school_detail1, gv_school_detail2;
    /**
     * Comments from the latest comment request; updateComment shows at most the first two.
     */
    private List<ReplyModel> list = new ArrayList<ReplyModel>();
    private LinearLayout llCom1, llCom2, llMoreComment;
    private LinearLayout llComment1, llComment2;
    private ImageView ivUserHead1, ivUserHead2, ivUserSex1, ivUserSex2;
    private TextView tvUserName1, tvUserName2, tvUpdateDate1, tvUpdateDate2;
    private TextView tvCommentData1, tvCommentData2;
    private LinearLayout llNoComment, llScore;
    private ImageView ivLeft, ivRight;
    /**
     * Index of the ViewPager page in view, 0 or 1, used to decide which arrow is shown and
     * clickable.
     */
    private int currentItem = 0;

    private ImageView ivCollection;
    private HttpImageView ivSchool;
    private RelativeLayout llComment, llCollection, llFeedback;
    private TextView primarySchoolName;
    private TextView primarySchoolSeenCount;
    private TextView primarySchoolCollection;
    private TextView primarySchoolImpressing1, primarySchoolImpressing2, primarySchoolImpressing3, primarySchoolImpressing4;
    private TextView tvCommentText1, tvCommentText2, tvCommentText3, tvCommentText4;
    private TextView tvIntro;
    private ItemFmDetail item_basicimfor_1, item_basicimfor_2, item_basicimfor_3, item_basicimfor_4, item_basicimfor_5, item_basicimfor_6, item_basicimfor_7, item_basicimfor_8;
    private SchoolDetailModel schoolDetailModel;

    /**
     * Runs on the main thread. What 0 means: a collection request succeeded. What 1 means: the
     * comment broadcast arrived and the comment block should be reloaded.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The flag still holds the state from before the request, so "false" means the
                // school was just collected and "true" means it was just removed.
                case 0:
                    if ("false".equals(flag)) {
                        //收藏成功
                        dataManager.showToast("收藏成功");
                        ivCollection.setBackgroundResource(R.drawable.newsdetl_starhit);
                        // The counter is taken from the text already on screen; for example "12"
                        // with flag "false" becomes "13" and flag becomes "true". The text must be
                        // a plain integer or parseInt throws.
                        primarySchoolCollection.setText(Integer.parseInt(primarySchoolCollection.getText().toString().trim()) + 1 + "");
                        flag = "true";
                    } else if ("true".equals(flag)) {
                        //取消收藏成功
                        dataManager.showToast("已取消收藏");
                        ivCollection.setBackgroundResource(R.drawable.newsdetl_star);
                        primarySchoolCollection.setText(Integer.parseInt(primarySchoolCollection.getText().toString().trim()) - 1 + "");
                        flag = "false";
                    }
                    break;
                case 1:
                    // Reloads the comment block with the current school's id, so it needs
                    // schoolDetailModel to have been loaded.
                    requestCommentList(schoolDetailModel.getSchoolId(), contentType);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Registered for "primary_school_comment" in onCreate and cancelled in onDestroy; it only
     * posts message 1 so the reload runs through mHandler.
     */
    BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("primary_school_comment")) {
                mHandler.sendEmptyMessage(1);
            }
        }
    };

    /**
     * Extras are read first because initializeNavigation uses name for the title, and views are
     * bound before loadDataFromServer because the network callbacks write into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_primary_detail);
        name = getIntent().getStringExtra("schoolName");
        schoolId = getIntent().getStringExtra("schoolId");
        type = getIntent().getStringExtra("type");
        // Registration is paired with cancelBroadcast in onDestroy; both use the same receiver
        // instance.
        broadcastUtil.createBroadcast(br, "primary_school_comment");
        initializeNavigation();
        initializeView();
        loadDataFromServer();
    }

    @Override
    protected void initializeNavigation() {
        super.initializeNavigation();
        setTitleName(name);
        nav_right.setVisibility(View.VISIBLE);
        nav_right.setOnClickListener(this);
        nav_left.setOnClickListener(this);
    }

    /**
     * Refreshes the contrast button and badge each time the screen returns, since the contrast
     * list may have been edited on another screen. Before the detail has loaded, the bean's
     * schoolId is still unset when it is looked up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Same check as in initializeData: a school already in the table shows the gray "已加入"
            // label and the button stops taking clicks.
            if (primarySchoolDao.isExist("schoolId", primarySchoolBean.getSchoolId())) {
                ivAddToContrast.setText("已加入");
                ivAddToContrast.setTextColor(getResources().getColor(R.color.text_gray));
                addToContrast.setClickable(false);
            } else {
                ivAddToContrast.setText("加入对比");
                ivAddToContrast.setTextColor(getResources().getColor(R.color.text_color));
                addToContrast.setClickable(true);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        queryPrimarySchool();
        // Resets the page index only; the ViewPager itself is not moved here.
        currentItem = 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        broadcastUtil.cancelBroadcast(br);
    }

    /**
     * Binds every view and registers click listeners on this activity; onClick and onItemClick
     * dispatch on view ids, so a new clickable view must be handled there too.
     */
    @Override
    protected void initializeView() {
        // Placeholder bean with no school id; initializeData sets the id after the detail loads.
        primarySchoolBean = new PrimarySchoolBean();
        // Separate from popupWindowUtil; this one is used only for the primary_school_introduce
        // click.
        dialogUtil = PopupWindowUtil.getInstance(activity);
        contentType = 1;
        community_star_first = ViewHolder.init(activity, R.id.community_star_first);
        community_star_second = ViewHolder.init(activity, R.id.community_star_second);
        community_star_third = ViewHolder.init(activity, R.id.community_star_third);
        community_star_forth = ViewHolder.init(activity, R.id.community_star_forth);
        llCom1 = ViewHolder.init(activity, R.id.llCom1);
        llCom2 = ViewHolder.init(activity, R.id.llCom2);
        //设置viewPager
        vpSchool = ViewHolder.init(activity, R.id.vpSchool);
        llPhoto = ViewHolder.init(activity, R.id.llPhoto);
        tvNoData = ViewHolder.init(activity, R.id.tvNoData);
        gvPhoto = ViewHolder.init(activity, R.id.gvPhoto);
        tvIntro = ViewHolder.init(activity, R.id.tvIntro);
        gvPhoto.setOnItemClickListener(this);

        lvTelephone = ViewHolder.init(activity, R.id.lvTelephone);
        lvTelephone.setOnItemClickListener(this);
        primarySchoolName = ViewHolder.init(activity, R.id.primary_school_name);
        ivBird = ViewHolder.init(activity, R.id.ivBird);
        ivTop = ViewHolder.init(activity, R.id.ivTop);
        primarySchoolSeenCount = ViewHolder.init(activity, R.id.primary_school_seen_count);
        primarySchoolCollection = ViewHolder.init(activity, R.id.primary_school_collection);
        primarySchoolImpressing1 = ViewHolder.init(activity, R.id.primary_school_impressing_1);
        primarySchoolImpressing2 = ViewHolder.init(activity, R.id.primary_school_impressing_2);
        primarySchoolImpressing3 = ViewHolder.init(activity, R.id.primary_school_impressing_3);
        primarySchoolImpressing4 = ViewHolder.init(activity, R.id.primary_school_impressing_4);
        ivSchool = ViewHolder.init(activity, R.id.ivSchool);
        tvCount = ViewHolder.init(activity, R.id.tvCount);
        llFeedback = ViewHolder.init(activity, R.id.llFeedback);
        llFeedback.setOnClickListener(this);
        llIntro = ViewHolder.init(activity, R.id.llIntro);
        llIntro.setOnClickListener(this);
        item_basicimfor_1 = ViewHolder.init(activity, R.id.item_basicimfor_1);
        item_basicimfor_2 = ViewHolder.init(activity, R.id.item_basicimfor_2);
        item_basicimfor_3 = ViewHolder.init(activity, R.id.item_basicimfor_3);
        item_basicimfor_4 = ViewHolder.init(activity, R.id.item_basicimfor_4);
        item_basicimfor_5 = ViewHolder.init(activity, R.id.item_basicimfor_5);
        item_basicimfor_6 = ViewHolder.init(activity, R.id.item_basicimfor_6);
        item_basicimfor_7 = ViewHolder.init(activity, R.id.item_basicimfor_7);
        item_basicimfor_8 = ViewHolder.init(activity, R.id.item_basicimfor_8);
        llComment = ViewHolder.init(activity, R.id.llComment);
        llComment.setOnClickListener(this);
        llCollection = ViewHolder.init(activity, R.id.llCollection);
        llCollection.setOnClickListener(this);
        ivCollection = ViewHolder.init(activity, R.id.ivCollection);
        // Underlines the intro text so it reads as a link; it opens the introduction dialog in
        // onClick.
        tvIntro.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvIntro.setOnClickListener(this);
        tvCommentText1 = ViewHolder.init(activity, R.id.tvCommentText1);
        tvCommentText2 = ViewHolder.init(activity, R.id.tvCommentText2);
        tvCommentText3 = ViewHolder.init(activity, R.id.tvCommentText3);
        tvCommentText4 = ViewHolder.init(activity, R.id.tvCommentText4);

        llScore = ViewHolder.init(activity, R.id.llScore);
        llScore.setOnClickListener(this);
        ivLeft = ViewHolder.init(activity, R.id.ivLeft);
        ivLeft.setOnClickListener(this);
        ivRight = ViewHolder.init(activity, R.id.ivRight);
        ivRight.setOnClickListener(this);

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
        llMoreComment = ViewHolder.init(activity, R.id.llMoreComment);
        llMoreComment.setOnClickListener(this);

        llTag = ViewHolder.init(activity, R.id.llTag);
        llTag.setOnClickListener(this);
        llNoComment = ViewHolder.init(activity, R.id.llNoComment);
        llNoComment.setOnClickListener(this);


        primarySchoolIntroduce = ViewHolder.init(activity, R.id.primary_school_introduce);
        // Created here in onCreate, so onResume, which runs after onCreate, always finds the DAO
        // set.
        primarySchoolDao = new PrimarySchoolDao(activity);
        addToContrast = ViewHolder.init(activity, R.id.add_to_contrast);
        addToContrast.setOnClickListener(this);
        ivAddToContrast = ViewHolder.init(activity, R.id.ivAddToContrast);
        LayoutInflater lif = LayoutInflater.from(this);

        // The two page grids have different ids (vp_school_detai_gv and vp_school_detai_gv1),
        // which is how onItemClick tells which page list to read from.
        View view1 = lif.inflate(R.layout.item_vp_school_detail, null);
        View view2 = lif.inflate(R.layout.item_vp_school_detail1, null);
        gv_school_detail1 = ViewHolder.init(view1, R.id.vp_school_detai_gv);
        gv_school_detail2 = ViewHolder.init(view2, R.id.vp_school_detai_gv1);
        vpSchoolList.add(view1);
        vpSchoolList.add(view2);
    }


    /**
     * Splits schoolList into two pages by index: 0 to 3 go to page one, 4 to 7 go to page two,
     * anything after index 7 is dropped. For example, 6 schools give pages of 4 and 2; 3 schools
     * leave page two empty.
     */
    private void initViewPager() {
        // Cleared first because this runs after every recommendation response, so repeated loads
        // do not stack entries.
        schoolList1.clear();
        schoolList2.clear();
        for (int i = 0; i < schoolList.size(); i++) {
            if (i < 4) {
                schoolList1.add(schoolList.get(i));
            } else if (i < 8) {
                schoolList2.add(schoolList.get(i));
            }
        }
        schoolAdapter1 = new SchoolRecommentAdapter(activity, schoolList1);
        schoolAdapter2 = new SchoolRecommentAdapter(activity, schoolList2);
        gv_school_detail1.setAdapter(schoolAdapter1);
        gv_school_detail1.setOnItemClickListener(this);
        gv_school_detail2.setAdapter(schoolAdapter2);
        gv_school_detail2.setOnItemClickListener(this);
        // A new adapter over the same two page views each time; the page list itself is never
        // changed after initializeView.
        vpAdapter = new ViewpagerAdapter(vpSchoolList);
        vpSchool.setAdapter(vpAdapter);
        vpSchool.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Tracks the visible page and shows only the arrow that leads to the other page:
                // on page 0 only the right arrow works, on page 1 only the left.
                currentItem = i;
                if (currentItem == 0) {
                    ivLeft.setVisibility(View.INVISIBLE);
                    ivRight.setVisibility(View.VISIBLE);
                    ivLeft.setClickable(false);
                    ivRight.setClickable(true);
                } else if (currentItem == 1) {
                    ivLeft.setVisibility(View.VISIBLE);
                    ivRight.setVisibility(View.INVISIBLE);
                    ivLeft.setClickable(true);
                    ivRight.setClickable(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }


    /**
     * Tags and photos are requested in parallel, and the detail follows the tags. When offline,
     * the loading indicator is hidden and a toast is shown.
     */
    @Override
    protected void loadDataFromServer() {
        super.loadDataFromServer();
        showLoding();
        if (NetUtil.isNetworkAvailable(activity)) {
            // The photo request uses the school id from the Intent, so it does not wait for the
            // detail response; the tag request carries tagType "1".
            requestAllTag("1");
            requestPhoto(schoolId);
        } else {
            hideLoding();
            dataManager.showToast(R.string.NoSignalException);
        }
    }

    /**
     * Called only from the detail request's success callback, after schoolDetailModel is set;
     * almost every line here reads that model.
     */
    @Override
    protected void initializeData() {
        // Sets the arrow state for the current page, matching the logic in the page-change
        // listener.
        if (currentItem == 0) {
            ivLeft.setVisibility(View.INVISIBLE);
            ivLeft.setClickable(false);
            ivRight.setVisibility(View.VISIBLE);
            ivRight.setClickable(true);
        }
        if (currentItem == 1) {
            ivLeft.setVisibility(View.VISIBLE);
            ivLeft.setClickable(true);
            ivRight.setVisibility(View.INVISIBLE);
            ivRight.setClickable(false);
        }
        // These two requests start only now because they need the loaded school id; their results
        // arrive later through updateComment and initViewPager.
        requestCommentList(schoolDetailModel.getSchoolId(), contentType);
        requestRecommend(schoolDetailModel.getSchoolId());
        // Read before the icon is set further down, and before any collection click can be
        // handled.
        flag = schoolDetailModel.getIsCollection();

        // School type and code are parsed as integers to choose the logo in
        // StudentUpUtil.setSchoolLogo.
        int schoolType = Integer.parseInt(schoolDetailModel.getSchoolType());
        int code = Integer.parseInt(schoolDetailModel.getCode());
        StudentUpUtil.setSchoolLogo(schoolType, code, ivSchool);

        primarySchoolName.setText(schoolDetailModel.getSchoolName());
        primarySchoolSeenCount.setText(schoolDetailModel.getPeopleCount());
        primarySchoolCollection.setText(schoolDetailModel.getCollectionCount());

        // One try covers all four scores, so if one score fails to parse, that star and the ones
        // after it keep their old values while the earlier ones are already set.
        try {
            community_star_first.setScoreNum(Float.parseFloat(schoolDetailModel.getTeachingScore()));
            community_star_second.setScoreNum(Float.parseFloat(schoolDetailModel.getTeacherScore()));
            community_star_third.setScoreNum(Float.parseFloat(schoolDetailModel.getFacilityScore()));
            community_star_forth.setScoreNum(Float.parseFloat(schoolDetailModel.getAmericanScore()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fills four impression slots: the school's own tags first, then general tags for the
        // rest. For example, two school tags fill slots 1 and 2, and tagList entries 0 and 1 fill
        // slots 3 and 4. With more than four school tags no branch matches and the slots keep
        // their previous text.
        if (tagList.size() > 0) {
            if (schoolDetailModel.getTagsList().size() == 0) {
                primarySchoolImpressing1.setText(tagList.get(0).getTagName());
                primarySchoolImpressing2.setText(tagList.get(1).getTagName());
                primarySchoolImpressing3.setText(tagList.get(2).getTagName());
                primarySchoolImpressing4.setText(tagList.get(3).getTagName());
            }
            if (schoolDetailModel.getTagsList().size() == 1) {
                primarySchoolImpressing1.setText(schoolDetailModel.getTagsList().get(0).getTagName());
                primarySchoolImpressing2.setText(tagList.get(0).getTagName());
                primarySchoolImpressing3.setText(tagList.get(1).getTagName());
                primarySchoolImpressing4.setText(tagList.get(2).getTagName());
            }
            if (schoolDetailModel.getTagsList().size() == 2) {
                primarySchoolImpressing1.setText(schoolDetailModel.getTagsList().get(0).getTagName());
                primarySchoolImpressing2.setText(schoolDetailModel.getTagsList().get(1).getTagName());
                primarySchoolImpressing3.setText(tagList.get(0).getTagName());
                primarySchoolImpressing4.setText(tagList.get(1).getTagName());
            }
            if (schoolDetailModel.getTagsList().size() == 3) {
                primarySchoolImpressing1.setText(schoolDetailModel.getTagsList().get(0).getTagName());
                primarySchoolImpressing2.setText(schoolDetailModel.getTagsList().get(1).getTagName());
                primarySchoolImpressing3.setText(schoolDetailModel.getTagsList().get(2).getTagName());
                primarySchoolImpressing4.setText(tagList.get(0).getTagName());
            }
            if (schoolDetailModel.getTagsList().size() == 4) {
                primarySchoolImpressing1.setText(schoolDetailModel.getTagsList().get(0).getTagName());
                primarySchoolImpressing2.setText(schoolDetailModel.getTagsList().get(1).getTagName());
                primarySchoolImpressing3.setText(schoolDetailModel.getTagsList().get(2).getTagName());
                primarySchoolImpressing4.setText(schoolDetailModel.getTagsList().get(3).getTagName());
            }
        }
        // Nature code "1" and "2" select the two fixed labels; any other value shows an empty
        // value.
        if (schoolDetailModel.getSchoolNature().equals("1")) {
            item_basicimfor_1.setData("学校性质", "公办");
        } else if (schoolDetailModel.getSchoolNature().equals("2")) {
            item_basicimfor_1.setData("学校性质", "民办");
        } else {
            item_basicimfor_1.setData("学校性质", "");
        }
        // Info rows alternate setBackground_one and setBackground_two, in order from row 1 to row
        // 8.
        item_basicimfor_1.setBackground_one();
        // Category code "1" or "2" selects one of two fixed labels; any other value leaves the
        // value empty.
        if (schoolDetailModel.getAssessmentCategory().equals("1")) {
            item_basicimfor_2.setData("评估类别", "省级优质幼儿园");
        } else if (schoolDetailModel.getAssessmentCategory().equals("2")) {
            item_basicimfor_2.setData("评估类别", "市级优质幼儿园");
        } else {
            item_basicimfor_2.setData("评估类别", "");
        }
        item_basicimfor_2.setBackground_two();
        item_basicimfor_3.setData("教学规模", schoolDetailModel.getSchoolScale());
        item_basicimfor_3.setBackground_one();
        item_basicimfor_4.setData("师资力量", schoolDetailModel.getTeacherPower());
        item_basicimfor_4.setBackground_two();
        item_basicimfor_5.setData("占地面积\n(平米)", schoolDetailModel.getFloorArea());
        item_basicimfor_5.setBackground_one();
        item_basicimfor_6.setData("建筑面积\n(平米)", schoolDetailModel.getBuildingArea());
        item_basicimfor_6.setBackground_two();
        item_basicimfor_7.setData("绿地面积\n(平米)", schoolDetailModel.getGreeningArea());
        item_basicimfor_7.setBackground_one();
        item_basicimfor_8.setData("保教收费\n(元)", schoolDetailModel.getCharge());
        item_basicimfor_8.setBackground_two();

        // Gives the bean the loaded id so the contrast check below and in onResume look up the
        // right school.
        primarySchoolBean.setSchoolId(schoolDetailModel.getSchoolId());

        try {
            if (primarySchoolDao.isExist("schoolId", primarySchoolBean.getSchoolId())) {
                ivAddToContrast.setText("已加入");
                ivAddToContrast.setTextColor(getResources().getColor(R.color.text_gray));
                addToContrast.setClickable(false);
            } else {
                ivAddToContrast.setText("加入对比");
                ivAddToContrast.setTextColor(getResources().getColor(R.color.text_color));
                addToContrast.setClickable(true);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Refreshes the contrast counter badge from the table.
        queryPrimarySchool();
        // The introduce click listener is attached only now, after the brief it shows has loaded.
        primarySchoolIntroduce.setOnClickListener(this);


        // Sets the star icon from the loaded flag; a value other than "true" or "false" leaves the
        // icon unchanged.
        if ("true".equals(flag)) {
            ivCollection.setBackgroundResource(R.drawable.newsdetl_starhit);
        } else if ("false".equals(flag)) {
            ivCollection.setBackgroundResource(R.drawable.newsdetl_star);
        }
        // The adapter is created over the shared photos list. If the photo response came first,
        // its data is already in the list. If it comes later, requestPhoto notifies this adapter.
        photoFourAdapter = new PhotoFourAdapter(activity, photos);
        gvPhoto.setAdapter(photoFourAdapter);

        // Cleared because initializeData can run again on a new detail load, and old numbers would
        // otherwise remain.
        if (teleList.size() > 0) {
            teleList.clear();
        }

        if (TextUtils.isEmpty(schoolDetailModel.getTelePhone())) {
            teleList.add("--");
        } else {
            // Numbers are split on single spaces, so "111 222" gives two entries. Two spaces in a
            // row would give an empty entry, which the tap handler skips as blank.
            String[] telephone = schoolDetailModel.getTelePhone().split(" ");
            for (int i = 0; i < telephone.length; i++) {
                teleList.add(telephone[i]);
            }
        }
        // The website, or "--" when empty, is always appended last. onItemClick treats the last
        // index as the link and every earlier index as a phone number.
        if (TextUtils.isEmpty(schoolDetailModel.getUrl())) {
            teleList.add("--");
        } else {
            teleList.add(schoolDetailModel.getUrl());
        }
        adapter = new TelephoneAdapter(activity, teleList);
        lvTelephone.setAdapter(adapter);
        // Shows the "no data" text instead of the grid when the photo list is empty at this
        // moment; requestPhoto updates the same two views if photos arrive later.
        if (photos.size() == 0) {
            tvNoData.setVisibility(View.VISIBLE);
            llPhoto.setVisibility(View.GONE);
        } else {
            tvNoData.setVisibility(View.GONE);
            llPhoto.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Shows up to two comment rows. No comments hides both rows and the "more" link and shows the
     * no-comment prompt. One comment shows row 1 only. Two or more show both rows; any extra
     * entries are ignored. Sex "1" selects the man icon and any other value selects the woman
     * icon.
     */
    private void updateComment() {
        if (list.size() <= 0) {
            llCom1.setVisibility(View.GONE);
            llCom2.setVisibility(View.GONE);
            llMoreComment.setVisibility(View.GONE);
            llNoComment.setVisibility(View.VISIBLE);
        } else if (list.size() == 1) {
            llMoreComment.setVisibility(View.VISIBLE);
            llNoComment.setVisibility(View.GONE);
            llCom1.setVisibility(View.VISIBLE);
            llCom2.setVisibility(View.GONE);
            ImageNetwrokUtil.getInstance(activity).setBitmap(list.get(0).getHeadImage(), ivUserHead1, true);
            tvUserName1.setText(list.get(0).getNickName());
            tvUpdateDate1.setText(StringUtil.getTimeDescription(list.get(0).getUpdateDate()));
            tvCommentData1.setText(list.get(0).getContent());
            llCom2.setVisibility(View.GONE);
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
            ImageNetwrokUtil.getInstance(activity).setBitmap(list.get(0).getHeadImage(), ivUserHead1, true);
            ImageNetwrokUtil.getInstance(activity).setBitmap(list.get(1).getHeadImage(), ivUserHead2, true);
            tvUserName1.setText(list.get(0).getNickName());
            tvUserName2.setText(list.get(1).getNickName());
            tvUpdateDate1.setText(StringUtil.getTimeDescription(list.get(0).getUpdateDate()));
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

    /**
     * Dispatches every click registered in initializeView and initializeNavigation by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_left:
                // Returns RESULT_OK to the caller before closing.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.nav_right:
                // Opens the contrast list with index 1.
                Bundle bundle5 = new Bundle();
                bundle5.putInt("index",1);
                gotoActivity(ContrastListActivity.class, bundle5);
                break;
            case R.id.ivLeft:
                vpSchool.setCurrentItem(0);
                break;
            case R.id.ivRight:
                vpSchool.setCurrentItem(1);
                break;
            case R.id.llIntro:
                // Guards against a tap before the detail has loaded. An empty brief shows a toast
                // and also turns off clicks on primary_school_introduce.
                if (schoolDetailModel == null) {
                    break;
                }
                if (TextUtils.isEmpty(schoolDetailModel.getBrief())) {
                    dataManager.showToast("暂无简介");
                    primarySchoolIntroduce.setClickable(false);
                } else {
                    popupWindowUtil.createSchoolIntroduceDialog(activity, llIntro, "学校介绍", schoolDetailModel.getBrief());
                }
                break;
            case R.id.tvIntro:
                if (TextUtils.isEmpty(schoolDetailModel.getBrief())) {
                    dataManager.showToast("暂无简介");
                } else {
                    popupWindowUtil.createSchoolIntroduceDialog(activity, tvIntro, "学校介绍", schoolDetailModel.getBrief());
                }
                break;
            // The tag, score and no-comment areas all lead to the same comment-writing screen.
            case R.id.llTag:
            case R.id.llScore:
            case R.id.llNoComment:
                goToComment();
                break;
            case R.id.llMoreComment:
                // Opens the full comment list with the school id, name, type, contentType and the
                // current texts of the four star-label views.
                Bundle bundle1 = new Bundle();
                bundle1.putInt("contentType", contentType);
                bundle1.putString("id", schoolDetailModel.getSchoolId());
                bundle1.putString("name", schoolDetailModel.getSchoolName());
                bundle1.putString("searchType", "1");
                bundle1.putString("type", schoolDetailModel.getSchoolType());
                bundle1.putString("commentStarData1", tvCommentText1.getText().toString().trim());
                bundle1.putString("commentStarData2", tvCommentText2.getText().toString().trim());
                bundle1.putString("commentStarData3", tvCommentText3.getText().toString().trim());
                bundle1.putString("commentStarData4", tvCommentText4.getText().toString().trim());
                gotoActivity(SchoolCommentActivity.class, bundle1);
                break;
            case R.id.llFeedback:
                dataManager.openFeedback();
                break;
            case R.id.llComment:
                goToComment();
                break;
            case R.id.llCollection:
                // The current flag is sent as the cancel value, so "true" asks the server to
                // remove the collection and "false" asks it to add one. The icon and counter
                // change only after success, through mHandler.
                if ("true".equals(flag)) {
                    requestCollection(schoolDetailModel.getSchoolId(), "true");
                } else if ("false".equals(flag)) {
                    requestCollection(schoolDetailModel.getSchoolId(), "false");
                }
                break;
            case R.id.primary_school_introduce:
                //学校简介
                if (TextUtils.isEmpty(schoolDetailModel.getBrief())) {
                    dataManager.showToast("暂无简介");
                } else {
                    dialogUtil.createSchoolIntroduceDialog(activity, primarySchoolIntroduce, "学校介绍", schoolDetailModel.getBrief());
                }
                break;
            case R.id.add_to_contrast:
                // No-op until the detail has loaded, since the school id and name come from the
                // model.
                if (schoolDetailModel == null) {
                    break;
                }
                // The label, click state and badge are updated right away, and the button is
                // disabled so the same school cannot be added twice from this screen.
                insertPrimarySchoolData(schoolDetailModel.getSchoolName(), schoolDetailModel.getSchoolId());
                ivAddToContrast.setText("已加入");
                ivAddToContrast.setTextColor(getResources().getColor(R.color.text_gray));
                addToContrast.setClickable(false);
                tvCount.setVisibility(View.VISIBLE);
                // Shows the previous table count plus one. If the school was already stored,
                // insertPrimarySchoolData only replaces its row, so the real count does not grow.
                tvCount.setText((count + 1) + "");
                int[] location = new int[2];
                addToContrast.getLocationOnScreen(location);
                int x = location[0] - addToContrast.getWidth();
                int y = location[1] - addToContrast.getHeight();
                //动画起始位置
                ivBird.setX(Screen.getInstance().widthPixels - 80);
                ivBird.setY(y);

                int[] location2 = new int[2];
                ivTop.getLocationOnScreen(location2);
                int x2 = location2[0] - ivTop.getWidth();
                int y2 = location2[1] + ivTop.getHeight();
                // The animation distance is the vertical gap between the start point and the
                // bottom of ivTop. For example, a button at y 1500 with height 100 gives y 1400;
                // ivTop at y 50 with height 60 gives y2 110; the distance is 1290.
                StudentUpUtil.addCompareAnim(ivBird, y - y2);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the comment-writing screen with the school id, type, searchType "1" and the four
     * star-label texts; does nothing before the detail has loaded.
     */
    private void goToComment() {
        //评论
        if (schoolDetailModel == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("id", schoolDetailModel.getSchoolId());
        bundle.putString("type", schoolDetailModel.getSchoolType());
        bundle.putString("searchType", "1");
        bundle.putString("commentStarData1", tvCommentText1.getText().toString().trim());
        bundle.putString("commentStarData2", tvCommentText2.getText().toString().trim());
        bundle.putString("commentStarData3", tvCommentText3.getText().toString().trim());
        bundle.putString("commentStarData4", tvCommentText4.getText().toString().trim());
        gotoActivity(CommentDetailActivity.class, bundle);

    }


    /**
     * First step of the load chain. On success it replaces tagList and then requests the school
     * detail, so the detail always renders with the current tags. On any other outcome the chain
     * stops and the loading indicator is hidden.
     */
    private void requestAllTag(String searchType) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("accessToken", dataManager.getAccessToken());
        requestParams.put("tagType", searchType);
        ZnzHttpClient.post(activity, "https://www.school-portal.example/api/s/searchTagList", requestParams, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                JSONObject jsonObject = JSON.parseObject(content);

                // Status 20011 hands the server message to dataManager.againLogin and stops here,
                // so the detail request is not made.
                if (jsonObject.getIntValue("statusCode") == 20011) {
                    dataManager.againLogin(jsonObject.getString("message"), activity);
                    return;
                }

                if (jsonObject.getIntValue("statusCode") == 0) {
                    // Cleared before adding so a reload replaces the tags instead of appending.
                    if (tagList.size() > 0) {
                        tagList.clear();
                    }
                    tagList.addAll(JSONObject.parseArray(jsonObject.getString("tagList"), TagBean.class));
                    requestPrimarySchoolDetailData();
                } else {
                    hideLoding();
                    dataManager.showToast(jsonObject.getString("message"));
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                hideLoding();
            }
        });
    }

    /**
     * Requests the first album page with at most five entries, for the photo grid.
     */
    private void requestPhoto(String schoolId) {
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        params.put("schoolId", schoolId);
        params.put("page", "1");
        params.put("rows", "5");
        ZnzHttpClient.post(activity, "https://www.school-portal.example/api/s/schoolAlbumList", params, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                JSONObject jsonObject = JSON.parseObject(content);

                if (jsonObject.getIntValue("statusCode") == 20011) {
                    dataManager.againLogin(jsonObject.getString("message"), activity);
                    return;
                }

                if (jsonObject.getIntValue("statusCode") == 0) {

                    // Cleared and refilled in place because photoFourAdapter holds a reference to
                    // this same list.
                    if (photos.size() > 0) {
                        photos.clear();
                    }
                    photos.addAll(JSONObject.parseArray(jsonObject.getString("albumList"), PhotoModel.class));
                    // The adapter is null while the detail has not been rendered yet; the list is
                    // still filled, and initializeData shows it when it builds the adapter.
                    if (photoFourAdapter != null) {
                        photoFourAdapter.notifyDataSetChanged();
                        tvNoData.setVisibility(photos.size() == 0 ? View.VISIBLE : View.GONE);
                        llPhoto.setVisibility(photos.size() == 0 ? View.GONE : View.VISIBLE);
                    }

                } else {
                    dataManager.showToast(jsonObject.getString("message"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }
        });
    }

    /**
     * Fetches page 1 with two rows of comments for the given type and hands the result to
     * updateComment. It is used after the detail loads and again on each comment broadcast.
     */
    private void requestCommentList(String schoolId, int contentType) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("accessToken", dataManager.getAccessToken());
        requestParams.put("schoolId", schoolId);
        requestParams.put("commentType", contentType + "");
        requestParams.put("page", "1");
        requestParams.put("rows", "2");
        ZnzHttpClient.post(this, "https://www.school-portal.example/api/s/commentList", requestParams, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                JSONObject jsonObject = JSON.parseObject(content);

                if (jsonObject.getIntValue("statusCode") == 20011) {
                    dataManager.againLogin(jsonObject.getString("message"), activity);
                    return;
                }

                if (jsonObject.getIntValue("statusCode") == 0) {
                    // The comments sit in an array that is itself inside a "commentList" object
                    // within the response, so the object is parsed first and then its
                    // "commentList" array is read.
                    JSONObject jsonObject1 = JSON.parseObject(jsonObject.getString("commentList"));
                    if (list.size() > 0) {
                        list.clear();
                    }
                    list.addAll(JSONObject.parseArray(jsonObject1.getString("commentList"), ReplyModel.class));
                    updateComment();
                } else {
                    dataManager.showToast(jsonObject.getString("message"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }
        });

    }


    /**
     * Second step of the load chain, called only after tags succeed. It uses the Intent's schoolId
     * and type, then stores the "school" object and renders it through initializeData.
     */
    private void requestPrimarySchoolDetailData() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("accessToken", dataManager.getAccessToken());
        requestParams.put("schoolId", schoolId);
        requestParams.put("schoolType", type + "");
        ZnzHttpClient.post(this, "https://www.school-portal.example/api/s/schoolDetail", requestParams, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                JSONObject jsonObject = JSON.parseObject(content);
                int returnStatusCode = jsonObject.getIntValue("statusCode");
                if (returnStatusCode == 20011) {
                    dataManager.againLogin(jsonObject.getString("message"), activity);
                } else if (returnStatusCode == 0) {
                    hideLoding();
                    // The loading indicator is hidden here, and also when the tag or detail
                    // request fails.
                    schoolDetailModel = jsonObject.getObject("school", SchoolDetailModel.class);
                    initializeData();
                } else {
                    dataManager.showToast(jsonObject.getString("message"));
                    LogUtil.d(jsonObject.getString("message"));
                    hideLoding();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                hideLoding();
            }
        });
    }


    /**
     * Loads the recommended schools for the current school and rebuilds the two-page grid with
     * initViewPager.
     */
    private void requestRecommend(String schoolId) {
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        params.put("schoolId", schoolId);
        ZnzHttpClient.post(this, "https://www.school-portal.example/api/s/recommenedSchoolList", params, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                JSONObject jsonObject = JSON.parseObject(content);

                if (jsonObject.getIntValue("statusCode") == 20011) {
                    dataManager.againLogin(jsonObject.getString("message"), activity);
                    return;
                }
                if (jsonObject.getIntValue("statusCode") == 0) {
                    // Cleared before adding so each response replaces the list that initViewPager
                    // splits.
                    if (schoolList.size() > 0) {
                        schoolList.clear();
                    }
                    schoolList.addAll(JSONObject.parseArray(jsonObject.getString("schoolList"), SchoolModel.class));
                    initViewPager();

                } else {
                    dataManager.showToast(jsonObject.getString("message"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }
        });

    }

    /**
     * Sends a collection add or remove for record type "1"; cancel is the flag string the caller
     * passes.
     */
    private void requestCollection(String collectionId, String cancel) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("accessToken", dataManager.getAccessToken());
        requestParams.put("type", "1");
        requestParams.put("cancel", cancel);
        requestParams.put("recordId", collectionId);
        ZnzHttpClient.post(activity, "https://www.school-portal.example/api/s/collection", requestParams, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                JSONObject jsonObject = JSON.parseObject(content);

                if (jsonObject.getIntValue("statusCode") == 20011) {
                    dataManager.againLogin(jsonObject.getString("message"), activity);
                    return;
                }

                if (jsonObject.getIntValue("statusCode") == 0) {
                    // The UI update goes through mHandler message 0, which flips flag and adjusts
                    // the visible counter.
                    mHandler.sendEmptyMessage(0);
                } else {
                    dataManager.showToast(jsonObject.getString("message"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }
        });
    }


    /**
     * Counts every row in the contrast table, caches the total in count, and shows it on the
     * badge; an empty table hides the badge but keeps its space.
     */
    private void queryPrimarySchool() {
        List<PrimarySchoolBean> list;
        list = primarySchoolDao.queryAll();
        count = list.size();
        if (count == 0) {
            tvCount.setVisibility(View.INVISIBLE);
        } else {
            tvCount.setVisibility(View.VISIBLE);
            tvCount.setText(count + "");
        }
    }

    /**
     * Stores a school in the contrast table with a cap of ten rows. When the table already holds
     * ten or more, the first row returned by queryAll is deleted before the new one is saved.
     */
    private void insertPrimarySchoolData(String name, String id) {
        PrimarySchoolBean primarySchoolBean = new PrimarySchoolBean();
        primarySchoolBean.setSchoolName(name);
        primarySchoolBean.setSchoolId(id);
        try {
            // An existing row for this id is deleted and saved again instead of being duplicated;
            // the total stays the same.
            if (primarySchoolDao.isExist("schoolId", primarySchoolBean.getSchoolId())) {
                primarySchoolDao.deleteById("schoolId", primarySchoolBean.getSchoolId());
                primarySchoolDao.save(primarySchoolBean);
            } else {
                if (primarySchoolDao.countOf() < 10) {
                    primarySchoolDao.save(primarySchoolBean);
                } else {
                    // For example, with ten stored schools, adding an eleventh deletes
                    // queryAll().get(0) and leaves ten rows.
                    primarySchoolDao.delete(primarySchoolDao.queryAll().get(0));
                    primarySchoolDao.save(primarySchoolBean);
                }
            }
        } catch (SQLException e2) {
            e2.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches item taps by the id of the grid or list that was tapped; position indexes into
     * the list backing that view.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        switch (parent.getId()) {
            case R.id.vp_school_detai_gv:
                // Opens another instance of this screen with the same three extras onCreate reads:
                // schoolName, schoolId and type.
                Bundle bundle1 = new Bundle();
                bundle1.putString("schoolName", schoolList1.get(position).getSchoolName());
                bundle1.putString("schoolId",schoolList1.get(position).getSchoolId());
                bundle1.putString("type", schoolList1.get(position).getSchoolType());
                gotoActivity(PrimarySchoolDetaiActivity.class, bundle1);
                break;
            case R.id.vp_school_detai_gv1:
                Bundle bundle2 = new Bundle();
                bundle2.putString("schoolName", schoolList2.get(position).getSchoolName());
                bundle2.putString("schoolId", schoolList2.get(position).getSchoolId());
                bundle2.putString("type", schoolList2.get(position).getSchoolType());
                gotoActivity(PrimarySchoolDetaiActivity.class, bundle2);
                break;
            case R.id.gvPhoto:
                // Opens the photo screen with the tapped photo's image type and the school id.
                Bundle bundle3 = new Bundle();
                bundle3.putString("imageType",photos.get(position).getImageType());
                bundle3.putString("id",schoolDetailModel.getSchoolId());
                gotoActivity(PhotoActivity.class, bundle3);
                break;
            case R.id.lvTelephone:
                // Blank entries, "无" and the "--" placeholder do nothing when tapped.
                if (StringUtil.isBlank(teleList.get(position)) || teleList.get(position).equals("无") || teleList.get(position).equals("--")) {
                } else {
                    if (position < teleList.size() - 1) {
                        new UIAlertDialog(activity).builder().setMsg("确定拨打：" + teleList.get(position)).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // ACTION_CALL places the call directly rather than opening the
                                // dialer, which requires the phone-call permission.
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + teleList.get(position)));
                                activity.startActivity(intent);
                            }
                        }).show();
                    } else {
                        new UIAlertDialog(activity).builder().setMsg("确定进入：http://" + teleList.get(position)).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putString("name", schoolDetailModel.getSchoolName());
                                // The scheme is always prepended here, so the stored website value
                                // is expected to have none.
                                bundle.putString("url", "http://" + teleList.get(position).toString().trim());
                                gotoActivity(SchoolWebActivity.class, bundle);
                            }
                        }).show();
                    }
                }
                break;
            default:
                break;
        }

    }

}
