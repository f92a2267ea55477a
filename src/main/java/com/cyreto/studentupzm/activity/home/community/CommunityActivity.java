/*
 * Shows a paged list of communities filtered by school level, area, school and sort order, with
 * drop-down choosers that open over a dark overlay. On start, schools are fetched one area at a
 * time for the eight ids in areaList while the unfiltered community list loads. When the last area
 * arrives, initializeData builds the two-level area/school chooser and the single sort chooser,
 * and the chooser tabs are enabled. A school pick or sort pick sets fields such as schoolId, order
 * and isCompany and restarts paging. isRefreshSingle then makes refreshOrLoadmore page through the
 * by-school endpoint instead of the all-communities one.
 */
package com.cyreto.studentupzm.activity.home.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.cyreto.studentupzm.adapter.SingleAdapter;
import com.cyreto.studentupzm.adapter.community.CommunityAdapter;
import com.cyreto.studentupzm.adapter.school.CommonFirstAdapter;
import com.cyreto.studentupzm.adapter.school.CommonSecondAdapter;
import com.cyreto.studentupzm.adapter.school.SchoolAdapter;
import com.cyreto.studentupzm.bean.CommonFirstModel;
import com.cyreto.studentupzm.bean.CommonSecondModel;
import com.cyreto.studentupzm.bean.CommunityListModel;
import com.cyreto.studentupzm.bean.SchoolListModel;
import com.cyreto.studentupzm.bean.SingleItemModel;
import com.cyreto.studentupzm.callback.ZNZSwitchCallBack;
import com.cyreto.studentupzm.common.Constants;
import com.cyreto.studentupzm.https.ZnzHttpClient;
import com.cyreto.studentupzm.https.ZnzHttpResponse;
import com.cyreto.studentupzm.utils.LogUtil;
import com.cyreto.studentupzm.utils.NetUtil;
import com.cyreto.studentupzm.utils.ViewHolder;
import com.cyreto.studentupzm.views.znz.ZNZSwitch;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Uses BaseListActivity's dataList, data_listview, currentPageIndex and scrollState for paging,
 * and receives clicks on the tabs, overlay and nav button through onClick. Level switch changes
 * arrive through onSelectChoose.
 */
public class CommunityActivity extends BaseListActivity<CommunityListModel> implements View.OnClickListener, ZNZSwitchCallBack {

    private ZNZSwitch swMode;
    private LinearLayout llChooseOne, llChooseTwo, llChooseThree;
    private LinearLayout llMultiChooser, llSingleChooser;
    private LinearLayout llSingleListView, llMultiListView;
    private ListView lvSingle;
    private CommunityAdapter<CommunityListModel> adapter;
    private SchoolAdapter schoolAdapter;
    private CommonSecondAdapter secondAdapter;
    private ListView leftLV, rightLV;
    private SingleAdapter singleAdapter;
    private List<SchoolListModel> schoolList;
    private CommonFirstAdapter firstAdapter;
    private View darkView;
    private ImageView ivOneIcon, ivTwoIcon, ivThreeIcon;
    /**
     * Toggle flags for which tab's chooser is open. A second click on the same tab closes it.
     * resetChooserState only hides the views, so every caller clears these flags itself.
     */
    private boolean isOneOn, isTwoOn, isThreeOn;
    private TextView tvTabOne, tvTabTwo, tvTabThree, tvAllSchoolArea;

    //选择数据实体
    private List<CommonFirstModel> parentList = new ArrayList<>();
    private List<CommonSecondModel> secondList = new ArrayList<>();
    private List<SingleItemModel> singleList = new ArrayList<>();
    /**
     * One school list per area, appended in the order of areaList as requestSchoolListData's chain
     * completes. Index i therefore matches the i-th entry of the area string array that
     * initializeData pairs with it.
     */
    private List<List<SchoolListModel>> allSchoolList = new ArrayList<>();

    /**
     * Sent as schoolType; onSelectChoose sets 2 for switch index 1 and 3 for index 2.
     */
    private int schoolType;
    private int areaId;
    private String order;
    private int schoolNature;
    private String schoolId;
    private boolean isCompany;
    /**
     * Becomes true once a school or a sort with a school is chosen, and nothing in this class sets
     * it back to false. From then on refreshOrLoadmore and onSelectChoose use the by-school
     * request.
     */
    private boolean isRefreshSingle;

