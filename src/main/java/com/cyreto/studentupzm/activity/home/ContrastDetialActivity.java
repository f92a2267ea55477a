/*
 * Shows two residential communities or two schools side by side, fetched one after the other from
 * the server. The launching intent supplies two ids and a numeric type, and that type picks both
 * the request endpoint and which rows initData fills. onCreate binds the views, then
 * initializeData sends the first detail request. Its success handler stores the first model and
 * starts the second request, whose success handler stores the second model, fills the rows through
 * initData and hides the loading indicator. baseModel1 and baseModel2 are the shared state, and
 * initData only runs once both have been set.
 */
package com.cyreto.studentupzm.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.base.BaseActivity;
import com.cyreto.studentupzm.adapter.school.ContrastBelongToSchoolAdapter;
import com.cyreto.studentupzm.adapter.school.ContrastHighSchoolAdapter;
import com.cyreto.studentupzm.bean.BaseModel;
import com.cyreto.studentupzm.bean.BelongToSchoolModel;
import com.cyreto.studentupzm.bean.CommunityDetailModel;
import com.cyreto.studentupzm.bean.HighSchoolModel;
import com.cyreto.studentupzm.bean.SchoolDetailModel;
import com.cyreto.studentupzm.https.ZnzHttpClient;
import com.cyreto.studentupzm.https.ZnzHttpResponse;
import com.cyreto.studentupzm.utils.LogUtil;
import com.cyreto.studentupzm.utils.NetUtil;
import com.cyreto.studentupzm.utils.StringUtil;
import com.cyreto.studentupzm.utils.ViewHolder;
import com.cyreto.studentupzm.views.ContrastDetail;
import com.cyreto.studentupzm.views.ContrastListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ContrastDetialActivity extends BaseActivity implements View.OnClickListener {

    /**
     * navTitle is looked up in initializeView, but the title text is set on the inherited
     * nav_title in initializeNavigation.
     */
    private TextView navTitle, tvContrastNameOne, tvContrastNameTwo, tvContrastDetaiNameOne, tvContrastDetaiNameTwo,
            tvHighSchool;
    /**
     * Seventeen comparison rows in layout order. Each branch of initData fills some of them and
     * sets the rest to GONE. Only the type 3 branch fills all seventeen.
     */
    private ContrastDetail detail1, detail2, detail3, detail4, detail5, detail6, detail7,
            detail8, detail9, detail10, detail11, detail12, detail13, detail14, detail15, detail16, detail17;
    /**
     * llParent starts hidden in initializeView and is made visible only by the type 2 branch,
     * which also tints llHighSchool, llListP1 and llListP2.
     */
    private LinearLayout llBelongToSchool, llParent, llHighSchool, llListP1, llListP2;
    /**
     * The lvBelongToSchool pair gets adapters only for type 0, and the lvHighSchool pair only for
     * type 2. Index 1 is always the first item's column and index 2 the second's.
     */
    private ContrastListView lvBelongToSchool1, lvBelongToSchool2, lvHighSchool1, lvHighSchool2;
    /**
     * Set by the success handlers of the first and second request. initData casts them to
     * CommunityDetailModel when modelType is 0 and to SchoolDetailModel otherwise, which matches
     * the endpoint each request chose with the same modelType test.
     */
    private BaseModel baseModel1, baseModel2;
    /**
     * Both come from intent extras. firstId feeds the left column through baseModel1, and secId
     * feeds the right column through baseModel2.
     */
    private String secId, firstId;
    /**
     * Raw type extra, sent unchanged as the schoolType parameter of school requests. modelType
     * holds its parsed value for branching.
     */
    private String type;
    private LinearLayout llItemOne;
    private int modelType;
    /**
     * Backing lists for the two high-school adapters in the type 2 branch. They are fields filled
     * with addAll, so they grow by whatever each run of that branch appends.
     */
    private List<HighSchoolModel> list1 = new ArrayList<>();
    private List<HighSchoolModel> list2 = new ArrayList<>();
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated before initializeView looks up any view by id.
        setContentView(R.layout.activity_contrast);
        initializeNavigation();
        // initializeView reads the intent extras and sets modelType, firstId and secId, so it must
        // run before initializeData, which sends the first request using those values.
        initializeView();
        initializeData();
    }

    @Override
    protected void initializeNavigation() {
        super.initializeNavigation();
        // Sets the fixed title on the inherited nav_title view.
        nav_title.setText("对比详情");
    }

    @Override
    protected void initializeData() {
        // The loading indicator goes up before the network check. When the network is available,
        // only the request handlers take it down again.
        showLoding();
        // Without a network the loading indicator is hidden, a toast is shown and no request is made.
        if (NetUtil.isNetworkAvailable(activity)) {
            // The token is read from temporary storage under the key "access_token" and passed
            // along with firstId and the raw type string.
            requestContrastFirstData(dataManager.readTempData("access_token"), firstId, type);
        } else {
            hideLoding();
            dataManager.showToast(R.string.NoSignalException);
        }
    }

    @Override
    protected void loadDataFromServer() {
        super.loadDataFromServer();
    }

    @Override
    protected void initializeView() {
        Intent intent = getIntent();
        firstId = intent.getStringExtra("firstId");
        secId = intent.getStringExtra("secId");
        type = intent.getStringExtra("type");
        // A missing extra makes getStringExtra return null, and Integer.parseInt throws
        // NumberFormatException for null or non-numeric text, so the caller must always pass a
        // number. initData handles 0 to 3, and any other value leaves every row as laid out.
        modelType = Integer.parseInt(type);
        // Each lookup is cast to the view class the layout is expected to hold at that id. A
        // mismatch would throw ClassCastException here, during creation.
        navTitle = (TextView) ViewHolder.init(activity, R.id.nav_title);
        tvContrastNameOne = (TextView) ViewHolder.init(activity, R.id.contrast_school_one);
        tvContrastNameTwo = (TextView) ViewHolder.init(activity, R.id.contrast_school_two);
        tvContrastDetaiNameOne = (TextView) ViewHolder.init(activity, R.id.contrast_detail_name_one);
        tvContrastDetaiNameTwo = (TextView) ViewHolder.init(activity, R.id.contrast_detail_name_two);
        llBelongToSchool = (LinearLayout) ViewHolder.init(activity, R.id.llBelongToSchool);
        lvBelongToSchool1 = (ContrastListView) ViewHolder.init(activity, R.id.lvBelongToSchool1);
        lvBelongToSchool2 = (ContrastListView) ViewHolder.init(activity, R.id.lvBelongToSchool2);
        detail1 = (ContrastDetail) ViewHolder.init(activity, R.id.detail_1);
        detail2 = (ContrastDetail) ViewHolder.init(activity, R.id.detail_2);
        detail3 = (ContrastDetail) ViewHolder.init(activity, R.id.detail_3);
        detail4 = (ContrastDetail) ViewHolder.init(activity, R.id.detail_4);
        detail5 = (ContrastDetail) ViewHolder.init(activity, R.id.detail_5);
        detail6 = (ContrastDetail) ViewHolder.init(activity, R.id.detail_6);
        detail7 = (ContrastDetail) ViewHolder.init(activity, R.id.detail_7);
        detail8 = (ContrastDetail) ViewHolder.init(activity, R.id.detail_8);
        detail9 = (ContrastDetail) ViewHolder.init(activity, R.id.detail_9);
        detail10 = (ContrastDetail) ViewHolder.init(activity, R.id.detail_10);
        detail11 = (ContrastDetail) ViewHolder.init(activity, R.id.detail_11);
        detail12 = (ContrastDetail) ViewHolder.init(activity, R.id.detail_12);
        detail13 = (ContrastDetail) ViewHolder.init(activity, R.id.detail_13);
        detail14 = (ContrastDetail) ViewHolder.init(activity, R.id.detail_14);
        detail15 = (ContrastDetail) ViewHolder.init(activity, R.id.detail_15);
        detail16 = (ContrastDetail) ViewHolder.init(activity, R.id.detail_16);
        detail17 = (ContrastDetail) ViewHolder.init(activity, R.id.detail_17);
        llParent = (LinearLayout) ViewHolder.init(activity, R.id.llParent);
        llHighSchool = (LinearLayout) ViewHolder.init(activity, R.id.llHighSchool);
        llListP1 = (LinearLayout) ViewHolder.init(activity, R.id.llListP1);
        llListP2 = (LinearLayout) ViewHolder.init(activity, R.id.llListP2);
        tvHighSchool = (TextView) ViewHolder.init(activity, R.id.tvHighSchool);
        lvHighSchool1 = (ContrastListView) ViewHolder.init(activity, R.id.lvHighSchool1);
        lvHighSchool2 = (ContrastListView) ViewHolder.init(activity, R.id.lvHighSchool2);
        // The section holding the two high-school lists stays hidden unless the type 2 branch of
        // initData shows it.
        llParent.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Copies the two fetched models into the comparison rows, with baseModel1 on the left and
     * baseModel2 on the right. The switch on modelType decides which getters are read, which rows
     * get labels and values, and which rows are hidden. It is called only from the second
     * request's success handler, after both models are set.
     */
    private void initData() {
        switch (modelType) {
            case 0:// 小区
                // Community comparison: the list of schools each community belongs to is shown,
                // and rows 1 to 11 are used.
                llBelongToSchool.setVisibility(View.VISIBLE);
                CommunityDetailModel communityDetailModel1 = (CommunityDetailModel) baseModel1;
                CommunityDetailModel communityDetailModel2 = (CommunityDetailModel) baseModel2;
                // The community layout needs only eleven rows, so rows 12 to 17 are removed from
                // the layout with GONE.
                detail12.setVisibility(View.GONE);
                detail13.setVisibility(View.GONE);
                detail14.setVisibility(View.GONE);
                detail15.setVisibility(View.GONE);
                detail16.setVisibility(View.GONE);
                detail17.setVisibility(View.GONE);
                // Each name goes into two text views, the header pair and the detail pair.
                tvContrastNameOne.setText(communityDetailModel1.getCommunityName());
                tvContrastNameTwo.setText(communityDetailModel2.getCommunityName());
                tvContrastDetaiNameOne.setText(communityDetailModel1.getCommunityName());
                tvContrastDetaiNameTwo.setText(communityDetailModel2.getCommunityName());

                // New lists are built from the models' school area lists so each adapter gets its
                // own list to display.
                List<BelongToSchoolModel> belongList1 = new ArrayList<>();
                List<BelongToSchoolModel> belongList2 = new ArrayList<>();
                belongList1.addAll(communityDetailModel1.getSchoolAreaInfos());
                belongList2.addAll(communityDetailModel2.getSchoolAreaInfos());
                ContrastBelongToSchoolAdapter adapter1 = new ContrastBelongToSchoolAdapter<BelongToSchoolModel>(activity, belongList1);
                ContrastBelongToSchoolAdapter adapter2 = new ContrastBelongToSchoolAdapter<BelongToSchoolModel>(activity, belongList2);
                lvBelongToSchool1.setAdapter(adapter1);
                lvBelongToSchool2.setAdapter(adapter2);
                // Row backgrounds alternate, Two then One and so on, starting with Two in this
                // branch. The school branches start with One.
                detail1.setData("建筑类型", communityDetailModel1.getBuildType(), communityDetailModel2.getBuildType());
                detail1.setBackgroundTwo();
                detail2.setData("房龄\n(年)", communityDetailModel1.getHouseAge(), communityDetailModel2.getHouseAge());
                detail2.setBackgroundOne();
                detail3.setData("产权年限\n(年)", communityDetailModel1.getHouseYear(), communityDetailModel2.getHouseYear());
                detail3.setBackgroundTwo();
                detail4.setData("主力户型\n(平米)", communityDetailModel1.getMainUnit(), communityDetailModel2.getMainUnit());
                detail4.setBackgroundOne();
                String str3, str4;
                // The average price arrives as text and is shown as a whole number. For example
                // "4567.8" parses to 4567.8, the int cast truncates it to 4567, and "4567" is
                // shown. Blank text becomes an empty cell rather than being parsed.
                if (StringUtil.isBlank(communityDetailModel1.getAvgPrice()))
                    str3 = "";
                else
                    str3 = (int) Double.parseDouble(communityDetailModel1.getAvgPrice()) + "";
                if (StringUtil.isBlank(communityDetailModel2.getAvgPrice()))
                    str4 = "";
                else
                    str4 = (int) Double.parseDouble(communityDetailModel2.getAvgPrice()) + "";
                detail5.setData("目前均价\n(元/平米)", str3, str4);
                detail5.setBackgroundTwo();
                detail6.setData("得房率\n(%)", communityDetailModel1.getHousingRate(), communityDetailModel2.getHousingRate());
                detail6.setBackgroundOne();
                detail7.setData("绿化率\n(%)", communityDetailModel1.getGreeningRate(), communityDetailModel2.getGreeningRate());
                detail7.setBackgroundTwo();
                detail8.setData("开发商", communityDetailModel1.getDeveloper(), communityDetailModel2.getDeveloper());
                detail8.setBackgroundOne();
                detail9.setData("物业公司", communityDetailModel1.getManagementCompany(), communityDetailModel2.getManagementCompany());
                detail9.setBackgroundTwo();
                detail10.setData("物业费\n(元/平米·月)", communityDetailModel1.getUtility(), communityDetailModel2.getUtility());
                detail10.setBackgroundOne();
                detail11.setData("停车配比", communityDetailModel1.getParkingRatio(), communityDetailModel2.getParkingRatio());
                detail11.setBackgroundTwo();
                break;
            // School comparison for type 1: only rows 1 to 8 are filled, and rows 9 to 17 are
            // hidden.
            case 1:// 小学
                SchoolDetailModel schoolDetailModel1 = (SchoolDetailModel) baseModel1;
                SchoolDetailModel schoolDetailModel2 = (SchoolDetailModel) baseModel2;
                detail9.setVisibility(View.GONE);
                detail10.setVisibility(View.GONE);
                detail11.setVisibility(View.GONE);
                detail12.setVisibility(View.GONE);
                detail13.setVisibility(View.GONE);
                detail14.setVisibility(View.GONE);
                detail15.setVisibility(View.GONE);
                detail16.setVisibility(View.GONE);
                detail17.setVisibility(View.GONE);
                tvContrastNameOne.setText(schoolDetailModel1.getSchoolName());
                tvContrastNameTwo.setText(schoolDetailModel2.getSchoolName());
                tvContrastDetaiNameOne.setText(schoolDetailModel1.getSchoolName());
                tvContrastDetaiNameTwo.setText(schoolDetailModel2.getSchoolName());

                // Nature codes map "1" and "2" to the two fixed labels and "" to an empty cell,
                // checked as pairs. Any pair outside the eight listed, such as "1" with "3", falls
                // to the else and blanks both cells, not only the unknown side.
                String nature1 = schoolDetailModel1.getSchoolNature(), nature2 = schoolDetailModel2.getSchoolNature();// 学校性质
                if (nature1.equals("1") && nature2.equals("1"))
                    detail1.setData("学校性质", "公办", "公办");// 公办,民办
                else if (nature1.equals("1") && nature2.equals("2"))
                    detail1.setData("学校性质", "公办", "民办");
                else if (nature1.equals("2") && nature2.equals("1"))
                    detail1.setData("学校性质", "民办", "公办");
                else if (nature1.equals("1") && nature2.equals(""))
                    detail1.setData("学校性质", "公办", "");
                else if (nature1.equals("") && nature2.equals("1"))
                    detail1.setData("学校性质", "", "公办");
                else if (nature1.equals("2") && nature2.equals(""))
                    detail1.setData("学校性质", "民办", "");
                else if (nature1.equals("") && nature2.equals("2"))
                    detail1.setData("学校性质", "", "民办");
                else if (nature1.equals("2") && nature2.equals("2"))
                    detail1.setData("学校性质", "民办", "民办");
                else {
                    detail1.setData("学校性质", "", "");
                }
                // The rows of this branch start with background One and then alternate.
                detail1.setBackgroundOne();
                // 评估类别
                String categry1 = schoolDetailModel1.getAssessmentCategory(), categry2 = schoolDetailModel2.getAssessmentCategory();
                // Unlike the nature row, each side's category is mapped on its own. "1" and "2"
                // give the two fixed labels, and any other code leaves only that side empty.
                String str1 = "";
                String str2 = "";
                if (categry1.equals("1"))
                    str1 = "省级优质幼儿园";
                else if (categry1.equals("2"))
                    str1 = "市级优质幼儿园";
                if (categry2.equals("1"))
                    str2 = "省级优质幼儿园";
                else if (categry2.equals("2"))
                    str2 = "市级优质幼儿园";
                detail2.setData("评估类别", str1, str2);
                detail2.setBackgroundTwo();
                // The remaining rows pass the model's text through unchanged, left and right.
                detail3.setData("教学规模", schoolDetailModel1.getSchoolScale(), schoolDetailModel2.getSchoolScale());
                detail3.setBackgroundOne();
                detail4.setData("师资力量", schoolDetailModel1.getTeacherPower(), schoolDetailModel2.getTeacherPower());
                detail4.setBackgroundTwo();
                detail5.setData("占地面积\n(平米)", schoolDetailModel1.getFloorArea(), schoolDetailModel2.getFloorArea());
                detail5.setBackgroundOne();
                detail6.setData("建筑面积\n(平米)", schoolDetailModel1.getBuildingArea(), schoolDetailModel2.getBuildingArea());
                detail6.setBackgroundTwo();
                detail7.setData("绿地面积\n(平米)", schoolDetailModel1.getGreeningArea(), schoolDetailModel2.getGreeningArea());
                detail7.setBackgroundOne();
                detail8.setData("保教收费\n(元)", schoolDetailModel1.getSchoolFee(), schoolDetailModel2.getSchoolFee());
                detail8.setBackgroundTwo();
                break;
            // Type 2 fills rows 1 to 9 and 11 to 17. Row 10 is hidden, and the high-school list
            // section shown in its place carries the comparison of directly admitted schools.
            case 2:// 初中
                SchoolDetailModel schoolDetailModel3 = (SchoolDetailModel) baseModel1;
                SchoolDetailModel schoolDetailModel4 = (SchoolDetailModel) baseModel2;
                tvContrastNameOne.setText(schoolDetailModel3.getSchoolName());
                tvContrastNameTwo.setText(schoolDetailModel4.getSchoolName());
                tvContrastDetaiNameOne.setText(schoolDetailModel3.getSchoolName());
                tvContrastDetaiNameTwo.setText(schoolDetailModel4.getSchoolName());
                String nature3 = schoolDetailModel3.getSchoolNature(), nature4 = schoolDetailModel4.getSchoolNature();// 学校性质
                if (nature3.equals("1") && nature4.equals("1"))
                    detail1.setData("学校性质", "公办", "公办");// 公办,民办
                else if (nature3.equals("1") && nature4.equals("2"))
                    detail1.setData("学校性质", "公办", "民办");
                else if (nature3.equals("2") && nature4.equals("1"))
                    detail1.setData("学校性质", "民办", "公办");
                else if (nature3.equals("1") && nature4.equals(""))
                    detail1.setData("学校性质", "公办", "");
                else if (nature3.equals("") && nature4.equals("1"))
                    detail1.setData("学校性质", "", "公办");
                else if (nature3.equals("2") && nature4.equals(""))
                    detail1.setData("学校性质", "民办", "");
                else if (nature3.equals("") && nature4.equals("2"))
                    detail1.setData("学校性质", "", "民办");
                else if (nature3.equals("2") && nature4.equals("2"))
                    detail1.setData("学校性质", "民办", "民办");
                else {
                    detail1.setData("学校性质", "", "");
                }
                detail1.setBackgroundOne();
                detail2.setData("办学方式", schoolDetailModel3.getSchoolWay(), schoolDetailModel4.getSchoolWay());
                detail2.setBackgroundTwo();
                detail3.setData("分班制", schoolDetailModel3.getClassNumber(), schoolDetailModel4.getClassNumber());
                detail3.setBackgroundOne();
                detail4.setData("班级人数", schoolDetailModel3.getStudentNumber(), schoolDetailModel4.getStudentNumber());
                detail4.setBackgroundTwo();
                detail5.setData("教学规模", schoolDetailModel3.getSchoolScale(), schoolDetailModel4.getSchoolScale());
                detail5.setBackgroundOne();
                detail6.setData("师资力量", schoolDetailModel3.getTeacherPower(), schoolDetailModel4.getTeacherPower());
                detail6.setBackgroundTwo();
                detail7.setData("教师分配", schoolDetailModel3.getTeacherAllocation(), schoolDetailModel4.getTeacherAllocation());
                detail7.setBackgroundOne();
                detail8.setData("硬件设施", schoolDetailModel3.getHardwareFacility(), schoolDetailModel4.getHardwareFacility());
                detail8.setBackgroundTwo();
                detail9.setData("成绩单", schoolDetailModel3.getScore(), schoolDetailModel4.getScore());
                detail9.setBackgroundOne();
                detail10.setVisibility(View.GONE);
                // This is the only branch that reveals llParent, which initializeView hid.
                llParent.setVisibility(View.VISIBLE);
                tvHighSchool.setText("直升中学");
                // Appends each school's high-school list to the matching field list, which is then
                // wrapped by a new adapter for each column.
                list1.addAll(schoolDetailModel3.getHighSchool());
                list2.addAll(schoolDetailModel4.getHighSchool());
                ContrastHighSchoolAdapter belongAdapter1 = new ContrastHighSchoolAdapter<HighSchoolModel>(activity, list1);
                ContrastHighSchoolAdapter belongAdapter2 = new ContrastHighSchoolAdapter<HighSchoolModel>(activity, list2);
                lvHighSchool1.setAdapter(belongAdapter1);
                lvHighSchool2.setAdapter(belongAdapter2);
                // The section and both list containers get the same colour resource, taken from
                // the activity's resources.
                llHighSchool.setBackgroundColor(getResources().getColor(R.color.school_tv_bg));
                llListP1.setBackgroundColor(getResources().getColor(R.color.school_tv_bg));
                llListP2.setBackgroundColor(getResources().getColor(R.color.school_tv_bg));
                // After the list section the rows go on from row 11 with background One.
                detail11.setData("放学管理", schoolDetailModel3.getSchoolManagement(), schoolDetailModel4.getSchoolManagement());
                detail11.setBackgroundOne();
                detail12.setData("伙食情况", schoolDetailModel3.getFoodSituation(), schoolDetailModel4.getFoodSituation());
                detail12.setBackgroundTwo();
                detail13.setData("语言学习", schoolDetailModel3.getLanguageLearning(), schoolDetailModel4.getLanguageLearning());
                detail13.setBackgroundOne();
                detail14.setData("作业情况", schoolDetailModel3.getHomeworkSituation(), schoolDetailModel4.getHomeworkSituation());
                detail14.setBackgroundTwo();
                detail15.setData("特色课程", schoolDetailModel3.getSpecialCourse(), schoolDetailModel4.getSpecialCourse());
                detail15.setBackgroundOne();
                detail16.setData("课外活动", schoolDetailModel3.getOutActivities(), schoolDetailModel4.getOutActivities());
                detail16.setBackgroundTwo();
                detail17.setData("家校互动", schoolDetailModel3.getHomeToSchool(), schoolDetailModel4.getHomeToSchool());
                detail17.setBackgroundOne();
                break;
            // Type 3 uses all seventeen rows and no list section. Rows 10 and 11 show place of
            // student origin and accommodation instead of the list section type 2 shows.
            case 3:// 高中
                SchoolDetailModel schoolDetailModel5 = (SchoolDetailModel) baseModel1;
                SchoolDetailModel schoolDetailModel6 = (SchoolDetailModel) baseModel2;
                tvContrastNameOne.setText(schoolDetailModel5.getSchoolName());
                tvContrastNameTwo.setText(schoolDetailModel6.getSchoolName());
                tvContrastDetaiNameOne.setText(schoolDetailModel5.getSchoolName());
                tvContrastDetaiNameTwo.setText(schoolDetailModel6.getSchoolName());
                String nature5 = schoolDetailModel5.getSchoolNature(), nature6 = schoolDetailModel6.getSchoolNature();// 学校性质
                if (nature5.equals("1") && nature6.equals("1"))
                    detail1.setData("学校性质", "公办", "公办");// 公办,民办
                else if (nature5.equals("1") && nature6.equals("2"))
                    detail1.setData("学校性质", "公办", "民办");
                else if (nature5.equals("2") && nature6.equals("1"))
                    detail1.setData("学校性质", "民办", "公办");
                else if (nature5.equals("1") && nature6.equals(""))
                    detail1.setData("学校性质", "公办", "");
                else if (nature5.equals("") && nature6.equals("1"))
                    detail1.setData("学校性质", "", "公办");
                else if (nature5.equals("2") && nature6.equals(""))
                    detail1.setData("学校性质", "民办", "");
                else if (nature5.equals("") && nature6.equals("2"))
                    detail1.setData("学校性质", "", "民办");
                else if (nature5.equals("2") && nature6.equals("2"))
                    detail1.setData("学校性质", "民办", "民办");
                else {
                    detail1.setData("学校性质", "", "");
                }
                detail1.setBackgroundOne();
                // Rows 2 to 9 read the same getters as the type 2 branch.
                detail2.setData("办学方式", schoolDetailModel5.getSchoolWay(), schoolDetailModel6.getSchoolWay());
                detail2.setBackgroundTwo();
                detail3.setData("分班制", schoolDetailModel5.getClassNumber(), schoolDetailModel6.getClassNumber());
                detail3.setBackgroundOne();
                detail4.setData("班级人数", schoolDetailModel5.getStudentNumber(), schoolDetailModel6.getStudentNumber());
                detail4.setBackgroundTwo();
                detail5.setData("教学规模", schoolDetailModel5.getSchoolScale(), schoolDetailModel6.getSchoolScale());
                detail5.setBackgroundOne();
                detail6.setData("师资力量", schoolDetailModel5.getTeacherPower(), schoolDetailModel6.getTeacherPower());
                detail6.setBackgroundTwo();
                detail7.setData("教师分配", schoolDetailModel5.getTeacherAllocation(), schoolDetailModel6.getTeacherAllocation());
                detail7.setBackgroundOne();
                detail8.setData("硬件设施", schoolDetailModel5.getHardwareFacility(), schoolDetailModel6.getHardwareFacility());
                detail8.setBackgroundTwo();
                detail9.setData("成绩单", schoolDetailModel5.getScore(), schoolDetailModel6.getScore());
                detail9.setBackgroundOne();
                detail10.setData("生源", schoolDetailModel5.getStudentPlace(), schoolDetailModel6.getStudentPlace());
                detail10.setBackgroundTwo();
                detail11.setData("住宿情况", schoolDetailModel5.getAccommodation(), schoolDetailModel6.getAccommodation());
                detail11.setBackgroundOne();
                detail12.setData("伙食情况", schoolDetailModel5.getFoodSituation(), schoolDetailModel6.getFoodSituation());
                detail12.setBackgroundTwo();
                detail13.setData("语言学习", schoolDetailModel5.getLanguageLearning(), schoolDetailModel6.getLanguageLearning());
                detail13.setBackgroundOne();
                detail14.setData("作业情况", schoolDetailModel5.getHomeworkSituation(), schoolDetailModel6.getHomeworkSituation());
                detail14.setBackgroundTwo();
                detail15.setData("特色课程", schoolDetailModel5.getSpecialCourse(), schoolDetailModel6.getSpecialCourse());
                detail15.setBackgroundOne();
                detail16.setData("课外活动", schoolDetailModel5.getOutActivities(), schoolDetailModel6.getOutActivities());
                detail16.setBackgroundTwo();
                detail17.setData("家校互动", schoolDetailModel5.getHomeToSchool(), schoolDetailModel6.getHomeToSchool());
                detail17.setBackgroundOne();
                break;
        }
    }

    // Loads the first item; on success the second one is requested
    private void requestContrastFirstData(String accessToken, String firstId, String type) {
        // Type 0 sends the community detail request with communityId. Every other type sends the
        // school detail request with schoolId and schoolType.
        if (modelType == 0) {// 小区
            RequestParams params = new RequestParams();
            params.put("accessToken", accessToken);
            params.put("communityId", firstId);
            // The request is asynchronous, and the handlers below run when it completes.
            ZnzHttpClient.post(activity, "https://www.school-compare.example/api/s/communityDetail", params, new ZnzHttpResponse() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    super.onSuccess(statusCode, headers, responseBody);
                    // The body is read from the inherited content field after the superclass
                    // handler has run, then parsed as a JSON object.
                    final JSONObject json = JSON.parseObject(content);
                    int returnStatusCode = json.getIntValue("statusCode");
                    // Any non-zero status ends the sequence, so the indicator is hidden first. On
                    // status 0 it stays up until the second request completes.
                    if (returnStatusCode != 0) hideLoding();
                    // Status 20011 passes the server message to againLogin. Other non-zero
                    // statuses show the message as a toast.
                    if (returnStatusCode == 20011)
                        dataManager.againLogin(json.getString("message"), activity);
                    else if (returnStatusCode == 0) {
                        // The community detail is read from the communityDetailResponseItem key
                        // and stored as the left model before the second request starts.
                        baseModel1 = json.getObject("communityDetailResponseItem", CommunityDetailModel.class);
                        // The token is read from temporary storage again instead of reusing the
                        // accessToken parameter.
                        requestContrastSectData(dataManager.readTempData("access_token"), secId, type);
                    } else
                        dataManager.showToast(json.getString("message"));
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    super.onFailure(statusCode, headers, responseBody, error);
                    // A transport failure hides the indicator, and the second request is never
                    // sent.
                    hideLoding();
                }
            });
        } else {
            RequestParams params = new RequestParams();
            params.put("accessToken", accessToken);
            params.put("schoolId", firstId);
            // schoolType forwards the raw type extra, the same value that picks the initData
            // branch, so the server and the layout agree on the school level.
            params.put("schoolType", type);
            LogUtil.d("firstId" + firstId);
            ZnzHttpClient.post(activity, "https://www.school-compare.example/api/s/schoolDetail", params, new ZnzHttpResponse() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    super.onSuccess(statusCode, headers, responseBody);
                    final JSONObject json = JSON.parseObject(content);
                    int returnStatusCode = json.getIntValue("statusCode");
                    LogUtil.d(returnStatusCode + "");
                    if (returnStatusCode != 0) hideLoding();
                    if (returnStatusCode == 20011)
                        dataManager.againLogin(json.getString("message"), activity);
                    else if (returnStatusCode == 0) {
                        // The school detail sits under the "school" key and becomes the left
                        // model.
                        baseModel1 = json.getObject("school", SchoolDetailModel.class);
                        requestContrastSectData(dataManager.readTempData("access_token"), secId, type);
                    } else {
                        // The server's message is shown as a toast and also written to the debug
                        // log.
                        dataManager.showToast(json.getString("message"));
                        LogUtil.d(json.getString("message"));
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    super.onFailure(statusCode, headers, responseBody, error);
                    // A failure ends the sequence before the second request, so no rows are
                    // filled.
                    hideLoding();
                }
            });

        }

    }

    /**
     * Mirrors the first request but with secId, and it is only sent from the first request's
     * success path. That guarantees baseModel1 is already set when initData runs here.
     */
    private void requestContrastSectData(String accessToken, String secId, String type) {
        if (modelType == 0) {// 小区
            RequestParams params = new RequestParams();
            params.put("accessToken", accessToken);
            // The second community id goes in the same parameter name the first request used.
            params.put("communityId", secId);
            ZnzHttpClient.post(activity, "https://www.school-compare.example/api/s/communityDetail", params, new ZnzHttpResponse() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    super.onSuccess(statusCode, headers, responseBody);
                    final JSONObject json = JSON.parseObject(content);
                    int returnStatusCode = json.getIntValue("statusCode");
                    // Same status handling as the first request: non-zero hides the indicator,
                    // 20011 goes to againLogin, and anything else is shown as a toast.
                    if (returnStatusCode != 0) hideLoding();
                    if (returnStatusCode == 20011)
                        dataManager.againLogin(json.getString("message"), activity);
                    else if (returnStatusCode == 0) {
                        // The right model has to be stored before initData, which reads both
                        // baseModel1 and baseModel2.
                        baseModel2 = json.getObject("communityDetailResponseItem", CommunityDetailModel.class);
                        // initData runs before hideLoding, so the loading indicator stays up while
                        // the rows are filled. Error statuses and failures hide it without filling
                        // any row.
                        initData();
                        hideLoding();
                    } else {
                        dataManager.showToast(json.getString("message"));
                        LogUtil.d(json.getString("message"));
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    super.onFailure(statusCode, headers, responseBody, error);
                    // On failure the indicator is hidden and the rows keep their layout defaults.
                    hideLoding();
                }
            });
        } else {
            RequestParams params = new RequestParams();
            params.put("accessToken", accessToken);
            // Same parameters as the first school request, with only the id changed to secId.
            params.put("schoolId", secId);
            params.put("schoolType", type);
            LogUtil.d("secId" + secId);
            ZnzHttpClient.post(activity, "https://www.school-compare.example/api/s/schoolDetail", params, new ZnzHttpResponse() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    super.onSuccess(statusCode, headers, responseBody);
                    final JSONObject json = JSON.parseObject(content);
                    int returnStatusCode = json.getIntValue("statusCode");
                    if (returnStatusCode != 0) hideLoding();
                    if (returnStatusCode == 20011)
                        dataManager.againLogin(json.getString("message"), activity);
                    else if (returnStatusCode == 0) {
                        // Stored under the same "school" key as the left model, so both casts in
                        // initData apply to objects of the same class.
                        baseModel2 = json.getObject("school", SchoolDetailModel.class);
                        // Both models are now present, so the comparison rows can be filled.
                        initData();
                        hideLoding();
                    } else {
                        dataManager.showToast(json.getString("message"));
                        LogUtil.d(json.getString("message"));
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    super.onFailure(statusCode, headers, responseBody, error);
                    // A transport failure on the second request leaves baseModel1 set but never
                    // calls initData.
                    hideLoding();
                }
            });
        }
    }

}
