/*
 * Shows one school's detail page and keeps a local comparison list and the user's favourite state
 * in step with a server. Opening the screen starts a chain of posts: the general tag list comes
 * first, its success requests the school detail, and the detail response in turn fires the
 * recent-comment and recommended-school requests. Each response refills a shared list field before
 * it redraws its own part of the page. The school type, 2 or 3, picks which rows show and whether
 * JuniorSchoolDao or SeniorSchoolDao stores the comparison entries. A Handler and a broadcast
 * receiver bring favourite results and comment refreshes back onto the main thread.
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
import android.widget.Button;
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
import com.cyreto.studentupzm.activity.post.CircleParentNewActivity;
import com.cyreto.studentupzm.adapter.home.ViewpagerAdapter;
import com.cyreto.studentupzm.adapter.school.HighSchoolAdapter;
import com.cyreto.studentupzm.adapter.school.SchoolRecommentAdapter;
import com.cyreto.studentupzm.adapter.school.TelephoneAdapter;
import com.cyreto.studentupzm.bean.HighSchoolModel;
import com.cyreto.studentupzm.bean.ReplyModel;
import com.cyreto.studentupzm.bean.SchoolDetailModel;
import com.cyreto.studentupzm.bean.SchoolModel;
import com.cyreto.studentupzm.bean.TagBean;
import com.cyreto.studentupzm.dao.JuniorSchoolBean;
import com.cyreto.studentupzm.dao.JuniorSchoolDao;
import com.cyreto.studentupzm.dao.SeniorSchoolBean;
import com.cyreto.studentupzm.dao.SeniorSchoolDao;
import com.cyreto.studentupzm.https.ZnzHttpClient;
import com.cyreto.studentupzm.https.ZnzHttpResponse;
import com.cyreto.studentupzm.utils.ImageNetwrokUtil;
import com.cyreto.studentupzm.utils.LogUtil;
import com.cyreto.studentupzm.utils.NetUtil;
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
 * 学校页
 * 
 */