    /**
     * Area ids in the same order as the chooser rows. The row-to-areaId switch in
     * initMultiChooseDate uses the same order, so row 0 is id 2 and row 7 is id 1.
     */
    private List<String> areaList = new ArrayList<>();
    /**
     * Index into areaList of the next area whose schools requestSchoolListData will fetch. It is
     * reset to 0 before a new chain starts.
     */
    private int localAreaPosition = 0;
    /**
     * Chooser row indexes remembered across openings so initMultiChooseDate can restore the
     * highlighted rows; -1 means nothing selected.
     */
    private int curruntOneIndex = -1;
    private int curruntTwoIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community);
        // The eight area ids must stay aligned with the area string array and the switch in
        // initMultiChooseDate. The chain in requestSchoolListData stops after index 7.
        areaList.add("2");
        areaList.add("3");
        areaList.add("4");
        areaList.add("5");
        areaList.add("6");
        areaList.add("7");
        areaList.add("8");
        areaList.add("1");
        // Default filters for the first load: areaId 2 (first area row), schoolType 2 (switch
        // index 1), schoolNature 1 and order "4".
        areaId = 2;
        schoolType = 2;
        schoolNature = 1;
        order = "4";
        isCompany = false;
        // The filter fields are set before these calls because loadDataFromServer sends areaId,
        // schoolType and order at once.
        initializeNavigation();
        initializeView();
        loadDataFromServer();
    }

    @Override
    protected void initializeNavigation() {
        super.initializeNavigation();
        nav_right.setVisibility(View.VISIBLE);
        nav_right.setOnClickListener(this);
    }

    @Override
    protected void initializeView() {
        super.initializeView();
        adapter = new CommunityAdapter<>(context, dataList);
        data_listview.setAdapter(adapter);

        swMode = ViewHolder.init(activity, R.id.swMode);
        swMode.setZnzSwitchCallBack(this);
        llChooseOne = ViewHolder.init(activity, R.id.llChooseOne);
        llChooseOne.setOnClickListener(this);
        llChooseTwo = ViewHolder.init(activity, R.id.llChooseTwo);
        llChooseTwo.setOnClickListener(this);
        llChooseThree = ViewHolder.init(activity, R.id.llChooseThree);
        llChooseThree.setOnClickListener(this);

        llMultiChooser = ViewHolder.init(activity, R.id.llMultiChooser);
        llSingleChooser = ViewHolder.init(activity, R.id.llSingleChooser);

        llSingleListView = ViewHolder.init(activity, R.id.llSingleListView);
        leftLV = ViewHolder.init(activity, R.id.lvLeftChoose);
        rightLV = ViewHolder.init(activity, R.id.lvRightChoose);
        llMultiListView = ViewHolder.init(activity, R.id.llMultiListView);
        lvSingle = ViewHolder.init(activity, R.id.lvSingle);

        darkView = ViewHolder.init(activity, R.id.darkView);
        ivOneIcon = ViewHolder.init(activity, R.id.ivOneIcon);
        ivTwoIcon = ViewHolder.init(activity, R.id.ivTwoIcon);
        ivThreeIcon = ViewHolder.init(activity, R.id.ivThreeIcon);
        tvTabOne = ViewHolder.init(activity, R.id.tvTabOne);
        tvTabTwo = ViewHolder.init(activity, R.id.tvTabTwo);
        tvTabThree = ViewHolder.init(activity, R.id.tvTabThree);
        tvAllSchoolArea = ViewHolder.init(this, R.id.tvAllSchoolArea);
        darkView.setOnClickListener(this);
        swMode.setTitleOne("小学");
        swMode.setTitleTwo("初中");
        data_listview.setOnItemClickListener(this);
        // Tabs stay disabled until all eight school lists have loaded. onClick checks tvTabOne's
        // enabled state to ignore chooser taps before parentList exists.
        tvTabOne.setEnabled(false);
        tvTabTwo.setEnabled(false);
        tvTabThree.setEnabled(false);
        // The school column stays hidden until an area row is tapped.
        rightLV.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void loadDataFromServer() {
        super.loadDataFromServer();
        showLoding();
        // Without a network only a toast is shown and neither request is sent. The school chain
        // and the community list request are sent together, and their callbacks can finish in any
        // order.
        if (NetUtil.isNetworkAvailable(activity)) {
            requestSchoolListData();
            requestAllCommunityListData(Constants.PAGE_SIZE, currentPageIndex);
            gotoTop();
        } else {
            dataManager.showToast(R.string.NoSignalException);
        }
    }

    @Override
    protected void initializeData() {
        super.initializeData();
        // Runs only after the school chain has added one list per area. allSecondList.get(i)
        // throws if the string array has more entries than loaded area lists.
        String[] items = getResources().getStringArray(R.array.nanjin_areas);

        List<List<CommonSecondModel>> allSecondList = new ArrayList<>();
        // Converts each area's schools into chooser rows. getSchoolId must parse as an int or
        // parseInt throws NumberFormatException.
        for (int i = 0; i < allSchoolList.size(); i++) {
            List<CommonSecondModel> temp = new ArrayList<>();
            for (SchoolListModel ss : allSchoolList.get(i)) {
                temp.add(new CommonSecondModel(Integer.parseInt(ss.getSchoolId()), ss.getSchoolName()));
            }
            allSecondList.add(temp);
        }

        // parentList is only appended to, so callers clear it first. onSelectChoose does so before
        // reloading.
        for (int i = 0; i < items.length; i++) {
            parentList.add(new CommonFirstModel(i, items[i], allSecondList.get(i)));
        }

        // Row positions 0 to 3 of this array are mapped to order and isCompany values in
        // initSingleChooseDate.
        String[] singleItems = getResources().getStringArray(R.array.school_area_single_con);
        for (int i = 0; i < singleItems.length; i++) {
            singleList.add(new SingleItemModel(i, singleItems[i]));
        }
    }

    /**
     * Opens the two-level chooser: areas on the left, the chosen area's schools on the right. A
     * fresh first adapter is made on each opening, and the remembered indexes restore the
     * highlights. The type argument is only passed through to handleResult.
     */
    private void initMultiChooseDate(final List<CommonFirstModel> parentList, final int type) {
        llMultiChooser.setVisibility(View.VISIBLE);
        darkView.setVisibility(View.VISIBLE);
        firstAdapter = new CommonFirstAdapter(this, parentList);
        leftLV.setAdapter(firstAdapter);
        llMultiListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // With an empty parentList, for example while schools are reloading after a level switch,
        // the overlay shows but no school list or click handlers are set.
        if (parentList.size() != 0) {
            secondList.clear();
            // The right column is filled from the remembered area, or area 0 when none was chosen.
            // secondList is the list backing secondAdapter, so updateSecondListView later refills
            // it in place.
            secondList.addAll(parentList.get(curruntOneIndex != -1 ? curruntOneIndex : 0).getSecondList());
            secondAdapter = new CommonSecondAdapter(this, secondList);
            rightLV.setAdapter(secondAdapter);
            if (curruntOneIndex != -1) {
                ((CommonFirstAdapter) leftLV.getAdapter()).setSelectedPosition(curruntOneIndex);
            }
            if (curruntTwoIndex != -1) {
                ((CommonSecondAdapter) rightLV.getAdapter()).setSelectedPosition(curruntTwoIndex);
            }
            leftLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    List<CommonSecondModel> list2 = parentList.get(position).getSecondList();
                    LogUtil.e("lis2:" + list2.toString());
                    LogUtil.e("position:" + position);
                    // An area with no schools is treated as a final choice. It is selected and
                    // handleResult is called with secondId -1, so schoolId becomes "-1". The
                    // areaId switch below is skipped on this path.
                    if (list2 == null || list2.size() == 0) {
                        int firstId = parentList.get(position).getId();
                        String selectedName = parentList.get(position).getName();
                        curruntOneIndex = position;
                        firstAdapter.setSelectedPosition(position);
                        handleResult(firstId, -1, selectedName, type);
                        return;
                    }
                    rightLV.scrollTo(0,0);
                    tvTabOne.setText(parentList.get(position).getName());
                    // Row position to area id. For example, tapping row 7 sets areaId 1, matching
                    // areaList. Rows past 7 leave areaId as it was.
                    switch (position) {
                        case 0:
                            areaId = 2;
                            break;
                        case 1:
                            areaId = 3;
                            break;
                        case 2:
                            areaId = 4;
                            break;
                        case 3:
                            areaId = 5;
                            break;
                        case 4:
                            areaId = 6;
                            break;
                        case 5:
                            areaId = 7;
                            break;
                        case 6:
                            areaId = 8;
                            break;
                        case 7:
                            areaId = 1;
                            break;
                    }

                    CommonFirstAdapter adapter = (CommonFirstAdapter) parent.getAdapter();
                    // Tapping the area that is already selected keeps the right list and its
                    // selection while that list is shown. The tab text and areaId above are still
                    // updated.
                    if (adapter.getSelectedPosition() != position || rightLV.getVisibility() != View.VISIBLE) {

                        curruntOneIndex = position;
                        adapter.setSelectedPosition(position);
                        adapter.notifyDataSetChanged();
                        updateSecondListView(list2, secondAdapter);
                    }
                }
            });

            rightLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A school tap needs a selected area because the school is looked up through
                    // the area's own second list by the tapped position.
                    if (firstAdapter.getSelectedPosition() == -1) {
                        dataManager.showToast("请选择区域");
                        return;
                    }
                    int firstPosition = firstAdapter.getSelectedPosition();
                    int firstId = parentList.get(firstPosition).getId();
                    int secondId = parentList.get(firstPosition).getSecondList().get(position).getId();
                    String selectedName = parentList.get(firstPosition).getSecondList().get(position).getName();
                    curruntTwoIndex = position;
                    handleResult(firstId, secondId, selectedName, type);
                    secondAdapter.setSelectedPosition(position);
                }
            });
        }
    }

    /**
     * Opens the sort chooser. A tap stores the sort choice, closes the chooser and restarts paging
     * from page 1, either for all communities or for the chosen school.
     */
    private void initSingleChooseDate() {
        llSingleChooser.setVisibility(View.VISIBLE);
        darkView.setVisibility(View.VISIBLE);
        llSingleListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        singleAdapter = new SingleAdapter(activity, singleList);
        lvSingle.setAdapter(singleAdapter);
        lvSingle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tvTabThree.setText(singleList.get(position).getName());
                // Row 0 gives order "1", row 1 gives "3", row 2 gives "2", and row 3 sets
                // isCompany, which makes the requests send isCompany instead of order. Row 3
                // leaves order unchanged.
                switch (position) {
                    case 0:
                        order = "1";
                        isCompany = false;
                        break;
                    case 1:
                        order = "3";
                        isCompany = false;
                        break;
                    case 2:
                        order = "2";
                        isCompany = false;
                        break;
                    case 3:
                        isCompany = true;
                        break;
                }

                // When no school is selected, for example when the school chooser was never opened
                // or the area was changed after a pick, the unfiltered list is reloaded with the
                // new sort. This path runs without the network check used below.
                if (firstAdapter == null || secondAdapter == null || secondAdapter.getSelectedPosition() == -1) {
                    resetChooserState();
                    dataList.clear();
                    currentPageIndex = 1;
                    requestAllCommunityListData(Constants.PAGE_SIZE, currentPageIndex);
                    return;
                }
                resetChooserState();
                if (NetUtil.isNetworkAvailable(activity)) {
                    dataList.clear();
                    isRefreshSingle = true;
                    currentPageIndex = 1;
                    requestCommunityListBySchoolIdData(Constants.PAGE_SIZE, currentPageIndex, "" + schoolId);
                    gotoTop();
                } else {
                    dataManager.showToast(R.string.NoSignalException);
                }
            }
        });
    }

    /**
     * Swaps the right column to a new area's schools and clears the school selection. A school
     * highlighted under the old area would otherwise point at an unrelated row.
     */
    private void updateSecondListView(List<CommonSecondModel> list2, CommonSecondAdapter secondAdapter) {
        secondList.clear();
        secondList.addAll(list2);
        curruntTwoIndex = -1;
        secondAdapter.setSelectedPosition(-1);
        secondAdapter.notifyDataSetChanged();
        rightLV.setVisibility(View.VISIBLE);
    }

    /**
     * Applies an area or school choice. It closes the choosers, resets the sort to order "4"
     * without isCompany, and loads page 1 of that school's communities. From then on the list
     * pages by school.
     */
    private void handleResult(int firstId, int secondId, String selectedName, int type) {
        if (firstAdapter.getSelectedPosition() == -1) {
            dataManager.showToast("请选择区域");
            return;
        }
        resetChooserState();
        if (NetUtil.isNetworkAvailable(activity)) {
            dataList.clear();
            // For an area with no schools, secondId is -1, so the request is sent with schoolId
            // "-1".
            schoolId = secondId + "";
            isRefreshSingle = true;
            currentPageIndex = 1;
            order = "4";
            isCompany = false;
            tvAllSchoolArea.setText(selectedName);
            requestCommunityListBySchoolIdData(Constants.PAGE_SIZE, currentPageIndex, schoolId + "");
            gotoTop();
        } else {
            dataManager.showToast(R.string.NoSignalException);
        }
    }

    /**
     * Switch callback: index 1 selects schoolType 2 and index 2 selects 3. It clears both
     * choosers' data and refetches all eight areas from the first, resets sort to "4", and reloads
     * the unfiltered list unless a school view is active.
     */
    @Override
    public void onSelectChoose(int index) {
        switch (index) {
            case 1:
                resetChooserState();
                schoolType = 2;
                break;
            case 2:
                resetChooserState();
                schoolType = 3;
                break;
        }
        // The old area and school rows belong to the previous level, so the school column is
        // hidden and the area tab label reset.
        rightLV.setVisibility(View.INVISIBLE);
        tvTabOne.setText("区域");
        if (NetUtil.isNetworkAvailable(activity)) {
            localAreaPosition = 0;
            // singleList is cleared too because initializeData rebuilds both chooser lists once
            // the new school chain finishes.
            allSchoolList.clear();
            if (schoolList != null) {
                schoolList.clear();
            }
            singleList.clear();
            parentList.clear();
            requestSchoolListData();
            order = "4";
            isCompany = false;
            // While isRefreshSingle is true the community list is not reloaded here, so the
            // existing school results stay on screen.
            if (!isRefreshSingle) {
                dataList.clear();
                currentPageIndex = 1;
                requestAllCommunityListData(Constants.PAGE_SIZE, currentPageIndex);
            }
            if (schoolAdapter != null) {
                secondAdapter.notifyDataSetChanged();
            }
        } else {
            dataManager.showToast(R.string.NoSignalException);
        }
    }

    @Override
    public void onClick(View v) {
        // Chooser taps are ignored until the school lists have loaded, which initializeView and
        // requestSchoolListData signal through tvTabOne's enabled state.
        if (!tvTabOne.isEnabled() && (v == llChooseOne || v == llChooseTwo || v == llChooseThree)) {
            return;
        }
        switch (v.getId()) {
            case R.id.nav_right:
                Bundle bundle = new Bundle();
                bundle.putInt("from", Constants.COMMUNITY);
                gotoActivity(SearchActivity.class, bundle);
                break;
            case R.id.llChooseOne:
                // Tabs one and two both open the same area/school chooser and highlight both tabs.
                // They differ only in which open-flag they toggle.
                if (isOneOn) {
                    resetChooserState();
                    isOneOn = false;
                } else {
                    isOneOn = true;
                    isTwoOn = false;
                    isThreeOn = false;
                    resetChooserState();
                    // Type 0 is only forwarded to handleResult.
                    initMultiChooseDate(parentList, 0);
                    ivOneIcon.setBackgroundResource(R.drawable.drp_back_icon_yel);
                    tvTabOne.setTextColor(getResources().getColor(R.color.text_select));
                    ivTwoIcon.setBackgroundResource(R.drawable.drp_back_icon_yel);
                    tvTabTwo.setTextColor(getResources().getColor(R.color.text_select));
                }
                break;
            case R.id.llChooseTwo:
                if (isTwoOn) {
                    resetChooserState();
                    isTwoOn = false;
                } else {
                    isOneOn = false;
                    isTwoOn = true;
                    isThreeOn = false;
                    resetChooserState();
                    initMultiChooseDate(parentList, 0);
                    ivOneIcon.setBackgroundResource(R.drawable.drp_back_icon_yel);
                    tvTabOne.setTextColor(getResources().getColor(R.color.text_select));
                    ivTwoIcon.setBackgroundResource(R.drawable.drp_back_icon_yel);
                    tvTabTwo.setTextColor(getResources().getColor(R.color.text_select));
                }
                break;
            case R.id.llChooseThree:
                if (isThreeOn) {
                    resetChooserState();
                    isThreeOn = false;
                } else {
                    isOneOn = false;
                    isTwoOn = false;
                    isThreeOn = true;
                    resetChooserState();
                    initSingleChooseDate();
                    ivThreeIcon.setBackgroundResource(R.drawable.drp_back_icon_yel);
                    tvTabThree.setTextColor(getResources().getColor(R.color.text_select));
                }
                break;
            case R.id.darkView:
                resetChooserState();
                isOneOn = false;
                isTwoOn = false;
                isThreeOn = false;
                break;
        }
    }

    /**
     * Hides both choosers and the overlay and restores the default tab icons and colours. It does
     * not touch the open-flags or any filter value.
     */
    private void resetChooserState() {
        ivOneIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.drp_back_icon));
        ivTwoIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.drp_back_icon));
        ivThreeIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.drp_back_icon));
        llMultiChooser.setVisibility(View.GONE);
        llSingleChooser.setVisibility(View.GONE);
        darkView.setVisibility(View.GONE);
        tvTabOne.setTextColor(getResources().getColor(R.color.text_popur));
        tvTabTwo.setTextColor(getResources().getColor(R.color.text_popur));
        tvTabThree.setTextColor(getResources().getColor(R.color.text_popur));
    }

    /**
     * Opens the tapped community's detail screen.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        Intent intent = new Intent(this, CommunityDetailActivity.class);
        // Positions are shifted by one, so list row 1 reads dataList index 0.
        intent.putExtra("id", dataList.get(position - 1).getCommunityId());
        intent.putExtra("name", dataList.get(position - 1).getCommunityName());
        startActivityForResult(intent, 16773122);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 获取全部校区列表
     */
    private void requestAllCommunityListData(int rows, final int page) {
        // Loads one page of communities filtered by area and school type. When isCompany is set,
        // the request sends isCompany and omits order. On status 0, a refresh replaces dataList
        // and a load-more appends to it.
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        params.put("areaId", areaId + "");
        params.put("schoolType", schoolType + "");
        params.put("page", page + "");
        params.put("rows", rows + "");
        if (isCompany) {
            params.put("isCompany", isCompany + "");
        } else {
            params.put("order", order);
        }

        ZnzHttpClient.post(this, "https://www.campus-portal.example/api/s/communityList", params, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int status, Header[] headers, byte[] bytes) {
                super.onSuccess(status, headers, bytes);
                com.alibaba.fastjson.JSONObject response = JSON.parseObject(content);
                int returnStatusCode = response.getIntValue("statusCode");
                // Status 20011 is passed to dataManager.againLogin with the server message. Any
                // other non-zero status only shows that message.
                if (returnStatusCode == 20011) {
                    dataManager.againLogin(response.getString("message"), activity);
                } else if (returnStatusCode == 0) {

                    if (scrollState == STATE.REFRESH) {
                        dataList.clear();
                    }
                    dataList.addAll(JSONObject.parseArray(response.getString("communityList"), CommunityListModel.class));
                    stopRefreshOrLoadmore();
                    hideLoding();
                    adapter.notifyDataSetChanged();
                    // communityCount must be numeric text. Further pages can be pulled while page
                    // is below it: with page 2 and a count of 5 load-more stays on, and with page
                    // 5 it is turned off.
                    int count = Integer.parseInt(response.getString("communityCount"));
                    if (page < count) {
                        data_listview.setPullLoadEnable(true);
                    } else {
                        data_listview.setPullLoadEnable(false);
                    }

                } else {
                    dataManager.showToast(response.getString("message"));
                    stopRefreshOrLoadmore();
                    hideLoding();
                }
            }

            @Override
            public void onFailure(int status, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(status, headers, bytes, throwable);
                stopRefreshOrLoadmore();
                hideLoding();
            }
        });
    }

    /**
     * 获取校区列表
     */
    private void requestCommunityListBySchoolIdData(int rows, final int page, String id) {
        // Loads one page of a single school's communities, with the same sort and isCompany rules
        // and status handling as the all-communities request.
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        params.put("schoolId", id);
        if (isCompany) {
            params.put("isCompany", isCompany + "");
        } else {
            params.put("order", order);
        }
        params.put("page", page + "");
        params.put("rows", rows + "");

        ZnzHttpClient.post(this, "https://www.campus-portal.example/api/s/searchCommunityBySchoolId", params, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int status, Header[] headers, byte[] bytes) {
                super.onSuccess(status, headers, bytes);
                com.alibaba.fastjson.JSONObject response = JSON.parseObject(content);
                int returnStatusCode = response.getIntValue("statusCode");
                if (returnStatusCode == 20011) {
                    dataManager.againLogin(response.getString("message"), activity);
                } else if (returnStatusCode == 0) {

                    if (scrollState == STATE.REFRESH) {
                        dataList.clear();
                    }
                    dataList.addAll(JSONObject.parseArray(response.getString("communityList"), CommunityListModel.class));
                    stopRefreshOrLoadmore();
                    adapter.notifyDataSetChanged();
                    int count = Integer.parseInt(response.getString("communityCount"));
                    // An empty result keeps the list cleared and shows a no-data toast. This
                    // callback does not hide the loading indicator.
                    if (count == 0) {
                        dataManager.showToast("暂时没有数据");
                    }
                    if (page < count) {
                        data_listview.setPullLoadEnable(true);
                    } else {
                        data_listview.setPullLoadEnable(false);
                    }

                } else {
                    dataManager.showToast(response.getString("message"));
                }
            }

            @Override
            public void onFailure(int status, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(status, headers, bytes, throwable);
            }
        });
    }

    /**
     * Fetches up to 400 schools for the area at localAreaPosition. Each success stores the list
     * and requests the next area, so the eight requests run one after another. A failure or
     * non-zero status ends the chain, and the tabs then stay disabled.
     */
    private void requestSchoolListData() {
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        params.put("areaId", areaList.get(localAreaPosition) + "");
        params.put("schoolNature", schoolNature + "");
        params.put("order", "1");
        params.put("schoolType", schoolType + "");
        params.put("searchType", "2");
        params.put("rows", "400");

        ZnzHttpClient.post(this, "https://www.campus-portal.example/api/s/schoolList", params, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int status, Header[] headers, byte[] bytes) {
                super.onSuccess(status, headers, bytes);
                com.alibaba.fastjson.JSONObject response = JSON.parseObject(content);
                int returnStatusCode = response.getIntValue("statusCode");
                if (returnStatusCode == 20011) {
                    dataManager.againLogin(response.getString("message"), activity);
                } else if (returnStatusCode == 0) {
                    // A new list per area is needed because allSchoolList keeps a reference to
                    // each one. onSelectChoose clears only the last list through schoolList.
                    schoolList = new ArrayList<>();
                    schoolList.addAll(JSONObject.parseArray(response.getString("schoolList"), SchoolListModel.class));
                    allSchoolList.add(schoolList);
                    localAreaPosition += 1;
                    // schools are fetched area by area until all eight areas are loaded
                    if (localAreaPosition >= 8) {
                        tvTabOne.setEnabled(true);
                        tvTabTwo.setEnabled(true);
                        tvTabThree.setEnabled(true);
                        initializeData();
                    } else {
                        requestSchoolListData();
                    }

                } else {
                    dataManager.showToast(response.getString("message"));
                    LogUtil.d(response.getString("message"));
                }
            }

            @Override
            public void onFailure(int status, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(status, headers, bytes, throwable);
            }
        });
    }

    @Override
    protected void refreshOrLoadmore(int currentPageIndex, STATE state) {
        // Paging follows the view last chosen: the by-school request once isRefreshSingle is set,
        // otherwise the filtered all-communities request.
        super.refreshOrLoadmore(currentPageIndex, state);
        if (NetUtil.isNetworkAvailable(activity)) {
            if (isRefreshSingle) {
                requestCommunityListBySchoolIdData(Constants.PAGE_SIZE, currentPageIndex, schoolId + "");
            } else {
                requestAllCommunityListData(Constants.PAGE_SIZE, currentPageIndex);
            }
        } else {
            Toast.makeText(context, R.string.NoSignalException, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
