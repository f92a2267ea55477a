/*
 * Lets the user pick two saved entries of the same kind, either two communities or two schools of
 * one level, and open a comparison screen for them. Entries are read from four DAOs into four
 * lists. Each list is shown in its own ContrastListView through an adapter that also receives
 * mHandle. A switch toggles between a school view, with the primary, junior and senior lists
 * stacked, and a community view; checkZero then hides empty school sections or shows a no-data
 * state. Tapping an item fills a two-slot selection for its category and clears every other
 * category, and the compare button proceeds only when one category has both slots filled.
 */
package com.cyreto.studentupzm.activity.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.base.BaseActivity;
import com.cyreto.studentupzm.activity.home.community.SearchActivity;
import com.cyreto.studentupzm.adapter.community.CommunityContrastAdapter;
import com.cyreto.studentupzm.adapter.school.JuniorContrastAdapter;
import com.cyreto.studentupzm.adapter.school.PrimaryContrastAdapter;
import com.cyreto.studentupzm.adapter.school.SeniorContrastAdapter;
import com.cyreto.studentupzm.callback.ZNZSwitchCallBack;
import com.cyreto.studentupzm.common.Constants;
import com.cyreto.studentupzm.dao.CommunityBean;
import com.cyreto.studentupzm.dao.CommunityDao;
import com.cyreto.studentupzm.dao.JuniorSchoolBean;
import com.cyreto.studentupzm.dao.JuniorSchoolDao;
import com.cyreto.studentupzm.dao.PrimarySchoolBean;
import com.cyreto.studentupzm.dao.PrimarySchoolDao;
import com.cyreto.studentupzm.dao.SeniorSchoolBean;
import com.cyreto.studentupzm.dao.SeniorSchoolDao;
import com.cyreto.studentupzm.utils.LogUtil;
import com.cyreto.studentupzm.utils.ViewHolder;
import com.cyreto.studentupzm.views.ContrastListView;
import com.cyreto.studentupzm.views.znz.ZNZSwitch;

import java.util.ArrayList;
import java.util.List;

/**
 * 对比列表页面
 */