public class SchoolDetailActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private final static String TAG = "RecommendUsActivity";

	/**
	 * Two-page pager of recommended schools; its pages are the two layouts inflated once in
	 * initializeView and filled again by initializeViewPager each time recommendations arrive.
	 */
	private ViewPager vpSchool;
	private List<View> vpSchoolList = new ArrayList<View>();
	/**
	 * schoolList1 and schoolList2 hold the first and second group of four from schoolList.
	 * onItemClick indexes these page lists, not schoolList, so position 1 on page two is
	 * schoolList index 5.
	 */
	private List<SchoolModel> schoolList1 = new ArrayList<SchoolModel>();
	private List<SchoolModel> schoolList2 = new ArrayList<SchoolModel>();
	/**
	 * Recommended schools from requestRecommend, replaced on each successful response; entries
	 * past index 7 are kept here but never placed on a page.
	 */
	private List<SchoolModel> schoolList = new ArrayList<SchoolModel>();
	private GridView gv_school_detail1;
	private GridView gv_school_detail2;
	private ImageView schoolDetailIntroduce;

	private SchoolRecommentAdapter schoolAdapter1;
	private SchoolRecommentAdapter schoolAdapter2;
	private ViewpagerAdapter vpAdapter;
	private SchoolDetailModel schoolDetailModel;
	private ViewStar school_star_first, school_star_second, school_star_third,
			school_star_forth;
	private TextView schoolName;
	private ImageView ivLeft, ivRight;
	private LinearLayout school_ll_detail;
	private LinearLayout llHighSchool;
	private List<HighSchoolModel> highSchoolModelList = new ArrayList<HighSchoolModel>();
	/**
	 * General tags from requestAllTag; initializeData uses them to fill whichever of the four
	 * impression labels the school's own tags leave empty.
	 */
	private List<TagBean> tagList = new ArrayList<TagBean>();
	/**
	 * Contact entries shown in lvTelephone: the phone numbers split from the detail, then the web
	 * address or "--" as the final entry. onItemClick treats the last position as the website, so
	 * that order must be kept.
	 */
	private List<String> teleList = new ArrayList<String>();

	private LinearLayout school_tv_detai_right_one;
	private ContrastListView high_school_lv, lv_right_telephone;
	private TextView schoolSeenCount, schoolCollection, schoolImpressing1, schoolImpressing2,
			schoolImpressing3, schoolImpressing4, tvHighSchool;
	/**
	 * Favourite state as the text "true" or "false" from the detail. Only those two values change
	 * the star or send a request, and mHandler flips it once the server accepts a change.
	 */
	private String flag;
	private LinearLayout contrastDetail, llListParent, llTVParent;
	/**
	 * Index of the visible pager page, 0 or 1; it decides which arrow is shown and clickable.
	 */
	private int currentItem = 0;
	private RelativeLayout llComment, llCollection;
	private LinearLayout llMoreComment, llPhoto, llNoComment, llCom2, llCom1;
	private JuniorSchoolDao juniorSchoolDao;
	private SeniorSchoolDao seniorSchoolDao;
	private JuniorSchoolBean juniorSchoolBean;
	private SeniorSchoolBean seniorSchoolBean;
	private LinearLayout schoolAddToContrast;
	private TextView tvCount, tvNoSchool, tvPhone, tvSchoolAdd;
	/**
	 * count is the number of stored comparison rows for this school level, refreshed by
	 * querySchool. num is the school type parsed in updateView; it stays 0 until the detail
	 * arrives, so the DAO switches do nothing before then.
	 */
	private int count, num;
	private ImageView ivCollection;
	private ImageView ivTop, ivBird;
	private String name;
	private HttpImageView ivSchool;

	// 跳转周边社区
	private LinearLayout llNearbyHouse;
	// 跳转学校区域
	private LinearLayout llSchoolArea;
	// 跳转评论
	private LinearLayout llTag;
	// 选中效果
	private Button btnBaseInfo, btnSchoolInfo;
	// 图片
	private ImageView ivUserHead1, ivUserHead2;
	// 性别
	private ImageView ivUserSex1, ivUserSex2;
	// 姓名
	private TextView tvUserName1, tvUserName2;
	// 日期
	private TextView tvUpdateDate1, tvUpdateDate2;
	// 评论
	private TextView tvCommentData1, tvCommentData2;

	private LinearLayout llBaseInfo, llSchoolLife;
	// 基本信息
	private ItemFmDetail item_basicimfor_1, item_basicimfor_2,
			item_basicimfor_3, item_basicimfor_4, item_basicimfor_5,
			item_basicimfor_6, item_basicimfor_7, item_basicimfor_8,
			item_basicimfor_9, item_basicimfor_10;
	// 校园生活
	private ItemFmDetail item_schoollife_1, item_schoollife_2,
			item_schoollife_3, item_schoollife_4, item_schoollife_5,
			item_schoollife_6, item_schoollife_7;
	/**
	 * The "type" intent extra. It is sent as schoolType in the detail request and parsed as an
	 * integer in initializeData to choose the layout, so it must be numeric.
	 */
	private String type;
	private LinearLayout llScore;
	private RelativeLayout llFeedback;
	private TextView tvIntro;
	private ImageView ivWaysToHighSchool;
	// 简介
	private LinearLayout llIntro;
	// 星星评论文字
	private TextView tvCommentText1, tvCommentText2, tvCommentText3,
			tvCommentText4;
	/**
	 * Latest comments from requestCommentList, which asks for one page of two rows; updateComment
	 * shows at most the first two.
	 */
	private List<ReplyModel> list = new ArrayList<ReplyModel>();
	/**
	 * Set to 1 in initializeView; sent as commentType with the comment request and passed on to
	 * the comment screen.
	 */
	private int contentType;

	/**
	 * The receiver is registered before any request so that comment broadcasts are caught. The
	 * navigation and view setup must finish before loadDataFromServer, because the response
	 * callbacks write into the views found there.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_detail);
		name = this.getIntent().getStringExtra("schoolName");
		schoolId = getIntent().getStringExtra("schoolId");
		type = this.getIntent().getStringExtra("type");
		broadcastUtil.createBroadcast(br, "school_comment");
		initializeNavigation();
		initializeView();
		loadDataFromServer();
	}

	@Override
	protected void initializeNavigation() {
		super.initializeNavigation();
		// The title comes from the intent's schoolName extra, so it shows before the detail
		// request returns.
		setTitleName(name);
		nav_right.setVisibility(View.VISIBLE);
		nav_left.setOnClickListener(this);
	}

	/**
	 * Intent school ID, read only by requestSchoolDetailData; the later requests and the
	 * comparison store use the ID carried in schoolDetailModel instead.
	 */
	private String schoolId;

	@Override
	protected void initializeView() {
		juniorSchoolBean = new JuniorSchoolBean();
		seniorSchoolBean = new SeniorSchoolBean();
		contentType = 1;
		vpSchool = ViewHolder.init(this, R.id.vpSchool);

		llNearbyHouse = ViewHolder.init(activity, R.id.llNearbyHouse);
		llNearbyHouse.setOnClickListener(this);
		llTag = ViewHolder.init(activity, R.id.llTag);
		llTag.setOnClickListener(this);
		schoolDetailIntroduce = ViewHolder.init(activity,
				R.id.school_detail_introduce);
		schoolName = ViewHolder.init(activity, R.id.school_detail_name);
		tvIntro = ViewHolder.init(activity, R.id.tvIntro);
		llNoComment = ViewHolder.init(activity, R.id.llNoComment);
		schoolSeenCount = ViewHolder.init(activity, R.id.school_detail_seen_count);
		schoolCollection = ViewHolder.init(activity, R.id.school_detail_collection);
		llCom1 = ViewHolder.init(activity, R.id.llCom1);
		llCom2 = ViewHolder.init(activity, R.id.llCom2);
		schoolImpressing1 = ViewHolder.init(activity, R.id.school_impressing_1);
		schoolImpressing2 = ViewHolder.init(activity, R.id.school_impressing_2);
		schoolImpressing3 = ViewHolder.init(activity, R.id.school_impressing_3);
		schoolImpressing4 = ViewHolder.init(activity, R.id.school_impressing_4);
		ivTop = ViewHolder.init(activity, R.id.ivTop);
		ivBird = ViewHolder.init(activity, R.id.ivBird);
		ivSchool = ViewHolder.init(activity, R.id.ivSchool);
		tvCount = ViewHolder.init(activity, R.id.tvCount);
		tvNoSchool = ViewHolder.init(activity, R.id.tvNoSchool);
		llFeedback = ViewHolder.init(activity, R.id.llFeedback);
		llFeedback.setOnClickListener(this);
		ivWaysToHighSchool = ViewHolder
				.init(activity, R.id.ivWaysToHighSchool);
		ivWaysToHighSchool.setOnClickListener(this);
		lv_right_telephone = ViewHolder.init(activity,
				R.id.lvTelephone);
		lv_right_telephone.setOnItemClickListener(this);
		llIntro = ViewHolder.init(activity, R.id.llIntro);
		llIntro.setOnClickListener(this);
		llScore = ViewHolder.init(activity, R.id.llScore);
		llScore.setOnClickListener(this);
		tvCommentText1 = ViewHolder.init(activity, R.id.tvCommentText1);
		tvCommentText2 = ViewHolder.init(activity, R.id.tvCommentText2);
		tvCommentText3 = ViewHolder.init(activity, R.id.tvCommentText3);
		tvCommentText4 = ViewHolder.init(activity, R.id.tvCommentText4);
		tvHighSchool = ViewHolder.init(activity, R.id.tvHighSchool);
		high_school_lv = ViewHolder.init(activity, R.id.lvHighSchool);
		high_school_lv.setOnItemClickListener(this);
		llHighSchool = ViewHolder.init(activity, R.id.llHighSchool);
		llListParent = ViewHolder.init(activity, R.id.llListParent);
		llTVParent = ViewHolder.init(activity, R.id.llTVParent);
		llComment = ViewHolder.init(activity, R.id.llComment);
		llComment.setOnClickListener(this);
		llCollection = ViewHolder.init(activity, R.id.llCollection);
		llCollection.setOnClickListener(this);
		llPhoto = ViewHolder.init(activity, R.id.llPhoto);
		llPhoto.setOnClickListener(this);
		ivCollection = ViewHolder.init(activity, R.id.ivCollection);
		ivLeft = ViewHolder.init(activity, R.id.ivLeft);
		ivRight = ViewHolder.init(activity, R.id.ivRight);
		ivLeft.setOnClickListener(this);
		ivRight.setOnClickListener(this);
		school_star_first = ViewHolder.init(activity,
				R.id.school_star_first);
		school_star_second = ViewHolder.init(activity,
				R.id.school_star_second);
		school_star_third = ViewHolder.init(activity,
				R.id.school_star_third);
		school_star_forth = ViewHolder.init(activity,
				R.id.school_star_forth);

		// 基本信息
		btnBaseInfo = ViewHolder.init(activity, R.id.basi_imfor_btn);
		btnBaseInfo.setOnClickListener(this);
		llSchoolArea = ViewHolder.init(activity, R.id.llSchoolArea);
		llSchoolArea.setOnClickListener(this);

		llBaseInfo = ViewHolder.init(activity, R.id.basic_imformation);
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

		llMoreComment = ViewHolder.init(activity, R.id.llMoreComment);
		llMoreComment.setOnClickListener(this);
		tvSchoolAdd = ViewHolder.init(activity, R.id.tv_school_add);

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

		// 校园生活
		btnSchoolInfo = ViewHolder.init(activity, R.id.school_lif_btn);
		btnSchoolInfo.setOnClickListener(this);
		llSchoolLife = ViewHolder.init(activity, R.id.school_life);
		item_schoollife_1 = ViewHolder.init(activity, R.id.item_schoollife_1);
		item_schoollife_2 = ViewHolder.init(activity, R.id.item_schoollife_2);
		item_schoollife_3 = ViewHolder.init(activity, R.id.item_schoollife_3);
		item_schoollife_4 = ViewHolder.init(activity, R.id.item_schoollife_4);
		item_schoollife_5 = ViewHolder.init(activity, R.id.item_schoollife_5);
		item_schoollife_6 = ViewHolder.init(activity, R.id.item_schoollife_6);
		item_schoollife_7 = ViewHolder.init(activity, R.id.item_schoollife_7);

		school_ll_detail = ViewHolder.init(activity,
				R.id.school_ll_detail);

		// 为vp添加布局
		LayoutInflater lif = LayoutInflater.from(this);
		View view1 = lif.inflate(R.layout.item_vp_school_detail, null);
		View view2 = lif.inflate(R.layout.item_vp_school_detail1, null);
		gv_school_detail1 = ViewHolder.init(view1, R.id.vp_school_detai_gv);
		gv_school_detail2 = ViewHolder.init(view2,
				R.id.vp_school_detai_gv1);
		vpSchoolList.add(view1);
		vpSchoolList.add(view2);

		school_tv_detai_right_one = ViewHolder.init(activity,
				R.id.school_tv_detai_right_one);
		tvPhone = ViewHolder.init(activity, R.id.tvPhone);

		// The navigation bar's right-hand view is reached here through the activity's layout; a
		// click on it opens the comparison list.
		contrastDetail = ViewHolder.init(activity, R.id.nav_right);
		contrastDetail.setOnClickListener(this);

		juniorSchoolDao = new JuniorSchoolDao(activity);
		seniorSchoolDao = new SeniorSchoolDao(activity);

		schoolAddToContrast = ViewHolder.init(activity,
				R.id.school_add_to_contrast);
		llSchoolBBS = ViewHolder.init(activity, R.id.llSchoolBBS);
		schoolAddToContrast.setOnClickListener(this);
		llSchoolBBS.setOnClickListener(this);
		llNoComment.setOnClickListener(this);
		tvIntro.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tvIntro.setOnClickListener(this);

		// currentItem is still 0 when this runs, so the first branch applies and the page starts
		// with the left arrow hidden and the right arrow active.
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
	}

	@Override
	protected void loadDataFromServer() {
		super.loadDataFromServer();
		// The loading indicator shown here is hidden by the callbacks of requestAllTag or
		// requestSchoolDetailData. Without a network connection it is hidden at once and a toast
		// replaces the request.
		showLoding();
		//判断网络是否可用
		if (NetUtil.isNetworkAvailable(activity)) {
			requestAllTag("1");
		} else {
			hideLoding();
			dataManager.showToast(R.string.NoSignalException);
		}
	}

	private void initializeViewPager() {
		// Both page lists are cleared before they are filled again, so repeat responses do not
		// append. With 10 schools, page one gets indices 0–3, page two gets 4–7, and 8–9 are
		// dropped. With 3 schools, page two stays empty.
		schoolList1.clear();
		schoolList2.clear();
		for (int i = 0; i < schoolList.size(); i++) {
			if (i < 4) {
				schoolList1.add(schoolList.get(i));
			} else if (i >= 4 && i < 8) {
				schoolList2.add(schoolList.get(i));
			}
		}

		// Fresh adapters are built on each response. Both grids share this activity as click
		// listener, and onItemClick tells them apart by the grid's view ID.
		schoolAdapter1 = new SchoolRecommentAdapter(activity, schoolList1);
		schoolAdapter2 = new SchoolRecommentAdapter(activity, schoolList2);
		gv_school_detail1.setAdapter(schoolAdapter1);
		gv_school_detail1.setOnItemClickListener(this);
		gv_school_detail2.setAdapter(schoolAdapter2);
		gv_school_detail2.setOnItemClickListener(this);

		vpAdapter = new ViewpagerAdapter(vpSchoolList);
		vpSchool.setAdapter(vpAdapter);
		// Only page selection matters. It records the new page and applies the same arrow
		// visibility and clickability as initializeView and initializeData, so the three must stay
		// in agreement.
		vpSchool.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int i) {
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
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

		});
	}

	/**
	 * Runs on first display and on return from other screens, so the contrast label and badge
	 * reflect rows added or removed elsewhere. On the first resume num is 0: neither case matches
	 * and querySchool leaves count at 0, which hides the badge.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Case 2 looks the school up by schoolId in JuniorSchoolDao, and case 3 in SeniorSchoolDao.
		// In both cases the contrast button is made unclickable while the school is stored.
		switch (num) {
		case 2:
			juniorSchoolBean.setSchoolId(schoolDetailModel.getSchoolId());
			try {
				if (juniorSchoolDao.isExist("schoolId", juniorSchoolBean.getSchoolId())) {
					tvSchoolAdd.setText("已加入");
					tvSchoolAdd.setTextColor(getResources().getColor(
							R.color.text_gray));
					schoolAddToContrast.setClickable(false);
				} else {
					tvSchoolAdd.setText("加入对比");
					tvSchoolAdd.setTextColor(getResources().getColor(
							R.color.text_color));
					schoolAddToContrast.setClickable(true);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			break;
		case 3:
			seniorSchoolBean.setSchoolId(schoolDetailModel.getSchoolId());

			try {
				if (seniorSchoolDao.isExist("schoolId", seniorSchoolBean.getSchoolId())) {
					tvSchoolAdd.setText("已加入");
					tvSchoolAdd.setTextColor(getResources().getColor(
							R.color.text_gray));
					schoolAddToContrast.setClickable(false);
				} else {
					tvSchoolAdd.setText("加入对比");
					tvSchoolAdd.setTextColor(getResources().getColor(
							R.color.text_color));

					schoolAddToContrast.setClickable(true);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			break;
		}

		// Refreshes the comparison badge from the store for the current num; currentItem is then
		// set back to page 0.
		querySchool();
		currentItem = 0;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in onCreate, so no comment broadcast reaches this
		// screen after it is destroyed.
		broadcastUtil.cancelBroadcast(br);
	}

	/**
	 * Here this runs from the detail response once schoolDetailModel is set. It starts the comment
	 * and recommendation requests first and then fills every section of the page from the model.
	 */
	@Override
	protected void initializeData() {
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
		requestCommentList(schoolDetailModel.getSchoolId(), contentType);
		requestRecommend(schoolDetailModel.getSchoolId());
		flag = schoolDetailModel.getIsCollection();
		// The layout type comes from the intent extra, while num is later taken from the model's
		// own type in updateView. The school code is parsed as an integer for the logo lookup only
		// when it is not blank.
		int schoolType = Integer.parseInt(type);
		if (!StringUtil.isBlank(schoolDetailModel.getCode())) {
			int code = Integer.parseInt(schoolDetailModel.getCode());
			StudentUpUtil.setSchoolLogo(schoolType, code, ivSchool);
		}

		schoolDetailIntroduce.setOnClickListener(this);
		schoolName.setText(name);
		String seenCount = schoolDetailModel.getPeopleCount();
		// Missing counts are shown as "0". mHandler later parses the favourite count text as an
		// integer and adds or subtracts one, so this label must always hold a number.
		if (seenCount != null && !seenCount.equals("")) {
			LogUtil.e("ddddd:" + seenCount);
			schoolSeenCount.setText(seenCount);
		} else {
			schoolSeenCount.setText("0");
		}
		String collection = schoolDetailModel.getCollectionCount();
		if (collection != null && !collection.equals("")) {
			schoolCollection.setText(collection);
		} else {
			schoolCollection.setText("0");
		}
		/**设置星星的评分*/
		try {
			school_star_first.setScoreNum(Float.parseFloat(schoolDetailModel
					.getTeachingScore()));
			school_star_second.setScoreNum(Float.parseFloat(schoolDetailModel
					.getTeacherScore()));
			school_star_third.setScoreNum(Float.parseFloat(schoolDetailModel
					.getFacilityScore()));
			school_star_forth.setScoreNum(Float.parseFloat(schoolDetailModel
					.getStudentPlaceScore()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The school's own tags fill the labels first and general tags fill the rest. With one own
		// tag, label 1 gets it and labels 2–4 get general tags 0–2. Only sizes 0 to 4 are handled;
		// any other size leaves all four labels as they were.
		if (tagList.size() > 0) {
			if (schoolDetailModel.getTagsList().size() == 0) {
				schoolImpressing1.setText(tagList.get(0).getTagName());
				schoolImpressing2.setText(tagList.get(1).getTagName());
				schoolImpressing3.setText(tagList.get(2).getTagName());
				schoolImpressing4.setText(tagList.get(3).getTagName());
			}
			if (schoolDetailModel.getTagsList().size() == 1) {
				schoolImpressing1.setText(schoolDetailModel.getTagsList()
						.get(0).getTagName());
				schoolImpressing2.setText(tagList.get(0).getTagName());
				schoolImpressing3.setText(tagList.get(1).getTagName());
				schoolImpressing4.setText(tagList.get(2).getTagName());
			}
			if (schoolDetailModel.getTagsList().size() == 2) {
				schoolImpressing1.setText(schoolDetailModel.getTagsList()
						.get(0).getTagName());
				schoolImpressing2.setText(schoolDetailModel.getTagsList()
						.get(1).getTagName());

				schoolImpressing3.setText(tagList.get(0).getTagName());

				schoolImpressing4.setText(tagList.get(1).getTagName());
			}
			if (schoolDetailModel.getTagsList().size() == 3) {
				schoolImpressing1.setText(schoolDetailModel.getTagsList()
						.get(0).getTagName());
				schoolImpressing2.setText(schoolDetailModel.getTagsList()
						.get(1).getTagName());
				schoolImpressing3.setText(schoolDetailModel.getTagsList()
						.get(2).getTagName());
				schoolImpressing4.setText(tagList.get(0).getTagName());
			}
			if (schoolDetailModel.getTagsList().size() == 4) {
				schoolImpressing1.setText(schoolDetailModel.getTagsList()
						.get(0).getTagName());
				schoolImpressing2.setText(schoolDetailModel.getTagsList()
						.get(1).getTagName());
				schoolImpressing3.setText(schoolDetailModel.getTagsList()
						.get(2).getTagName());
				schoolImpressing4.setText(schoolDetailModel.getTagsList()
						.get(3).getTagName());
			}
		}
		// 基本信息、校园生活用到显隐
		llBaseInfo.setVisibility(View.VISIBLE);
		llSchoolLife.setVisibility(View.GONE);
		// 学校性质
		if (!StringUtil.isBlank(schoolDetailModel.getSchoolNature())) {
			if (schoolDetailModel.getSchoolNature().equals("1")) {
				item_basicimfor_1.setData("学校性质", "公办");
			} else if (schoolDetailModel.getSchoolNature().equals("2")) {
				item_basicimfor_1.setData("学校性质", "民办");
			} else {
				item_basicimfor_1.setData("学校性质", "");
			}
		}
		// Rows alternate between setBackground_one and setBackground_two down each panel. A row
		// added or hidden between others needs the pattern adjusted.
		item_basicimfor_1.setBackground_one();
		// 办学方式
		item_basicimfor_2.setData("办学方式", schoolDetailModel.getSchoolWay());
		item_basicimfor_2.setIvRightVis(schoolDetailModel.getSchoolWay());
		item_basicimfor_2.setBackground_two();
		item_basicimfor_2.setOnClick(activity);
		// 分班制
		item_basicimfor_3
				.setData("分班制", schoolDetailModel.getClassNumber());
		item_basicimfor_3.setBackground_one();
		// 班级人数
		item_basicimfor_4.setData("班级人数",
				schoolDetailModel.getStudentNumber());
		item_basicimfor_4.setBackground_two();
		// 教学规模
		item_basicimfor_5.setData("教学规模", schoolDetailModel.getSchoolScale());
		item_basicimfor_5.setBackground_one();
		// 师资力量
		item_basicimfor_6
				.setData("师资力量", schoolDetailModel.getTeacherPower());
		item_basicimfor_6.setBackground_two();
		// 教师分配
		item_basicimfor_7.setData("教师分配",
				schoolDetailModel.getTeacherAllocation());
		item_basicimfor_7.setBackground_one();
		// 硬件设施
		item_basicimfor_8.setData("硬件设施",
				schoolDetailModel.getHardwareFacility());
		item_basicimfor_8.setBackground_two();
		// 成绩单
		item_basicimfor_9.setData("成绩单", schoolDetailModel.getScore());
		item_basicimfor_9.setBackground_one();
		// Type 2 shows the list of linked high schools and a dismissal-management row. Type 3
		// hides that list and shows a student-source row plus an accommodation row in the same
		// first school-life slot.
		switch (schoolType) {
		case 2:
			llHighSchool.setVisibility(View.VISIBLE);
			item_basicimfor_10.setVisibility(View.GONE);
			tvHighSchool.setText("直升中学");
			// 放学管理
			item_schoollife_1.setData("放学管理",
					schoolDetailModel.getSchoolManagement());
			item_schoollife_1.setBackground_one();
			llTVParent.setBackgroundColor(getResources().getColor(
					R.color.school_tv_bg));
			llListParent.setBackgroundColor(getResources().getColor(
					R.color.school_tv_bg));
			// The high-school list is cleared before it is refilled, so a reload does not
			// duplicate entries; when it ends up empty, a no-school message replaces the list
			// view.
			if (highSchoolModelList.size() > 0) {
				highSchoolModelList.clear();
			}
			highSchoolModelList.addAll(schoolDetailModel.getHighSchool());
			HighSchoolAdapter adapter = new HighSchoolAdapter(activity,
					highSchoolModelList);
			high_school_lv.setAdapter(adapter);
			
			
			if (highSchoolModelList.size() == 0) {
				tvNoSchool.setVisibility(View.VISIBLE);
				high_school_lv.setVisibility(View.GONE);
			} else {
				tvNoSchool.setVisibility(View.GONE);
				high_school_lv.setVisibility(View.VISIBLE);
			}
			break;
		case 3:
			llHighSchool.setVisibility(View.GONE);
			item_basicimfor_10.setVisibility(View.VISIBLE);
			item_basicimfor_10.setData("生源",
					schoolDetailModel.getStudentPlace());
			item_basicimfor_10.setBackground_two();
			// 住宿情况
			item_schoollife_1.setData("住宿情况",
					schoolDetailModel.getAccommodation());
			item_schoollife_1.setBackground_one();
			break;
		}
		// 伙食情况
		item_schoollife_2.setData("伙食情况",
				schoolDetailModel.getFoodSituation());
		item_schoollife_2.setBackground_two();
		// 语言学习
		item_schoollife_3.setData("语言学习",
				schoolDetailModel.getLanguageLearning());
		item_schoollife_3.setBackground_one();
		// 作业情况
		item_schoollife_4.setData("作业情况",
				schoolDetailModel.getHomeworkSituation());
		item_schoollife_4.setBackground_two();
		// 特色课程
		item_schoollife_5.setData("特色课程",
				schoolDetailModel.getSpecialCourse());
		item_schoollife_5.setBackground_one();
		// 课外活动
		item_schoollife_6.setData("课外活动",
				schoolDetailModel.getOutActivities());
		item_schoollife_6.setBackground_two();
		// 家校互动
		item_schoollife_7.setData("家校互动", schoolDetailModel.getHomeToSchool());
		item_schoollife_7.setBackground_one();

		school_ll_detail.setBackgroundColor(getResources().getColor(
				R.color.school_tv_bg_light));

		tvPhone.setText("联系方式");
		school_tv_detai_right_one.setBackgroundColor(getResources().getColor(
				R.color.school_tv_bg_light));
		// updateView must run after the model is set, because it reads the model's school type to
		// set num before it refreshes the contrast label and badge.
		updateView();
		if(teleList.size()>0){
			teleList.clear();
		}
		// The phone text is split on single spaces, and the address or "--" is added last. With
		// phone "A B" and address "u", teleList becomes A, B, u; with no phone, it becomes --, u.
		if(TextUtils.isEmpty(schoolDetailModel.getTelePhone())){
			teleList.add("--");
		}else{
			String[] telephone = schoolDetailModel.getTelePhone().split(" ");
			for (int i = 0; i < telephone.length; i++) {
				teleList.add(telephone[i]);
			}
		}
		if(TextUtils.isEmpty(schoolDetailModel.getUrl())){
			teleList.add("--");
		}else{
			teleList.add(schoolDetailModel.getUrl());
		}
		TelephoneAdapter adapter = new TelephoneAdapter(activity,
				teleList);
		lv_right_telephone.setAdapter(adapter);
		// 显示收藏状态
		if ("false".equals(flag)) {
			ivCollection
					.setBackgroundResource(R.drawable.newsdetl_star);
		} else if ("true".equals(flag)) {
			ivCollection
					.setBackgroundResource(R.drawable.newsdetl_starhit);
		}
	}
	
	/**
	 * 按评论条数显示：无评论时显示评论入口，否则显示一到两条评论
	 */
	private void updateComment() {
		if (list.size() <= 0) {
			llMoreComment.setVisibility(View.GONE);
			llCom1.setVisibility(View.GONE);
			llNoComment.setVisibility(View.VISIBLE);
			llCom2.setVisibility(View.GONE);
		} else if (list.size() ==1) {
			llMoreComment.setVisibility(View.VISIBLE);
			llCom1.setVisibility(View.VISIBLE);
			llCom2.setVisibility(View.GONE);
			llNoComment.setVisibility(View.GONE);
			// Avatars load through ImageNetwrokUtil. A sex value of "1" selects the man icon and
			// any other value selects the woman icon; comments after the second are not shown.
			ImageNetwrokUtil.getInstance(activity).setBitmap(
					list.get(0).getHeadImage(), ivUserHead1, true);
			tvUserName1.setText(list.get(0).getNickName());
			tvUpdateDate1.setText(StringUtil.getTimeDescription(list.get(0)
					.getUpdateDate()));
			tvCommentData1.setText(list.get(0).getContent());
			if (list.get(0).getSex().equals("1")) {
				ivUserSex1.setBackgroundResource(R.drawable.icon_man);
			} else {
				ivUserSex1.setBackgroundResource(R.drawable.icon_woman);
			}
		} else {
			llMoreComment.setVisibility(View.VISIBLE);
			llCom1.setVisibility(View.VISIBLE);
			llCom2.setVisibility(View.VISIBLE);
			llNoComment.setVisibility(View.GONE);
			ImageNetwrokUtil.getInstance(activity).setBitmap(
					list.get(0).getHeadImage(), ivUserHead1, true);
			ImageNetwrokUtil.getInstance(activity).setBitmap(
					list.get(1).getHeadImage(), ivUserHead2, true);
			tvUserName1.setText(list.get(0).getNickName());
			tvUserName2.setText(list.get(1).getNickName());
			tvUpdateDate1.setText(StringUtil.getTimeDescription(list.get(0)
					.getUpdateDate()));
			tvUpdateDate2.setText(StringUtil.getTimeDescription(list.get(1)
					.getUpdateDate()));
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
	 * Sets num from the model's school type, for example "3" selects the senior store. A blank
	 * type returns early, leaving num, the contrast label and the badge untouched.
	 */
	private void updateView() {
		String type = schoolDetailModel.getSchoolType();
		if (StringUtil.isBlank(type)) {
			return;
		}
		num = Integer.parseInt(type);
		switch (num) {
		case 2:
			juniorSchoolBean.setSchoolId(schoolDetailModel.getSchoolId());
			try {
				if (juniorSchoolDao.isExist("schoolId", juniorSchoolBean.getSchoolId())) {
						tvSchoolAdd.setText("已加入");
						tvSchoolAdd.setTextColor(getResources().getColor(R.color.text_gray));
						schoolAddToContrast.setClickable(false);
					} else {
						tvSchoolAdd.setText("加入对比");
						tvSchoolAdd.setTextColor(getResources().getColor(R.color.text_color));
						schoolAddToContrast.setClickable(true);
					}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			break;
		case 3:
			seniorSchoolBean.setSchoolId(schoolDetailModel.getSchoolId());
			try {
						if (seniorSchoolDao.isExist("schoolId", seniorSchoolBean.getSchoolId())) {
						tvSchoolAdd.setText("已加入");
						tvSchoolAdd.setTextColor(getResources().getColor(R.color.text_gray));
						schoolAddToContrast.setClickable(false);
					} else {
						tvSchoolAdd.setText("加入对比");
						tvSchoolAdd.setTextColor(getResources().getColor(R.color.text_color));
						schoolAddToContrast.setClickable(true);
					}
				}catch (SQLException e) {
				e.printStackTrace();
			}
			break;
		}

		querySchool();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_left:
			// RESULT_OK is set before finishing so the opening screen can tell the user left
			// through the back button.
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.nav_right:
			Bundle bundle5 = new Bundle();
			// The comparison list is opened with index 1.
			bundle5.putInt("index", 1);
			gotoActivity(ContrastListActivity.class, bundle5);
			break;
		case R.id.ivLeft:
			vpSchool.setCurrentItem(0);
			break;
		case R.id.ivRight:
			vpSchool.setCurrentItem(1);
			break;
		// llIntro, tvIntro and school_detail_introduce behave the same way: an empty brief shows a
		// toast, otherwise the introduction dialog opens anchored to the view that was tapped.
		case R.id.llIntro:
			if (TextUtils.isEmpty(schoolDetailModel.getBrief())) {
				dataManager.showToast("暂无简介");
			} else {
				// 学校介绍
				popupWindowUtil.createSchoolIntroduceDialog(activity, llIntro,
						"学校介绍", schoolDetailModel.getBrief());
			}
			break;
			case R.id.tvIntro:
				if (TextUtils.isEmpty(schoolDetailModel.getBrief())) {
					dataManager.showToast("暂无简介");
				} else {
					// 学校介绍
					popupWindowUtil.createSchoolIntroduceDialog(activity, tvIntro,
							"学校介绍", schoolDetailModel.getBrief());
				}
				break;
		case R.id.llTag:
			goToComment();
			break;
		case R.id.llPhoto:
			Bundle bundle2 = new Bundle();
			// Image type "1" with the school ID asks the photo screen for this school's pictures.
			bundle2.putString("imageType", "1");
			bundle2.putString("id", schoolDetailModel.getSchoolId());
			gotoActivity(PhotoActivity.class, bundle2);
			break;

		case R.id.llScore:
			goToComment();
			break;
		case R.id.llNoComment:
			goToComment();
			break;
		case R.id.llMoreComment:
			Bundle bundle3 = new Bundle();
			// Unlike goToComment, this passes contentType and the school name and opens the school
			// comment list; the four star texts are read from their labels at click time.
			bundle3.putInt("contentType", contentType);
			bundle3.putString("id", schoolDetailModel.getSchoolId());
			bundle3.putString("name", schoolDetailModel.getSchoolName());
			bundle3.putString("searchType", "1");
			bundle3.putString("type", schoolDetailModel.getSchoolType());
			bundle3.putString("commentStarData1", tvCommentText1.getText().toString().trim());
			bundle3.putString("commentStarData2", tvCommentText2.getText().toString().trim());
			bundle3.putString("commentStarData3", tvCommentText3.getText().toString().trim());
			bundle3.putString("commentStarData4", tvCommentText4.getText().toString().trim());
			
			gotoActivity(SchoolCommentActivity.class, bundle3);
			break;
		case R.id.llFeedback:
			dataManager.openFeedback();
			break;
		case R.id.llComment:
			goToComment();
			break;
		case R.id.llCollection:
			// The current flag is sent as the cancel value, so "true" asks the server to remove
			// the favourite. The icon and count change only in mHandler after a successful reply;
			// any other flag sends nothing.
			if ("true".equals(flag)) {
				requestCollection(schoolDetailModel.getSchoolId(), "true");
			} else if ("false".equals(flag)) {
				requestCollection(schoolDetailModel.getSchoolId(), "false");
			}
			break;
		case R.id.school_detail_introduce:
			if (TextUtils.isEmpty(schoolDetailModel.getBrief()))  {
				dataManager.showToast("暂无简介");
			} else {
				// 学校介绍
				popupWindowUtil.createSchoolIntroduceDialog(activity, schoolDetailIntroduce,
						"学校介绍", schoolDetailModel.getBrief());
			}
			break;
		case R.id.llSchoolArea:
			Bundle bundle4 = new Bundle();
			bundle4.putString("id", schoolDetailModel.getSchoolId());
			bundle4.putString("latitude", schoolDetailModel.getLatitude());
			bundle4.putString("longitude", schoolDetailModel.getLongitude());
			bundle4.putString("name", schoolDetailModel.getSchoolName());
			bundle4.putString("type", schoolDetailModel.getSchoolType());
			gotoActivity(SchoolAreaActivity.class, bundle4);
			break;
		case R.id.llNearbyHouse:
			Bundle bundle = new Bundle();
			bundle.putString("schoolId", schoolDetailModel.getSchoolId());
			bundle.putString("schoolName", schoolDetailModel.getSchoolName());
			gotoActivity(CommunityListActivity.class, bundle);
			break;
		case R.id.llSchoolBBS:
			gotoActivity(CircleParentNewActivity.class);
			break;
		case R.id.school_add_to_contrast:
			// The entry is saved, then the label and badge change at once. The badge uses count
			// from the last querySchool plus one, for example 3 stored gives 4, without querying
			// the store again.
			insertSchoolData(schoolDetailModel.getSchoolName(),
					schoolDetailModel.getSchoolId());
			tvSchoolAdd.setText("已加入");
			tvSchoolAdd.setTextColor(getResources().getColor(R.color.text_gray));
			schoolAddToContrast.setClickable(false);
			tvCount.setVisibility(View.VISIBLE);
			tvCount.setText((count + 1) + "");
			// 加入对比的动画
			int[] location = new int[2];
			schoolAddToContrast.getLocationOnScreen(location);
			int x = location[0] - schoolAddToContrast.getWidth();
			int y = location[1] - schoolAddToContrast.getHeight();
			ivBird.setX(Screen.getInstance().widthPixels - 80);
			ivBird.setY(y);

			int[] location2 = new int[2];
			ivTop.getLocationOnScreen(location2);
			int x2 = location2[0] - ivTop.getWidth();
			int y2 = location2[1] + ivTop.getHeight();
			StudentUpUtil.addCompareAnim(ivBird, y - y2);
			break;
		// Each tab button shows its own panel, hides the other, and swaps the highlighted
		// background and white text between the two buttons.
		case R.id.basi_imfor_btn:// 基本信息
			llBaseInfo.setVisibility(View.VISIBLE);
			llSchoolLife.setVisibility(View.GONE);
			btnBaseInfo
					.setBackgroundResource(R.drawable.table_topbk_hit);
			btnSchoolInfo.setBackgroundResource(R.drawable.table_topbk);
			btnBaseInfo.setTextColor(getResources().getColor(R.color.white));
			btnSchoolInfo.setTextColor(getResources().getColor(
					R.color.text_color));
			break;
		case R.id.school_lif_btn:// 校园生活
			llBaseInfo.setVisibility(View.GONE);
			llSchoolLife.setVisibility(View.VISIBLE);
			btnBaseInfo
					.setBackgroundResource(R.drawable.table_topbk_left);
			btnSchoolInfo
					.setBackgroundResource(R.drawable.table_topbk_hit);
			btnBaseInfo.setTextColor(getResources()
					.getColor(R.color.text_color));
			btnSchoolInfo.setTextColor(getResources().getColor(R.color.white));
			break;
			
		case R.id.ivWaysToHighSchool:
			// The tips value is used as the guide page address; a blank value or the placeholder
			// text "暂无" shows a toast instead.
			if (!StringUtil.isBlank(schoolDetailModel.getTips())
					&& !"暂无".equals(schoolDetailModel.getTips())) {
				Bundle bundle6 = new Bundle();
				bundle6.putString("name", "升学攻略");
				bundle6.putString("url", schoolDetailModel.getTips());
				gotoActivity(SchoolTipsActivity.class, bundle6);
			}else{
				dataManager.showToast("暂无攻略");
			}
			break;
		}
	}

	/**
	 * 跳转评论列表
	 */
	private void goToComment() {
		// Shared by the tag, score, no-comment and comment entries; searchType "1" and the four
		// star texts are passed along with the school ID and type.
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
	 * 查询所有标签
	 */
	private void requestAllTag(String tagType) {
		// Called with tag type "1". On status 0 the tag list is replaced and only then is the
		// detail requested, so tagList is ready before initializeData pads the impression labels.
		// Status 20011 hides loading and calls againLogin with the message.
		RequestParams params = new RequestParams();
		params.put("accessToken", dataManager.getAccessToken());
		params.put("tagType", tagType);
		ZnzHttpClient.post(activity, "https://www.studyapp.example/api/s/searchTagList", params,
				new ZnzHttpResponse() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] errorResponse) {
						// The superclass call comes first; the body is then parsed from the
						// inherited content field rather than the byte array parameter.
						super.onSuccess(statusCode, headers, errorResponse);
						com.alibaba.fastjson.JSONObject jsonObject = JSON
								.parseObject(content);
						int returnStatusCode = jsonObject
								.getIntValue("statusCode");
						if (returnStatusCode == 20011) {
							hideLoding();
							dataManager.againLogin(
									jsonObject.getString("message"), activity);
						} else if (returnStatusCode == 0) {
							if (tagList.size() > 0) {
								tagList.clear();
							}
							tagList.addAll(JSONObject.parseArray(
									jsonObject.getString("tagList"),
									TagBean.class));
							requestSchoolDetailData();
						} else {
							hideLoding();
							dataManager.showToast(jsonObject
									.getString("message"));
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						// A transport failure only hides the loading indicator; there is no retry
						// and the page stays empty.
						hideLoding();
					}
				});
	}

	/**
	 * 获取评论列表
	 */
	private void requestCommentList(String schoolId, int contentType) {
		// Asks for page 1 with two rows. On status 0 the response holds a commentList object that
		// itself contains a commentList array, and that inner array replaces list before
		// updateComment redraws. A failure leaves the previously shown comments in place.
		RequestParams params = new RequestParams();
		params.put("accessToken", dataManager.getAccessToken());
		params.put("schoolId", schoolId);
		params.put("commentType", contentType + "");
		params.put("page", "1");
		params.put("rows", "2");
		ZnzHttpClient.post(this, "https://www.studyapp.example/api/s/commentList", params,
				new ZnzHttpResponse() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] errorResponse) {
						super.onSuccess(statusCode, headers, errorResponse);
						com.alibaba.fastjson.JSONObject jsonObject = JSON
								.parseObject(content);
						int returnStatusCode = jsonObject
								.getIntValue("statusCode");
						if (returnStatusCode == 20011) {
							dataManager.againLogin(
									jsonObject.getString("message"), activity);
						} else if (returnStatusCode == 0) {
							com.alibaba.fastjson.JSONObject jsonObject2 = JSON
									.parseObject(jsonObject
											.getString("commentList"));
							if (list.size() > 0) {
								list.clear();
							}
							list.addAll(JSONObject.parseArray(
									jsonObject2.getString("commentList"),
									ReplyModel.class));
							updateComment();
						} else {
							dataManager.showToast(jsonObject
									.getString("message"));
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);

					}
				});
	}

	/**
	 * 获取学校详细
	 */
	private void requestSchoolDetailData() {
		// Uses the intent's school ID and type. On status 0 the "school" object is mapped into
		// schoolDetailModel before initializeData runs; any other non-20011 status hides loading
		// without a toast.
		RequestParams params = new RequestParams();
		params.put("accessToken", dataManager.getAccessToken());
		params.put("schoolId", schoolId);
		params.put("schoolType", type + "");

		ZnzHttpClient.post(this, "https://www.studyapp.example/api/s/schoolDetail", params,
				new ZnzHttpResponse() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] errorResponse) {
						super.onSuccess(statusCode, headers, errorResponse);
						com.alibaba.fastjson.JSONObject jsonObject = JSON
								.parseObject(content);
						int returnStatusCode = jsonObject
								.getIntValue("statusCode");
						if (returnStatusCode == 20011) {
							hideLoding();
							dataManager.againLogin(
									jsonObject.getString("message"), activity);
						} else if (returnStatusCode == 0) {
							// The loading indicator is hidden on every path of this callback.
							hideLoding();
							schoolDetailModel = jsonObject.getObject("school",
									SchoolDetailModel.class);
							initializeData();
						} else {
							hideLoding();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						hideLoding();
					}
				});
	}

	/**
	 * 获取相关推荐
	 */
	private void requestRecommend(String schoolId) {
		// On status 0 the recommended list is replaced and the pager rebuilt; other statuses toast
		// the server message and a failure changes nothing.
		RequestParams params = new RequestParams();
		params.put("accessToken", dataManager.getAccessToken());
		params.put("schoolId", schoolId);
		ZnzHttpClient.post(this, "https://www.studyapp.example/api/s/recommenedSchoolList", params,
				new ZnzHttpResponse() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] errorResponse) {
						super.onSuccess(statusCode, headers, errorResponse);
						com.alibaba.fastjson.JSONObject jsonObject = JSON
								.parseObject(content);
						int returnStatusCode = jsonObject
								.getIntValue("statusCode");
						if (returnStatusCode == 20011) {
							dataManager.againLogin(
									jsonObject.getString("message"), activity);
						} else if (returnStatusCode == 0) {
							if (schoolList.size() > 0) {
								schoolList.clear();

							}
							schoolList.addAll(JSONObject.parseArray(
									jsonObject.getString("schoolList"),
									SchoolModel.class));
							initializeViewPager();
							LogUtil.d("schoolList" + schoolList.toString());
						} else {
							dataManager.showToast(jsonObject
									.getString("message"));
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
					}
				});
	}

	/* 收藏或取消收藏 */
	private void requestCollection(final String collectionId, String cancel) {
		// Sends type "1", the current flag as cancel, and the school ID as recordId. On status 0
		// it posts message 0 so mHandler flips the favourite state and count.
		RequestParams params = new RequestParams();
		params.put("accessToken", dataManager.getAccessToken());
		params.put("type", "1");
		params.put("cancel", cancel);
		params.put("recordId", collectionId);
		ZnzHttpClient.post(activity, "https://www.studyapp.example/api/s/collection", params,
				new ZnzHttpResponse() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] signatureBytes) {
						super.onSuccess(statusCode, headers, signatureBytes);
						com.alibaba.fastjson.JSONObject jsonObject = JSON
								.parseObject(content);
						int returnStatusCode = jsonObject
								.getIntValue("statusCode");
						if (returnStatusCode == 20011) {
							dataManager.againLogin(
									jsonObject.getString("message"), activity);
						} else if (returnStatusCode == 0) {
							mHandler.sendEmptyMessage(0);
						} else {
							dataManager.showToast(jsonObject
									.getString("message"));
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
					}
				});

	}

	/**
	 * Created during activity construction on the main thread, so both message cases update views
	 * there. Message 0 flips the favourite: from "false" a count of "12" becomes "13" and flag
	 * becomes "true". Message 1 fetches the comments again.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if ("false".equals(flag)) {
					dataManager.showToast("收藏成功");
					ivCollection
							.setBackgroundResource(R.drawable.newsdetl_starhit);
					schoolCollection.setText((Integer.parseInt(schoolCollection
							.getText().toString().trim()) + 1) + "");
					flag = "true";
				} else if ("true".equals(flag)) {
					dataManager.showToast("已取消收藏");
					ivCollection
							.setBackgroundResource(R.drawable.newsdetl_star);
					schoolCollection.setText((Integer.parseInt(schoolCollection
							.getText().toString().trim()) - 1) + "");
					flag = "false";
				}
				break;
			case 1:
				requestCommentList(schoolDetailModel.getSchoolId(), contentType);
				break;
			}
		}
	};

	// 收到评论广播后刷新评论列表
	BroadcastReceiver br = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("school_comment")) {
				mHandler.sendEmptyMessage(1);
			}
		}
	};

	/**
	 * num 2 counts the junior store and num 3 the senior store; any other num leaves count as it
	 * was. A count of 0 makes the badge invisible, which keeps its space in the layout.
	 */
	private void querySchool() {
		switch (num) {
		case 2:
			count = juniorSchoolDao.queryAll().size();
			break;
		case 3:
			count = seniorSchoolDao.queryAll().size();
			break;

		}
		if (count == 0) {
			tvCount.setVisibility(View.INVISIBLE);
		} else {
			tvCount.setVisibility(View.VISIBLE);
			tvCount.setText(count + "");
		}
	}

	/**
	 * An already-stored school is deleted and saved again. A new school, when the store already
	 * holds ten or more rows, first removes the first row queryAll returns, so ten stored rows
	 * stay at ten. Errors are printed, and the caller still marks the button as added.
	 */
	private void insertSchoolData(String schoolName, String schoolId) {
		switch (num) {
		case 2:
			JuniorSchoolBean juniorSchoolBean = new JuniorSchoolBean();
			juniorSchoolBean.setSchoolName(schoolName);
			juniorSchoolBean.setSchoolId(schoolId);
			try {
				if (juniorSchoolDao.isExist("schoolId", juniorSchoolBean.getSchoolId())) {
					juniorSchoolDao.deleteById("schoolId", juniorSchoolBean.getSchoolId());
					juniorSchoolDao.save(juniorSchoolBean);

				} else {
					if (juniorSchoolDao.countOf() >= 10) {
						
						juniorSchoolDao.delete(juniorSchoolDao.queryAll()
								.get(0));
					}
					juniorSchoolDao.save(juniorSchoolBean);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Exception e) {

				e.printStackTrace();
			}
			break;
		case 3:
			SeniorSchoolBean seniorSchoolBean = new SeniorSchoolBean();
			seniorSchoolBean.setSchoolName(schoolName);
			seniorSchoolBean.setSchoolId(schoolId);
			try {
				if (seniorSchoolDao.isExist("schoolId", seniorSchoolBean.getSchoolId())) {
					seniorSchoolDao.deleteById("schoolId", seniorSchoolBean.getSchoolId());
					seniorSchoolDao.save(seniorSchoolBean);
				} else {
					if (seniorSchoolDao.countOf() >= 10) {
						seniorSchoolDao.delete(seniorSchoolDao.queryAll().get(
								0));
					}
					seniorSchoolDao.save(seniorSchoolBean);
				}
			} catch (SQLException e) {

				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// High-school rows open another instance of this screen with type "3"; the grid items pass
		// each school's own type. The contact list handles calls and the website.
		switch (parent.getId()) {
		case R.id.lvHighSchool:
			Bundle bundle3 = new Bundle();
			bundle3.putString("schoolName",
					highSchoolModelList.get(position).getHighSchoolName());
			bundle3.putString("schoolId",
					highSchoolModelList.get(position).getHighSchoolId());
			bundle3.putString("type", "3");
			gotoActivity(SchoolDetailActivity.class, bundle3);
			break;
		case R.id.lvTelephone:
			// Entries "无", "--" or blank do nothing. Any position before the last gets a call
			// dialog and the last one gets a website dialog: with A, B, u, positions 0 and 1 offer
			// calls and 2 opens u.
			if (teleList.get(position).equals("无") || "--".equals(teleList.get(position)) || StringUtil.isBlank(teleList.get(position))) {
				
			}else if(position<(teleList.size()-1)){
			// 弹出确认对话框
			new UIAlertDialog(activity).builder()
					.setMsg("确定拨打：" + teleList.get(position))
					.setNegativeButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {

						}
					}).setPositiveButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The CALL action with a tel URI places the call straight away once
							// confirmed, which requires the app's phone-call permission.
							Intent intent = new Intent("android.intent.action.CALL", 
											Uri.parse("tel:" + teleList.get(position)));
									activity.startActivity(intent);
								}
							}).show();
						}else{
							new UIAlertDialog(activity).builder()
									.setMsg("确定进入：http://"+teleList.get(position))
									.setNegativeButton("取消", new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											
										}
									}).setPositiveButton("确定", new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// The website screen gets the school name and the
											// entry trimmed and prefixed with the http scheme.
											Bundle bundle6 = new Bundle();
											bundle6.putString("name", schoolDetailModel.getSchoolName());
											bundle6.putString("url", "http://"+teleList.get(position).toString().trim());
											gotoActivity(SchoolWebActivity.class, bundle6);
										}
									}).show();
						}
				break;
		case R.id.vp_school_detai_gv:
			Bundle bundle = new Bundle();
			bundle.putString("schoolName", schoolList1.get(position)
					.getSchoolName());
			bundle.putString("schoolId", schoolList1.get(position)
					.getSchoolId());
			bundle.putString("type", schoolList1.get(position).getSchoolType());
			gotoActivity(SchoolDetailActivity.class, bundle);
			break;
		case R.id.vp_school_detai_gv1:
			Bundle bundle2 = new Bundle();
			bundle2.putString("schoolName", schoolList2.get(position)
					.getSchoolName());
			bundle2.putString("schoolId", schoolList2.get(position)
					.getSchoolId());
			bundle2.putString("type", schoolList2.get(position).getSchoolType());
			gotoActivity(SchoolDetailActivity.class, bundle2);
			break;
		}
	}

	/** 校园BBS */
	private LinearLayout llSchoolBBS, llComment1, llComment2;

}