public class ContrastListActivity extends BaseActivity implements View.OnClickListener, ZNZSwitchCallBack,
		AdapterView.OnItemClickListener {

	/**
	 * Two-tab switch; onSelectChoose receives 1 for the school view and 2 for the community view.
	 */
	private ZNZSwitch swMode;
	private ContrastListView lvContrastCommunity;
	private ContrastListView lvPrimarySchool;
	private ContrastListView lvJuniorSchool;
	private ContrastListView lvSeniorSchool;
	
	private Button contrastBtn;
	private RelativeLayout rlPrimarySchool;
	private RelativeLayout rlJuniorSchool;
	private RelativeLayout rlSeniorSchool;
	private LinearLayout contrastCommunity;
	private LinearLayout contrastSchool;
	
	/**
	 * The four list fields below are never reassigned; the query methods clear and refill the same
	 * List objects that are handed to these adapters.
	 */
	private CommunityContrastAdapter<CommunityBean> communityAdapter;
	private PrimaryContrastAdapter<PrimarySchoolBean> primarySchoolAdapter;
	private JuniorContrastAdapter<JuniorSchoolBean> juniorSchoolAdapter;
	private SeniorContrastAdapter<SeniorSchoolBean> seniorSchoolAdapter;
	
	private List<PrimarySchoolBean> primaryList = new ArrayList<PrimarySchoolBean>();//小学
	private List<JuniorSchoolBean> juniorList = new ArrayList<JuniorSchoolBean>();//初中
	private List<SeniorSchoolBean> seniorList = new ArrayList<SeniorSchoolBean>();//高中
	private List<CommunityBean> communityList = new ArrayList<CommunityBean>();//社区
	
	private int searcType;
	private String type;//学校类型:0小区，1小学，2初中，3高中
	private int code; // 1学校，2小区
	/**
	 * Each category keeps two selection slots: *Count holds the list position picked first and
	 * *Num the position picked second, with -1 meaning the slot is empty.
	 */
	private int communityCount = -1;
	private int communityNum = -1;
	private int primaryCount = -1;
	private int primaryNum = -1;
	private int juniorCount = -1;
	private int juniorNum = -1;
	private int seniorCount = -1;
	private int seniorNum = -1;
	/**
	 * Tab to open with, taken from the launching intent; it defaults to 1, the school view.
	 */
	private int index;
	/**
	 * Tab that checkZero evaluates: 1 checks the three school lists, 2 checks the community list.
	 */
	private int sum;
	/**
	 * Ids of the two picked items, passed to the detail screen; they are only overwritten when a
	 * category has both slots filled.
	 */
	private String firstId;
	private String secId;
	private PrimarySchoolDao primarySchoolDao;
	private JuniorSchoolDao juniorSchoolDao;
	private SeniorSchoolDao seniorSchoolDao;
	private CommunityDao communityDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contrast_list);
		index = this.getIntent().getIntExtra("index", 1);
		primarySchoolDao = new PrimarySchoolDao(activity);
		juniorSchoolDao = new JuniorSchoolDao(activity);
		seniorSchoolDao = new SeniorSchoolDao(activity);
		communityDao = new CommunityDao(activity);
		initializeNavigation();
		initializeView();
		initializeData();
	}
	
	@Override
	protected void initializeNavigation() {
		super.initializeNavigation();
		// The title is hidden and the right navigation button becomes a tap target that onClick
		// sends to the search screen.
		nav_title.setVisibility(View.GONE);
		nav_right.setVisibility(View.VISIBLE);
		nav_right.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		// Android calls this after onCreate on first display too, so the lists are loaded twice at
		// startup. Every slot is reset before reloading because positions taken from the old lists
		// may not match the refilled ones.
		super.onResume();
		communityCount = -1;
		communityNum = -1;
		primaryCount = -1;
		primaryNum = -1;
		juniorCount = -1;
		juniorNum = -1;
		seniorCount = -1;
		seniorNum = -1;
		queryCommunityData();
		queryPrimarySchoolData();
		queryJuniorSchoolData();
		querySeniorSchoolData();
		checkZero();
	}
	
	@Override
	protected void initializeView() {
		searcType = 1;
		swMode = (ZNZSwitch) ViewHolder.init(this, R.id.swMode);
		swMode.setZnzSwitchCallBack(this);
		contrastCommunity = (LinearLayout) ViewHolder.init(activity, R.id.contrast_community_ll);
		contrastSchool = (LinearLayout) ViewHolder.init(activity, R.id.contrast_school);
		// Only the school container starts visible, which matches tab 1.
		contrastCommunity.setVisibility(View.GONE);
		//对比社区数据
		lvContrastCommunity = (ContrastListView) ViewHolder.init(activity, R.id.contrast_community_lv);
		//对比学校数据
		lvPrimarySchool = (ContrastListView) ViewHolder.init(activity, R.id.lvPrimarySchool);
		lvJuniorSchool = (ContrastListView) ViewHolder.init(activity, R.id.lvJuniorSchool);
		lvSeniorSchool = (ContrastListView) ViewHolder.init(activity, R.id.lvSeniorSchool);
		
		contrastBtn = (Button) ViewHolder.init(activity, R.id.contrastBtn);
		contrastBtn.setOnClickListener(this);
		rlPrimarySchool = (RelativeLayout) ViewHolder.init(activity, R.id.rlPrimarySchool);
		rlJuniorSchool = (RelativeLayout) ViewHolder.init(activity, R.id.rlJuniorSchool);
		rlSeniorSchool = (RelativeLayout) ViewHolder.init(activity, R.id.rlSeniorSchool);
		// The lists are filled before the adapters are built, so each adapter starts with the
		// current entries.
		queryCommunityData();
		queryPrimarySchoolData();
		queryJuniorSchoolData();
		querySeniorSchoolData();
		
		lvContrastCommunity.setOnItemClickListener(this);
		lvPrimarySchool.setOnItemClickListener(this);
		lvJuniorSchool.setOnItemClickListener(this);
		lvSeniorSchool.setOnItemClickListener(this);
		
		// mHandle is declared at the bottom, but its field initializer runs at construction,
		// before onCreate, so it is non-null here.
		communityAdapter = new CommunityContrastAdapter<CommunityBean>(this, communityList, communityDao,
				mHandle, popupWindowUtil);
		lvContrastCommunity.setAdapter(communityAdapter);
		
		primarySchoolAdapter = new PrimaryContrastAdapter<PrimarySchoolBean>(this, primaryList, primarySchoolDao,
				mHandle, popupWindowUtil);
		lvPrimarySchool.setAdapter(primarySchoolAdapter);
		
		juniorSchoolAdapter = new JuniorContrastAdapter<JuniorSchoolBean>(this, juniorList, juniorSchoolDao, mHandle,
				popupWindowUtil);
		lvJuniorSchool.setAdapter(juniorSchoolAdapter);
		seniorSchoolAdapter = new SeniorContrastAdapter<SeniorSchoolBean>(this, seniorList, seniorSchoolDao, mHandle,
				popupWindowUtil);
		lvSeniorSchool.setAdapter(seniorSchoolAdapter);
	}

	@Override
	protected void initializeData() {
		// setChoose selects the starting tab, and sum is set to the same value so that checkZero
		// judges the matching category.
		swMode.setTitleOne("学校对比");
		swMode.setTitleTwo("社区对比");
		swMode.setChoose(index);
		sum = index;
		checkZero();
	}
	
	/**
	 * Updates section visibility and the no-data state for the current tab, then refreshes all
	 * four adapters. If sum is neither 1 nor 2, no visibility changes, but the adapters are still
	 * refreshed.
	 */
	private void checkZero() {
		switch (sum) {
			case 1:
				// A school list counts as empty at size 0. When all three lists are non-empty the
				// last branch shows every section.
				if (primaryList.size() <= 0 && juniorList.size() <= 0 && seniorList.size() <= 0) {
					showNoDate();
				} else {
					hideNoDate();
					// Each non-empty school list maps to one setVisable code. For example, primary
					// 3 items, junior 0, senior 2 gives code 5, which hides only the junior
					// section.
					if (primaryList.size() > 0 && juniorList.size() <= 0 && seniorList.size() <= 0) {
						setVisable(1);
					} else if (primaryList.size() <= 0 && juniorList.size() > 0 && seniorList.size() <= 0) {
						setVisable(2);
					} else if (primaryList.size() <= 0 && juniorList.size() <= 0 && seniorList.size() > 0) {
						setVisable(3);
					} else if (primaryList.size() > 0 && juniorList.size() > 0 && seniorList.size() <= 0) {
						setVisable(4);
					} else if (primaryList.size() > 0 && juniorList.size() <= 0 && seniorList.size() > 0) {
						setVisable(5);
					} else if (primaryList.size() <= 0 && juniorList.size() > 0 && seniorList.size() > 0) {
						setVisable(6);
					} else {
						setVisable(0);
					}
				}
				break;
			// The community tab only toggles the no-data state; showing or hiding the community
			// container is left to onSelectChoose and mHandle.
			case 2:
				if (communityList.size() == 0) {
					showNoDate();
				} else {
					hideNoDate();
				}
				break;
		}
		// All four adapters are refreshed whichever tab is active, so this method must not run
		// before initializeView has created them.
		communityAdapter.notifyDataSetChanged();
		primarySchoolAdapter.notifyDataSetChanged();
		juniorSchoolAdapter.notifyDataSetChanged();
		seniorSchoolAdapter.notifyDataSetChanged();
	}

	/**
	 * The codes are 1 for primary only, 2 for junior only, 3 for senior only, 4 for primary and
	 * junior, 5 for primary and senior, 6 for junior and senior, and 0 for all three. Each header
	 * RelativeLayout is shown or hidden together with its list.
	 */
	private void setVisable(int sun) {
		// Everything is made visible first so that sections hidden by an earlier call reappear;
		// the switch below then hides only what the new code excludes.
		rlPrimarySchool.setVisibility(View.VISIBLE);
		lvPrimarySchool.setVisibility(View.VISIBLE);
		rlJuniorSchool.setVisibility(View.VISIBLE);
		lvJuniorSchool.setVisibility(View.VISIBLE);
		rlSeniorSchool.setVisibility(View.VISIBLE);
		lvSeniorSchool.setVisibility(View.VISIBLE);

		switch (sun) {
			case 1:
				rlJuniorSchool.setVisibility(View.GONE);
				lvJuniorSchool.setVisibility(View.GONE);
				rlSeniorSchool.setVisibility(View.GONE);
				lvSeniorSchool.setVisibility(View.GONE);
				break;
			case 2:
				rlPrimarySchool.setVisibility(View.GONE);
				lvPrimarySchool.setVisibility(View.GONE);
				rlSeniorSchool.setVisibility(View.GONE);
				lvSeniorSchool.setVisibility(View.GONE);
				break;
			case 3:
				rlPrimarySchool.setVisibility(View.GONE);
				lvPrimarySchool.setVisibility(View.GONE);
				rlJuniorSchool.setVisibility(View.GONE);
				lvJuniorSchool.setVisibility(View.GONE);
				break;
			case 4:
				rlSeniorSchool.setVisibility(View.GONE);
				lvSeniorSchool.setVisibility(View.GONE);
				break;
			case 5:
				rlJuniorSchool.setVisibility(View.GONE);
				lvJuniorSchool.setVisibility(View.GONE);
				break;
			case 6:
				rlPrimarySchool.setVisibility(View.GONE);
				lvPrimarySchool.setVisibility(View.GONE);
				break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.nav_right:
				// The search screen is told it was opened from the contrast page through the
				// "from" extra.
				Bundle bundle1 = new Bundle();
				bundle1.putInt("from", Constants.CONTRAST);
				gotoActivity(SearchActivity.class, bundle1);
				break;
			case R.id.contrastBtn:
				Bundle bundle = new Bundle();
				bundle.putString("firstId", firstId);
				bundle.putString("secId", secId);
				bundle.putString("type", type);
				bundle.putString("userId", "1");
				// Every tap clears the slots of the other three categories, so at most one
				// category can have both slots filled. That category is the one whose ids and type
				// were stored last. The check uses the slot indices rather than firstId and secId,
				// which can still hold values from an earlier pair.
				if ((communityCount != -1 && communityNum != -1)
						|| (primaryCount != -1 && primaryNum != -1)
						|| (juniorCount != -1 && juniorNum != -1)
						|| (seniorCount != -1 && seniorNum != -1)) {
					gotoActivity(ContrastDetialActivity.class, bundle);
				} else {
					// Shown when no category has two entries picked.
					dataManager.showToast("请选择相同类型的进行比较");
				}
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Runs a two-slot selection inside the tapped list. Tapping an item fills the first free
		// slot. Tapping a selected item empties its slot. Tapping a third item drops the oldest
		// pick, and the newest becomes the second slot.
		switch (parent.getId()) {
			case R.id.contrast_community_lv:
				// Picks can only come from one category, so every school item is unchecked and
				// every school slot emptied before the community selection changes.
				for (int i = 0; i < primaryList.size(); i++) {
					primaryList.get(i).setChecked(false);
				}
				for (int i = 0; i < juniorList.size(); i++) {
					juniorList.get(i).setChecked(false);
				}
				for (int i = 0; i < seniorList.size(); i++) {
					seniorList.get(i).setChecked(false);
				}
				primaryCount = -1;
				primaryNum = -1;
				juniorCount = -1;
				juniorNum = -1;
				seniorCount = -1;
				seniorNum = -1;
				primarySchoolAdapter.notifyDataSetChanged();
				juniorSchoolAdapter.notifyDataSetChanged();
				seniorSchoolAdapter.notifyDataSetChanged();
				// Trace from an empty state: tapping position 2 sets communityCount=2 and checks
				// item 2. Tapping 5 then sets communityNum=5 and fills firstId and secId. Tapping
				// 7 falls to the final else branch: item 2 is unchecked, communityCount becomes 5
				// and communityNum becomes 7.
				if (communityCount == -1 && communityNum == -1) {
					communityCount = position;
					if (communityList.get(communityCount).isChecked()) {
						communityList.get(communityCount).setChecked(false);
					} else {
						communityList.get(communityCount).setChecked(true);
					}
				} else if (communityCount == position && communityNum == -1) {
					if (communityList.get(communityCount).isChecked()) {
						communityList.get(communityCount).setChecked(false);
						communityCount = -1;
					} else {
						communityList.get(communityCount).setChecked(true);
					}
				} else if (communityNum == -1 && communityCount != -1) {
					communityNum = position;
					if (communityList.get(communityNum).isChecked()) {
						communityList.get(communityNum).setChecked(false);
					} else {
						communityList.get(communityNum).setChecked(true);
					}
				} else if (communityNum == position && communityCount != -1) {
					if (communityList.get(communityNum).isChecked()) {
						communityList.get(communityNum).setChecked(false);
						communityNum = -1;
					} else {
						communityList.get(communityNum).setChecked(true);
					}
				} else if (communityNum == -1 && communityNum != -1) {
					communityCount = communityNum;
					communityNum = -1;
				} else {
					if (communityList.get(communityCount).isChecked()) {
						communityList.get(communityCount).setChecked(false);
					}
					communityCount = communityNum;
					communityNum = position;
					communityList.get(communityNum).setChecked(true);
				}
				
				communityAdapter.notifyDataSetChanged();
				// The ids are only updated once a pair exists; a single pick leaves the earlier
				// firstId and secId in place.
				if (communityCount != -1 && communityNum != -1) {
					firstId = communityList.get(communityCount).getCommunityId();
					secId = communityList.get(communityNum).getCommunityId();
				}
				type = "0";
				break;
				
			// Same two-slot logic as the community case, applied to primary schools and their
			// school ids.
			case R.id.lvPrimarySchool:
				for (int i = 0; i < communityList.size(); i++) {
					communityList.get(i).setChecked(false);
				}
				for (int i = 0; i < juniorList.size(); i++) {
					juniorList.get(i).setChecked(false);
				}
				for (int i = 0; i < seniorList.size(); i++) {
					seniorList.get(i).setChecked(false);
				}
				communityCount = -1;
				communityNum = -1;
				juniorCount = -1;
				juniorNum = -1;
				seniorCount = -1;
				seniorNum = -1;
				communityAdapter.notifyDataSetChanged();
				juniorSchoolAdapter.notifyDataSetChanged();
				seniorSchoolAdapter.notifyDataSetChanged();
				if (primaryCount == -1 && primaryNum == -1) {
					primaryCount = position;
					if (primaryList.get(primaryCount).isChecked()) {
						primaryList.get(primaryCount).setChecked(false);
					} else {
						primaryList.get(primaryCount).setChecked(true);
					}
				} else if (primaryCount == position && primaryNum == -1) {
					if (primaryList.get(primaryCount).isChecked()) {
						primaryList.get(primaryCount).setChecked(false);
						primaryCount = -1;
					} else {
						primaryList.get(primaryCount).setChecked(true);
					}
				} else if (primaryNum == -1 && primaryCount != -1) {
					primaryNum = position;
					if (primaryList.get(primaryNum).isChecked()) {
						primaryList.get(primaryNum).setChecked(false);
					} else {
						primaryList.get(primaryNum).setChecked(true);
					}
				} else if (primaryNum == position && primaryCount != -1) {
					if (primaryList.get(primaryNum).isChecked()) {
						primaryList.get(primaryNum).setChecked(false);
						primaryNum = -1;
					} else {
						primaryList.get(primaryNum).setChecked(true);
					}
				} else if (primaryCount == -1 && primaryNum != -1) {
					primaryCount = primaryNum;
					primaryNum = -1;
				} else {
					if (primaryList.get(primaryCount).isChecked()) {
						primaryList.get(primaryCount).setChecked(false);
					}
					primaryCount = primaryNum;
					primaryNum = position;
					primaryList.get(primaryNum).setChecked(true);
				}
				
				primarySchoolAdapter.notifyDataSetChanged();
				if (primaryCount != -1 && primaryNum != -1) {
					firstId = primaryList.get(primaryCount).getSchoolId();
					secId = primaryList.get(primaryNum).getSchoolId();
				}
				type = "1";
				break;
				
			// Same two-slot logic, applied to junior schools.
			case R.id.lvJuniorSchool:
				for (int i = 0; i < communityList.size(); i++) {
					communityList.get(i).setChecked(false);
				}
				for (int i = 0; i < primaryList.size(); i++) {
					primaryList.get(i).setChecked(false);
				}
				for (int i = 0; i < seniorList.size(); i++) {
					seniorList.get(i).setChecked(false);
				}
				communityCount = -1;
				communityNum = -1;
				primaryCount = -1;
				primaryNum = -1;
				seniorCount = -1;
				seniorNum = -1;
				communityAdapter.notifyDataSetChanged();
				primarySchoolAdapter.notifyDataSetChanged();
				seniorSchoolAdapter.notifyDataSetChanged();
				if (juniorCount == -1 && juniorNum == -1) {
					juniorCount = position;
					if (juniorList.get(juniorCount).isChecked()) {
						juniorList.get(juniorCount).setChecked(false);
					} else {
						juniorList.get(juniorCount).setChecked(true);
					}
				} else if (juniorCount == position && juniorNum == -1) {
					if (juniorList.get(juniorCount).isChecked()) {
						juniorList.get(juniorCount).setChecked(false);
						juniorCount = -1;
					} else {
						juniorList.get(juniorCount).setChecked(true);
					}
				} else if (juniorNum == -1 && juniorCount != -1) {
					juniorNum = position;
					if (juniorList.get(juniorNum).isChecked()) {
						juniorList.get(juniorNum).setChecked(false);
					} else {
						juniorList.get(juniorNum).setChecked(true);
					}
				} else if (juniorNum == position && juniorCount != -1) {
					if (juniorList.get(juniorNum).isChecked()) {
						juniorList.get(juniorNum).setChecked(false);
						juniorNum = -1;
					} else {
						juniorList.get(juniorNum).setChecked(true);
					}
				} else if (juniorCount == -1 && juniorNum != -1) {
					juniorCount = juniorNum;
					juniorNum = -1;
				} else {
					if (juniorList.get(juniorCount).isChecked()) {
						juniorList.get(juniorCount).setChecked(false);
					}
					juniorCount = juniorNum;
					juniorNum = position;
					juniorList.get(juniorNum).setChecked(true);
				}
				
				juniorSchoolAdapter.notifyDataSetChanged();
				if (juniorCount != -1 && juniorNum != -1) {
					firstId = juniorList.get(juniorCount).getSchoolId();
					secId = juniorList.get(juniorNum).getSchoolId();
				}
				type = "2";
				break;
				
			// Same two-slot logic, applied to senior schools.
			case R.id.lvSeniorSchool:
				for (int i = 0; i < communityList.size(); i++) {
					communityList.get(i).setChecked(false);
				}
				for (int i = 0; i < primaryList.size(); i++) {
					primaryList.get(i).setChecked(false);
				}
				for (int i = 0; i < juniorList.size(); i++) {
					juniorList.get(i).setChecked(false);
				}
				communityCount = -1;
				communityNum = -1;
				primaryCount = -1;
				primaryNum = -1;
				juniorCount = -1;
				juniorNum = -1;
				communityAdapter.notifyDataSetChanged();
				primarySchoolAdapter.notifyDataSetChanged();
				juniorSchoolAdapter.notifyDataSetChanged();
				if (seniorCount == -1 && seniorNum == -1) {
					seniorCount = position;
					if (seniorList.get(seniorCount).isChecked()) {
						seniorList.get(seniorCount).setChecked(false);
					} else {
						seniorList.get(seniorCount).setChecked(true);
					}
				} else if (seniorCount == position && seniorNum == -1) {
					if (seniorList.get(seniorCount).isChecked()) {
						seniorList.get(seniorCount).setChecked(false);
						seniorCount = -1;
					} else {
						seniorList.get(seniorCount).setChecked(true);
					}
				} else if (seniorNum == -1 && seniorCount != -1) {
					seniorNum = position;
					if (seniorList.get(seniorNum).isChecked()) {
						seniorList.get(seniorNum).setChecked(false);
					} else {
						seniorList.get(seniorNum).setChecked(true);
					}
				} else if (seniorNum == position && seniorCount != -1) {
					if (seniorList.get(seniorNum).isChecked()) {
						seniorList.get(seniorNum).setChecked(false);
						seniorNum = -1;
					} else {
						seniorList.get(seniorNum).setChecked(true);
					}
				} else if (seniorCount == -1 && seniorNum != -1) {
					seniorCount = seniorNum;
					seniorNum = -1;
				} else {
					if (seniorList.get(seniorCount).isChecked()) {
						seniorList.get(seniorCount).setChecked(false);
					}
					seniorCount = seniorNum;
					seniorNum = position;
					seniorList.get(seniorNum).setChecked(true);
				}
				
				seniorSchoolAdapter.notifyDataSetChanged();
				if (seniorCount != -1 && seniorNum != -1) {
					firstId = seniorList.get(seniorCount).getSchoolId();
					secId = seniorList.get(seniorNum).getSchoolId();
				}
				type = "3";
				break;
				
		}
	}
	
	@Override
	public void onSelectChoose(int index) {
		// Switching tabs swaps the two containers and clears the picks of the tab being shown,
		// then re-runs checkZero for it. firstId, secId and type are left unchanged.
		switch (index) {
			case 1:
				contrastCommunity.setVisibility(View.GONE);
				contrastSchool.setVisibility(View.VISIBLE);
				searcType = 1;
				code = 1;
				// Here index is the tab chosen on the switch, not the field of the same name.
				sum = index;
				for (int i = 0; i < primaryList.size(); i++) {
					primaryList.get(i).setChecked(false);
				}
				for (int i = 0; i < juniorList.size(); i++) {
					juniorList.get(i).setChecked(false);
				}
				for (int i = 0; i < seniorList.size(); i++) {
					seniorList.get(i).setChecked(false);
				}
				primaryCount = -1;
				primaryNum = -1;
				juniorCount = -1;
				juniorNum = -1;
				seniorCount = -1;
				seniorNum = -1;
				checkZero();
				break;
			case 2:
				contrastCommunity.setVisibility(View.VISIBLE);
				contrastSchool.setVisibility(View.GONE);
				searcType = 2;
				code = 2;
				sum = index;
				for (int i = 0; i < communityList.size(); i++) {
					communityList.get(i).setChecked(false);
				}
				communityCount = -1;
				communityNum = -1;
				checkZero();
				break;
		}
	}

	/**
	 * Replaces the list contents in place with the DAO rows in reverse order. A null or empty
	 * result leaves the list empty.
	 */
	private void queryPrimarySchoolData() {
		if (primaryList.size() > 0) {
			primaryList.clear();
		}
		List<PrimarySchoolBean> list = primarySchoolDao.queryAll();
		if (list != null && list.size() > 0) {
			// Iterates from the last element down, so the last row returned by queryAll becomes
			// position 0. For example, rows [A, B, C] become [C, B, A].
			for (int i = list.size() - 1; i >= 0; i--) {
				primaryList.add(list.get(i));
			}
		}
	}

	private void queryJuniorSchoolData() {
		if (juniorList.size() > 0) {
			juniorList.clear();
		}
		List<JuniorSchoolBean> list = juniorSchoolDao.queryAll();
		if (list != null && list.size() > 0) {
			for (int i = list.size() - 1; i >= 0; i--) {
				juniorList.add(list.get(i));
			}
		}
	}

	private void querySeniorSchoolData() {
		if (seniorList.size() > 0) {
			seniorList.clear();
		}
		List<SeniorSchoolBean> list = seniorSchoolDao.queryAll();
		// The raw query result is logged before the null check, so a null result also appears in
		// the log.
		LogUtil.d(String.valueOf(list));
		if (list != null && list.size() > 0) {
			for (int i = list.size() - 1; i >= 0; i--) {
				seniorList.add(list.get(i));
			}
		}
	}

	private void queryCommunityData() {
		if (communityList.size() > 0) {
			communityList.clear();
		}
		List<CommunityBean> list = communityDao.queryAll();
		if (list != null && list.size() > 0) {
			for (int i = list.size() - 1; i >= 0; i--) {
				communityList.add(list.get(i));
			}
		}
	}
	
	/**
	 * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that constructs the activity. It is passed to each adapter.
	 */
	private Handler mHandle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// Message 0 hides the community container and shows the no-data state. Message 1
				// re-evaluates the section visibility and refreshes all adapters through
				// checkZero.
				case 0:
					contrastCommunity.setVisibility(View.GONE);
					showNoDate();
					break;
				case 1:
					checkZero();
					break;
				//清空社区选中
				case 65281:
					// Only the slot indices and the stored ids are reset here; the checked flags
					// on the beans are not touched by this handler.
					communityCount = -1;
					communityNum = -1;
					firstId = null;
					secId = null;
					break;
				//清空小学选中
				case 65282:
					primaryCount = -1;
					primaryNum = -1;
					firstId = null;
					secId = null;
					break;
				//清空初中选中
				case 65283:
					juniorCount = -1;
					juniorNum = -1;
					firstId = null;
					secId = null;
					break;
				//清空高中选中
				case 65284:
					seniorCount = -1;
					seniorNum = -1;
					firstId = null;
					secId = null;
					break;
				
			}
		}
	};
}
