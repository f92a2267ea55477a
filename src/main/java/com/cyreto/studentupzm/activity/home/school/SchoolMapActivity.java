/*
 * Shows schools on a map or in a paged list, filtered by district, school category, school nature
 * and sort order, and goes from a chosen school down to its catchment polygons and community
 * markers. Tab headers open drop-down choosers that write server codes into areaId, schoolType,
 * schoolNature and order. Once the first three are non-zero, handleResult clears the map and posts
 * two requests to the same list endpoint: a paged one for the list, and an unpaged one that feeds
 * the school chooser and the school markers. Picking a school, by marker or by chooser row,
 * redraws that one school; requestSchoolArea then draws its polygons and communities and slides
 * the community panel in beside the school panel. The location client keeps the my-location dot
 * current and stores its first fix in mLatLng, which later recentres the map. Each draw step
 * installs its own marker-click listener, and the community one forwards other taps to the stored
 * single-school listener.
 */
package com.cyreto.studentupzm.activity.home.school;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.loopj.android.http.RequestParams;
import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.base.BaseListActivity;
import com.cyreto.studentupzm.activity.home.community.CommunityDetailActivity;
import com.cyreto.studentupzm.activity.home.community.SearchActivity;
import com.cyreto.studentupzm.adapter.SingleAdapter;
import com.cyreto.studentupzm.adapter.school.CommunityChooseAdapter;
import com.cyreto.studentupzm.adapter.school.MapFirstAdapter;
import com.cyreto.studentupzm.adapter.school.MapSecondAdapter;
import com.cyreto.studentupzm.adapter.school.MapThirdAdapter;
import com.cyreto.studentupzm.adapter.school.SchoolAdapter;
import com.cyreto.studentupzm.adapter.school.SchoolChooseAdapter;
import com.cyreto.studentupzm.bean.CoordinateModel;
import com.cyreto.studentupzm.bean.MapFirstModel;
import com.cyreto.studentupzm.bean.MapSecondModel;
import com.cyreto.studentupzm.bean.MapThirdModel;
import com.cyreto.studentupzm.bean.SchoolAreaModel;
import com.cyreto.studentupzm.bean.SchoolListModel;
import com.cyreto.studentupzm.bean.SingleItemModel;
import com.cyreto.studentupzm.callback.ZNZSwitchCallBack;
import com.cyreto.studentupzm.common.Constants;
import com.cyreto.studentupzm.https.ZnzHttpClient;
import com.cyreto.studentupzm.https.ZnzHttpResponse;
import com.cyreto.studentupzm.utils.DipUtil;
import com.cyreto.studentupzm.utils.LogUtil;
import com.cyreto.studentupzm.utils.NetUtil;
import com.cyreto.studentupzm.utils.PopupWindowUtil;
import com.cyreto.studentupzm.utils.ViewHolder;
import com.cyreto.studentupzm.views.cover.CoverCommunityView;
import com.cyreto.studentupzm.views.cover.CoverSchoolView;
import com.cyreto.studentupzm.views.znz.ZNZSwitch;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Uses fields and hooks it does not declare, such as dataList, data_listview, currentPageIndex,
 * scrollState, dataManager, activity, context and nav_right, which come from BaseListActivity.
 * dataList is the paged school list that the list-mode adapter shows. The class is itself the
 * click listener for its views, the item-click listener for the two chooser lists and the callback
 * for swMode.
 */
public class SchoolMapActivity extends BaseListActivity<SchoolListModel> implements View.OnClickListener, ZNZSwitchCallBack {

    private final static String TAG = "RecommendUsActivity";
    /**
     * The index argument of resetChooser, verticalDown and verticalUp uses 0 for the school panel
     * and 1 for the route panel, the same values as these two constants.
     */
    private final static int DOWN_SCHOOLLIST_CHOOSER = 0;
    private static final int DOWN_ROUNTE_CHOOSER = 1;

    private LinearLayout llMapMode;
    private LinearLayout llListMode;
    private LinearLayout llChooseOne;
    private LinearLayout llChooseTwo;
    private LinearLayout llChooseThree;
    private LinearLayout llDown;
    private LinearLayout llUp;
    private LinearLayout llSchool;


    private LinearLayout llBus;
    private LinearLayout llCar;
    private LinearLayout llWalk;
    private LinearLayout llBike;
    private LinearLayout llMultiChooser;
    private LinearLayout llSingleChooser;
    private LinearLayout llSingleListView;
    private LinearLayout llMultiListView;
    private ImageView ivOneIcon,ivTwoIcon,ivThreeIcon;
    private TextView tvTabOne,tvTabTwo,tvTabThree;
    private ListView lvLeft, lvRight, lvThree, lvSingle, lvSchoolChooser, lvCommunityChooser;
    private View darkView;
    private LinearLayout llLeftAnim;
    private LinearLayout llDownList;
    private LinearLayout llUpList;
    private LinearLayout llSearchRounte;
    private LinearLayout llRounte;
    private LinearLayout llRightList;
    private LinearLayout llRounteChoose;
    private TextView tvDest;
    private TextView tvMyLocation;

    /**
     * Set by a tap in the category column and checked by the nature column, which refuses taps
     * until it is true; nothing in this class sets it back to false.
     */
    private boolean isTwoSeclect;//区域类型选项必须先选择
    /**
     * Tracks which tab's drop-down is open. Each tab click leaves at most one of the three true,
     * and a second tap on the open tab closes its drop-down.
     */
    private boolean isOneOn;
    private boolean isTwoOn;
    private boolean isThreeOn;

    private PopupWindowUtil popupWindowUtil;

    private SchoolAdapter adapter;
    private SingleAdapter singleAdapter;
    private SchoolChooseAdapter schoolChooseAdapter;
    private CommunityChooseAdapter communityChooseAdapter;
    private MapFirstAdapter firstAdapter;
    private MapSecondAdapter secondAdapter;
    private MapThirdAdapter thirdAdapter;
    private SchoolAdapter schoolAdapter;
    /**
     * Tree built once in initializeData: district rows, each holding category rows, each holding
     * nature rows.
     */
    private List<MapFirstModel> parentList;
    /**
     * Working copies shown by the category and nature columns. initMultiChooseDate creates fresh
     * lists together with fresh adapters, while updateSecondListView and updateThirdListView
     * refill them in place and notify those adapters.
     */
    private List<MapSecondModel> secondList;
    private List<MapThirdModel> thirdList;

    private ZNZSwitch swMode;

    private String type;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private InfoWindow mInfoWindow;

    private LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();
    boolean isFirstLoc = true;// 是否首次定位

    private List<SingleItemModel> singleList = new ArrayList<>();
    private List<SchoolListModel> chooserDataList = new ArrayList<>();


    /**
     * 1 for map mode and 2 for list mode, set by onSelectChoose and sent with every list request;
     * handleResult only refreshes the map chooser while it is 1.
     */
    private int searchType = 1;
    /**
     * Either "1" or "2", from rows 0 and 1 of the sort drop-down; requestSchoolListData sends it
     * only while lodge is false.
     */
    private String order = "1";
    /**
     * Server codes for the three filters, where 0 means not yet chosen; handleResult refuses to
     * search until all three are non-zero. initMultiChooseDate maps tapped row positions to these
     * codes.
     */
    private int areaId;//街道
    private int schoolType;//学校类别
    private int schoolNature;//学校性质
    /**
     * First location fix, null until the listener's first callback; handleResult and the locate
     * button recentre the map on it.
     */
    private LatLng mLatLng;
    private List<SchoolAreaModel> schoolAreaModelList = new ArrayList<>();
    /**
     * Communities of the last school whose area was loaded. It backs lvCommunityChooser, and its
     * indexes line up with communityMarkerList.
     */
    private List<SchoolAreaModel> communityAreaModelList = new ArrayList<>();
    /**
     * Markers from the last drawSchoolCover call, paired by index with schoolMarkerIndexList,
     * which holds each marker's position in chooserDataList.
     */
    private List<Marker> schoolMarkerList = new ArrayList<>();
    private List<Marker> communityMarkerList = new ArrayList<>();
    private List<Marker> allMarkerList = new ArrayList<>();
    private List<Integer> schoolMarkerIndexList = new ArrayList<>();
    /**
     * Listener last installed by showCurrentSchool. The community marker listener forwards taps on
     * markers it does not own to this one, so the single-school marker stays clickable after
     * communities are drawn.
     */
    private BaiduMap.OnMarkerClickListener currentSchoolListener;

    /**
     * Each is -1 until a row is tapped in its column. initMultiChooseDate restores row highlights
     * from them, and the district and category listeners search only when the other two are no
     * longer -1.
     */
    private int curruntOneIndex = -1;//当前选中一级分类
    private int curruntTwoIndex = -1;//当前选中二级分类
    private int curruntThreeIndex = -1;//当前选中三级分类
    /**
     * True after verticalRight has slid the community panel in and false after verticalLeft.
     * gotoRight skips when it is true, and onSelectChoose uses it to decide whether the route
     * panel reappears.
     */
    private boolean isGoToRight;
    /**
     * Stops a second community detail screen from opening on repeated marker taps; onResume clears
     * it when the user comes back.
     */
    private boolean isGoToCommunityDetial;
    private boolean isDrawArea;
    private boolean lodge;
    /**
     * Slide distance in pixels, recomputed at the start of every animation method from the current
     * panel sizes.
     */
    private int offset;
    /**
     * Travel mode chosen by the bus, car, walk and bike buttons, stored as 1, 2, 3 and 4 in that
     * order; it is 0 until one is tapped.
     */
    private int rounteWay;
    /**
     * True after verticalUp and false after verticalDown; requestSchoolChooserData raises the
     * school panel only when this is false.
     */
    private boolean isGoToUp;

    // 首次进入时显示引导
    private Handler mHandler = new Handler() {
        // The Handler was built with no looper argument, so it runs on the thread that created the
        // activity. initMapSetting posts message 0 from onCreate, so the guide waits until
        // onCreate has returned and the layout is in place.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The "guide_three" flag is saved right after the first display, so this guide
                    // appears only once.
                    if (!dataManager.readBooleanTempData("guide_three")) {
                        popupWindowUtil.createGuideDialog3(activity, llSchool);
                        dataManager.saveBooleanTempData("guide_three", true);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The map SDK is initialised with the application context before setContentView, because
        // the layout inflates a MapView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_school_map);
        popupWindowUtil = PopupWindowUtil.getInstance(this);
        type = getIntent().getStringExtra("type");

        // Order matters here. initializeView reads type and finds mMapView, initMapSetting needs
        // mMapView, and initializeData builds parentList before any tab can be tapped.
        initializeNavigation();
        initializeView();
        initMapSetting();
        initializeData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        mMapView.onResume();
        // Cleared here so that, after the user returns from a community detail screen, another
        // community marker tap can open one again.
        isGoToCommunityDetial = false;
    }

    @Override
    protected void initializeNavigation() {
        super.initializeNavigation();
        // The right navigation button opens SearchActivity with "from" set to Constants.SCHOOL
        // (see onClick).
        nav_right.setVisibility(View.VISIBLE);
        nav_right.setOnClickListener(this);
    }

    @Override
    protected void initializeView() {
        super.initializeView();
        // Adapter for list mode, built over the inherited dataList that requestSchoolListData
        // fills page by page.
        adapter = new SchoolAdapter(context, dataList);
        data_listview.setAdapter(adapter);

        mMapView = ViewHolder.init(this, R.id.mapView);
        swMode = ViewHolder.init(this, R.id.swMode);
        swMode.setZnzSwitchCallBack(this);
        tvMyLocation = ViewHolder.init(this, R.id.tvMyLocation);
        tvMyLocation.setOnClickListener(this);
        llMapMode = ViewHolder.init(this, R.id.llMapMode);
        llListMode = ViewHolder.init(this, R.id.llListMode);
        lvSchoolChooser = ViewHolder.init(this, R.id.lvSchoolChooser);
        llMapMode.setVisibility(View.VISIBLE);

        llChooseOne =  ViewHolder.init(activity, R.id.llChooseOne);
        llChooseOne.setOnClickListener(this);
        llChooseTwo =  ViewHolder.init(activity, R.id.llChooseTwo);
        llChooseTwo.setOnClickListener(this);
        llChooseThree =  ViewHolder.init(activity, R.id.llChooseThree);
        llChooseThree.setOnClickListener(this);
        llSearchRounte =  ViewHolder.init(activity, R.id.llSearchRounte);
        llSearchRounte.setOnClickListener(this);

        llBus =  ViewHolder.init(activity, R.id.llBus);
        llBus.setOnClickListener(this);
        llCar =  ViewHolder.init(activity, R.id.llCar);
        llCar.setOnClickListener(this);
        llWalk =  ViewHolder.init(activity, R.id.llWalk);
        llWalk.setOnClickListener(this);
        llBike =  ViewHolder.init(activity, R.id.llBike);
        llBike.setOnClickListener(this);


        llMultiChooser =  ViewHolder.init(activity, R.id.llMultiChooser);
        llSingleChooser =  ViewHolder.init(activity, R.id.llSingleChooser);
        llSingleListView = ViewHolder.init(activity, R.id.llSingleListView);


        lvLeft = ViewHolder.init(activity, R.id.lvLeftChoose);
        lvRight = ViewHolder.init(activity, R.id.lvRightChoose);
        lvThree = ViewHolder.init(activity, R.id.lvThreeChoose);
        llMultiListView = ViewHolder.init(activity, R.id.llMultiListView);
        lvSingle = ViewHolder.init(activity, R.id.lvSingle);
        darkView = ViewHolder.init(activity, R.id.darkView);
        darkView.setOnClickListener(this);

        ivOneIcon = ViewHolder.init(activity, R.id.ivOneIcon);
        ivTwoIcon = ViewHolder.init(activity, R.id.ivTwoIcon);
        ivThreeIcon = ViewHolder.init(activity, R.id.ivThreeIcon);
        tvTabOne = ViewHolder.init(activity, R.id.tvTabOne);
        tvTabTwo = ViewHolder.init(activity, R.id.tvTabTwo);
        tvTabThree = ViewHolder.init(activity, R.id.tvTabThree);
        llRounte = ViewHolder.init(activity, R.id.llRounte);
        llDown = ViewHolder.init(activity, R.id.llDown);
        llDown.setOnClickListener(this);
        llDownList = ViewHolder.init(activity, R.id.llDownList);
        llDownList.setOnClickListener(this);
        llUpList = ViewHolder.init(activity, R.id.llUpList);
        tvDest = ViewHolder.init(activity, R.id.tvDest);
        llUpList.setOnClickListener(this);
        llUp = ViewHolder.init(activity, R.id.llUp);
        llRounteChoose = ViewHolder.init(activity, R.id.llRounteChoose);
        lvCommunityChooser = ViewHolder.init(activity, R.id.lvCommunityChooser);
        llSchool = ViewHolder.init(activity, R.id.llSchool);
        llUp.setOnClickListener(this);
        llRightList = ViewHolder.init(activity, R.id.llRightList);
        llRightList.setOnClickListener(this);
        llLeftAnim = ViewHolder.init(activity, R.id.llLeftAnim);
        llLeftAnim.setOnClickListener(this);


        // Both chooser lists report to this activity's onItemClick, which tells them apart by
        // parent id.
        lvSchoolChooser.setOnItemClickListener(this);
        schoolChooseAdapter = new SchoolChooseAdapter(activity, chooserDataList);
        lvSchoolChooser.setAdapter(schoolChooseAdapter);

        communityChooseAdapter = new CommunityChooseAdapter(activity, communityAreaModelList);
        lvCommunityChooser.setAdapter(communityChooseAdapter);
        lvCommunityChooser.setOnItemClickListener(this);

        // The "type" extra picks the starting mode: "1" selects map mode on swMode and "2" selects
        // list mode. Any other string leaves the switch as inflated.
        if (type.equals("1")) {
            swMode.setChoose(1);
        } else if (type.equals("2")) {
            swMode.setChoose(2);
        }

    }

    @Override
    protected void loadDataFromServer() {
        super.loadDataFromServer();
        // Adds an offline toast on top of the base behaviour; nothing else is requested here.
        if (!NetUtil.isNetworkAvailable(activity)) {
            dataManager.showToast(R.string.NoSignalException);
        }
    }

    /**
     * Takes the map from mMapView, so it must run after initializeView. It starts continuous
     * location updates in bd09ll coordinates, sets the my-location icon, hides the zoom controls
     * and zooms to level 18.
     */
    private void initMapSetting() {
        // Queues the first-run guide; see mHandler.
        mHandler.sendEmptyMessage(0);
        mBaiduMap = mMapView.getMap();
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // A fix is requested every 1000 ms, so the listener keeps firing until onDestroy stops the
        // client.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();

        // mCurrentMode is declared further down, but as a field initialiser it is assigned when
        // the activity is constructed, well before onCreate reaches this call.
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                mCurrentMode, false,
                BitmapDescriptorFactory.fromResource(R.drawable.map_icon_loct_small)));
        mMapView.showZoomControls(false);
        MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(18);//设置缩放级别
        mBaiduMap.animateMapStatus(u);
    }

    private MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        /**
         * Every fix moves the my-location dot; only the first one also records mLatLng and pans
         * the map there.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;
            // Accuracy comes from the fix radius, while the heading passed to the map is the
            // constant 100 degrees.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // isFirstLoc is cleared here and never set back, so later fixes never pan the map away
            // from where the user has moved it.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                mLatLng = ll;
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                mBaiduMap.animateMapStatus(u);
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    @Override
    protected void initializeData() {

        // Builds the static three-level chooser tree from the first 8 entries of nanjin_areas, so
        // that array needs at least 8 entries. Each district gets its own node objects with the
        // same names: for example, 3 school types and 2 properties give each district 3 category
        // nodes with 2 nature nodes under each.
        String[] items = getResources().getStringArray(R.array.nanjin_areas);
        String[] types = getResources().getStringArray(R.array.school_type);
        String[] property = getResources().getStringArray(R.array.school_property);
        parentList = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            List<MapSecondModel> secondList = new ArrayList<>();
                for (int j = 0; j < types.length; j++) {
                    List<MapThirdModel> thirdList = new ArrayList<>();
                    for (int k = 0; k < property.length; k++) {
                        thirdList.add(new MapThirdModel(k, property[k]));
                    }
                    secondList.add(new MapSecondModel(j, types[j], thirdList));
                }
            parentList.add(new MapFirstModel(i, items[i], secondList));
        }

        // Sort options for the third tab; their row positions become the order values in
        // initSingleChooseDate.
        String[] singleItems = getResources().getStringArray(R.array.school_single_con);
        for (int i = 0; i < singleItems.length; i++) {
            singleList.add(new SingleItemModel(i, singleItems[i]));
        }
    }


    /**
     * Runs on every opening of tab one or tab two. It rebuilds all three adapters, seeds the
     * category and nature columns from district 0 and its first category, then re-highlights the
     * rows remembered in the currunt indexes. Seeding from index 0 is enough because
     * initializeData gives every district children with identical names.
     */
    private void initMultiChooseDate(final List<MapFirstModel> parentList, final int tag) {
        llMultiChooser.setVisibility(View.VISIBLE);
        darkView.setVisibility(View.VISIBLE);
        firstAdapter = new MapFirstAdapter(this, parentList);
        lvLeft.setAdapter(firstAdapter);
        // A WRAP_CONTENT height lets the drop-down size itself to its rows.
        llMultiListView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            secondList = new ArrayList<>();
            secondList.addAll(parentList.get(0).getSecondList());
            secondAdapter = new MapSecondAdapter(this, secondList);
            lvRight.setAdapter(secondAdapter);

            thirdList = new ArrayList<>();
            thirdList.addAll(secondList.get(0).getThirdList());
            thirdAdapter = new MapThirdAdapter(activity, thirdList);
            lvThree.setAdapter(thirdAdapter);

        if (curruntOneIndex != -1) {
            ((MapFirstAdapter) lvLeft.getAdapter()).setSelectedPosition(curruntOneIndex);
        }
        if (curruntTwoIndex != -1) {
            ((MapSecondAdapter) lvRight.getAdapter()).setSelectedPosition(curruntTwoIndex);
        }
        if (curruntThreeIndex != -1) {
            ((MapThirdAdapter) lvThree.getAdapter()).setSelectedPosition(curruntThreeIndex);
        }


        lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // 在RightListView中更新对应LeftListView当前点击项的右视图数据
                final List<MapSecondModel> list2 = parentList.get(position).getSecondList();
                // An empty category list searches straight away with whatever filters are set.
                // With initializeData's tree this only happens when school_type is empty.
                if (list2 == null || list2.size() == 0) {
                    handleResult();
                    return;
                }
                tvTabOne.setText(parentList.get(position).getName());
                tvTabOne.setTextColor(getResources().getColor(R.color.text_select));
                MapFirstAdapter adapter = (MapFirstAdapter) parent.getAdapter();
                    // Maps the tapped row to a district code: rows 0 to 6 give 2 to 8, and row 7
                    // gives 1. For example, row 3 sets areaId to 5. The code is written on every
                    // tap, even when the row is already selected.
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


                // Only a change of district refills the category column. It reruns the search only
                // if a category and a nature were already chosen; tapping the highlighted row
                // again stops here.
                if (adapter.getSelectedPosition() != position) {
                    curruntOneIndex = position;
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                    updateSecondListView(list2, secondAdapter);
                    if (curruntTwoIndex == -1 || curruntThreeIndex == -1) {
                        return;
                    }
                    handleResult();
                }

            }
        });

        lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 在RightListView中更新对应LeftListView当前点击项的右视图数据
                final List<MapThirdModel> list3 = secondList.get(position).getThirdList();
                if (list3 == null || list3.size() == 0) {
                    handleResult();
                    return;
                }
                isTwoSeclect = true;
                tvTabTwo.setText(secondList.get(position).getName());
                ivTwoIcon.setBackgroundResource(R.drawable.drp_back_icon_yel);
                tvTabTwo.setTextColor(getResources().getColor(R.color.text_select));
                // Maps the tapped row to a category code: row 0 gives 2, row 1 gives 3 and row 2
                // gives 1. Any other row keeps the previous code.
                switch (position) {
                    case 0:
                        schoolType = 2;
                        break;
                    case 1:
                        schoolType = 3;
                        break;
                    case 2:
                        schoolType = 1;
                        break;
                }
                MapSecondAdapter adapter = (MapSecondAdapter) parent.getAdapter();
                // Follows the district column's pattern: a new category refills the nature column,
                // and the search runs only when a district and a nature are already chosen.
                if (adapter.getSelectedPosition() != position) {
                    curruntTwoIndex = position;
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                    updateThirdListView(list3, thirdAdapter);
                    if (curruntOneIndex == -1 || curruntThreeIndex == -1) {
                        return;
                    }
                    handleResult();
                }
            }
        });
        lvThree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The nature names are read from the category row currently highlighted in the
                // middle column.
                int firstPosition = secondAdapter.getSelectedPosition();
                if (!isTwoSeclect) {
                    dataManager.showToast("请选择区域");
                    return;
                }
                String selectedName = secondList.get(firstPosition).getThirdList().get(position).getName();
                thirdAdapter.setSelectedPosition(position);
                // The tab label is the nature name plus a suffix chosen by category code: 1 for
                // kindergarten, 2 for primary school, 3 for junior middle school. For example,
                // after middle row 0 set schoolType to 2, any nature tap shows that nature's name
                // followed by the primary-school word.
                switch (schoolType) {
                    case 1:
                        tvTabTwo.setText(selectedName + "幼儿园");
                        break;
                    case 2:
                        tvTabTwo.setText(selectedName + "小学");
                        break;
                    case 3:
                        tvTabTwo.setText(selectedName + "初中");
                        break;
                }
                curruntThreeIndex = position;
                ivTwoIcon.setBackgroundResource(R.drawable.drp_back_icon_yel);
                tvTabTwo.setTextColor(getResources().getColor(R.color.text_select));
                // Maps the tapped row to a nature code: row 0 gives 1 and row 1 gives 2. Other
                // rows keep the previous code.
                switch (position) {
                    case 0:
                        schoolNature = 1;
                        break;
                    case 1:
                        schoolNature = 2;
                        break;
                }

                // Unlike the other two columns, a nature tap always searches once a district code
                // is set, whether or not the row changed.
                if (areaId == 0) {
                    dataManager.showToast("请选择区域");
                    return;
                }
                handleResult();
            }
        });
    }

    /**
     * Refills the shared secondList in place and notifies the adapter passed in, which
     * initMultiChooseDate built over that same list.
     */
    private void updateSecondListView(List<MapSecondModel> list2, MapSecondAdapter secondAdapter) {
        ((List<MapSecondModel>) secondList).clear();
        ((List<MapSecondModel>) secondList).addAll(list2);
        secondAdapter.notifyDataSetChanged();
    }

    private void updateThirdListView(List<MapThirdModel> list3, MapThirdAdapter thirdAdapter) {
        thirdList.clear();
        ((List<MapThirdModel>) thirdList).addAll(list3);
        thirdAdapter.notifyDataSetChanged();
    }


    /**
     * Runs each time tab three opens and rebuilds the sort adapter and its listener. A tap closes
     * the drop-downs, shows the chosen label on the tab, sets order from row 0 or row 1 with lodge
     * cleared, and reloads page 1.
     */
    private void initSingleChooseDate() {
        llSingleChooser.setVisibility(View.VISIBLE);
        darkView.setVisibility(View.VISIBLE);
        llSingleListView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        singleAdapter = new SingleAdapter(activity, singleList);
        lvSingle.setAdapter(singleAdapter);
        lvSingle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                resetChooserState();
                tvTabThree.setText(singleList.get(position).getName());
                switch (position) {
                    case 0:
                        order = "1";
                        lodge = false;
                        break;
                    case 1:
                        order = "2";
                        lodge = false;
                        break;
                }


                // firstAdapter is null until the filter drop-down has been opened once, and
                // thirdAdapter is always built alongside it; a -1 nature selection means no nature
                // is chosen yet. Those two cases reload page 1 without a network check. The third
                // branch also resets the refresh state, and an offline device gets only a toast.
                if (firstAdapter == null) {
                    dataList.clear();
                    currentPageIndex = 1;
                    requestSchoolListData(Constants.PAGE_SIZE, currentPageIndex);
                } else if (thirdAdapter.getSelectedPosition() == -1) {
                    dataList.clear();
                    currentPageIndex = 1;
                    requestSchoolListData(Constants.PAGE_SIZE, currentPageIndex);
                } else if (NetUtil.isNetworkAvailable(activity)) {
                    dataList.clear();
                    resetRefresh();
                    currentPageIndex = 1;
                    requestSchoolListData(Constants.PAGE_SIZE, currentPageIndex);
                } else {
                    dataManager.showToast(R.string.NoSignalException);
                }
            }
        });
    }

    /**
     * Starts a search after a filter changes. It checks district, then category, then nature, and
     * stops with a toast at the first zero. Otherwise it closes the drop-downs, clears every map
     * overlay, recentres on the first location fix and reloads the list at currentPageIndex, which
     * is not reset here. In map mode the chooser list is reloaded too, and its response redraws
     * the school markers.
     */
    private void handleResult() {

        // The locate button, hidden while a drop-down is open, comes back except in list mode.
        if (searchType != 2) {
            tvMyLocation.setVisibility(View.VISIBLE);
        }
        if (areaId == 0) {
            dataManager.showToast("请选择区域");
            return;
        } else if (schoolType == 0) {
            dataManager.showToast("请选择学校类别");
            return;
        } else if (schoolNature == 0) {
            dataManager.showToast("请选择学校性质");
            return;
        }

        resetChooserState();

            // Clearing removes the markers and polygons drawn for the previous search. The marker
            // lists are emptied later, by drawSchoolCover and requestSchoolArea.
            mBaiduMap.clear();
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(mLatLng);
            mBaiduMap.animateMapStatus(u);

            if (NetUtil.isNetworkAvailable(activity)) {
                dataList.clear();
                requestSchoolListData(Constants.PAGE_SIZE, currentPageIndex);
                if (searchType == 1) {
                    if (chooserDataList.size() > 0) {
                        chooserDataList.clear();
                    }
                    requestSchoolChooserData();
                }
            } else {
                dataManager.showToast(R.string.NoSignalException);
            }
    }

    /**
     * Draws one polygon from schoolAreaModelList, keeping only vertices whose latitude and
     * longitude are both non-zero. Fewer than three kept points cannot form a polygon, so a toast
     * reports missing catchment data and nothing is drawn. For example, four vertices with one at
     * latitude 0 leave three points, and the polygon is drawn.
     */
    private void drawSchoolArea() {
        List<LatLng> pts = new ArrayList<LatLng>();
        for (int i = 0; i < schoolAreaModelList.size(); i++) {
            //收集多边形的顶点
            if (schoolAreaModelList.get(i).getLatitude() != 0 && schoolAreaModelList.get(i).getLongitude() != 0) {
                pts.add(new LatLng(schoolAreaModelList.get(i).getLatitude(), schoolAreaModelList.get(i).getLongitude()));
            }
        }
        if (pts.size() < 3) {
            dataManager.showToast("学区信息暂未录入");
            return;
        }

        OverlayOptions polygonOption = new PolygonOptions()
                .points(pts)
                .stroke(new Stroke(5, getResources().getColor(R.color.trans)))
                .fillColor(getResources().getColor(R.color.area_color));
        //在地图上添加多边形Option，用于显示
        mBaiduMap.addOverlay(polygonOption);
    }

    /**
     * Each inner list is one polygon ring, drawn in order with the same vertex filter as
     * drawSchoolArea. Rings with fewer than three usable vertices are skipped.
     * A null listAll draws nothing.
     */
    private void drawMulituSchoolArea(List<List<SchoolAreaModel>> listAll) {

        if (null != listAll) {
            for (int j = 0; j < listAll.size(); j++) {

                List<SchoolAreaModel> temp = listAll.get(j);
                List<LatLng> pts = new ArrayList<LatLng>();
                for (int i = 0; i < temp.size(); i++) {
                    //收集多边形的顶点
                    if (temp.get(i).getLatitude() != 0 && temp.get(i).getLongitude() != 0) {
                        pts.add(new LatLng(temp.get(i).getLatitude(), temp.get(i).getLongitude()));
                    }
                }
                // Unlike drawSchoolArea, a short ring is skipped without a toast, so the remaining
                // rings still draw.
                if (pts.size() < 3) {
                    continue;
                }

                OverlayOptions polygonOption = new PolygonOptions()
                        .points(pts)
                        .stroke(new Stroke(5, getResources().getColor(R.color.trans)))
                        .fillColor(getResources().getColor(R.color.area_color));
                //在地图上添加多边形Option，用于显示
                mBaiduMap.addOverlay(polygonOption);
            }

        }
    }

    private void drawCommunityCover() {
        // Community markers are drawn when there is at least one community. Their
        // indexes in communityMarkerList match their positions in communityAreaModelList, and the
        // click handler relies on that.
        if (communityAreaModelList.size() > 0) {
            for (int i = 0; i < communityAreaModelList.size(); i++) {
                // Each marker icon is a CoverCommunityView carrying the community name, turned
                // into a bitmap by getViewBitmap. zIndex 1 places these under the school markers,
                // which use 2.
                CoverCommunityView coverCommunityView = new CoverCommunityView(activity);
                coverCommunityView.setCommunityName(communityAreaModelList.get(i).getName());
                //构建Marker图标
                BitmapDescriptor bd = BitmapDescriptorFactory
                        .fromBitmap(getViewBitmap(coverCommunityView));
                //构建MarkerOption，用于在地图上添加Marker
                OverlayOptions oo = new MarkerOptions().position(new LatLng(communityAreaModelList.get(i).getLatitude(), communityAreaModelList.get(i).getLongitude())).icon(bd).zIndex(1).draggable(false);
                //在地图上添加Marker，并显示
                Marker mMarker = (Marker) mBaiduMap.addOverlay(oo);
                communityMarkerList.add(mMarker);
            }
            mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    // indexOf gives the tapped marker's position, which is also the community's
                    // index in communityAreaModelList.
                    if (communityMarkerList.indexOf(marker) >= 0) {
                        int position = communityMarkerList.indexOf(marker);
                        if (!isGoToCommunityDetial) {
                            Bundle bundle = new Bundle();
                            bundle.putString("name", communityAreaModelList.get(position).getName());
                            bundle.putString("id", communityAreaModelList.get(position).getItemId());
                            gotoActivity(CommunityDetailActivity.class, bundle);
                            isGoToCommunityDetial = true;
                            LogUtil.e("getItemId:" + communityAreaModelList.get(position).getItemId());
                        }
                    } else if (currentSchoolListener != null) {
                        // Taps on other markers, such as the selected school's, go to the listener
                        // that showCurrentSchool stored.
                        return currentSchoolListener.onMarkerClick(marker);
                    }
                    return false;
                }
            });

            // Slides the community panel in once markers exist. In the else branch no listener is
            // installed, so the school marker keeps its current handler.
            gotoRight();
        } else {
            dataManager.showToast("暂无小区信息");
        }
    }

    /**
     * Schools with a zero coordinate get no marker, so schoolMarkerList can be shorter than
     * chooserDataList. schoolMarkerIndexList records each marker's position in chooserDataList
     * for the click handler.
     */
    private void drawSchoolCover() {
        // Both lists restart empty so that positions begin at 0 for this draw.
        schoolMarkerList.clear();
        schoolMarkerIndexList.clear();
        for (int i = 0; i < chooserDataList.size(); i++) {
            //定义Maker坐标点
            if (chooserDataList.get(i).getLatitude() != 0 && chooserDataList.get(i).getLongitude() != 0) {

                CoverSchoolView coverSchoolView = new CoverSchoolView(activity);
                coverSchoolView.setSchoolName(chooserDataList.get(i).getSchoolName());
                //构建Marker图标
                BitmapDescriptor bd = BitmapDescriptorFactory
                        .fromBitmap(getViewBitmap(coverSchoolView));
                //构建MarkerOption，用于在地图上添加Marker
                OverlayOptions ooA = new MarkerOptions().position(new LatLng(chooserDataList.get(i).getLatitude(), chooserDataList.get(i).getLongitude())).icon(bd).zIndex(2).draggable(false);
                //在地图上添加Marker，并显示
                Marker mMarker = (Marker) mBaiduMap.addOverlay(ooA);
                schoolMarkerList.add(mMarker);
                schoolMarkerIndexList.add(i);
            }
        }

        if (chooserDataList.size() > 0) {
            // Centres the map on the first school in the response.
            LatLng ll = new LatLng(chooserDataList.get(0).getLatitude(), chooserDataList.get(0).getLongitude());
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
            mBaiduMap.animateMapStatus(u);
        }


        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (schoolMarkerList.indexOf(marker) >= 0) {
                    // For example, if chooserDataList is [A at (0,0), B, C], the markers are [B,
                    // C] and schoolMarkerIndexList is [1, 2]. Tapping C's marker gives indexOf 1,
                    // which maps to position 2.
                    int position = schoolMarkerIndexList.get(schoolMarkerList.indexOf(marker));
                    LatLng ll = new LatLng(chooserDataList.get(position).getLatitude(), chooserDataList.get(position).getLongitude());
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                    mBaiduMap.animateMapStatus(u);

                    int index = chooserDataList.indexOf(chooserDataList.get(position));
                    // showCurrentSchool clears the map down to this one school, then
                    // requestSchoolArea adds its polygons and communities.
                    showCurrentSchool(index);
                    requestSchoolArea(chooserDataList.get(index).getSchoolId());
                }
                return false;
            }
        });
    }

    /**
     * Mode switch callback: 1 shows the map layout and 2 the list layout. Both close the
     * drop-downs, store searchType and reload page 1 of the school list. Map mode also re-shows
     * the school panel when the chooser has data, plus the route panel if the community panel was
     * slid in. List mode hides both panels and the locate button.
     */
    @Override
    public void onSelectChoose(int i) {
        switch (i) {
            case 1:
                llMapMode.setVisibility(View.VISIBLE);
                llListMode.setVisibility(View.GONE);
                resetChooserState();
                searchType = 1;
                tvMyLocation.setVisibility(View.VISIBLE);
                if (chooserDataList.size() > 0) {
                    if (isGoToRight) {
                        llRounte.setVisibility(View.VISIBLE);
                        llSchool.setVisibility(View.VISIBLE);
                    } else {
                        llSchool.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 2:
                llMapMode.setVisibility(View.GONE);
                llListMode.setVisibility(View.VISIBLE);
                resetChooserState();
                searchType = 2;
                tvMyLocation.setVisibility(View.GONE);
                resetRefresh();
                llSchool.setVisibility(View.GONE);
                llRounte.setVisibility(View.GONE);
                break;
        }

        if (NetUtil.isNetworkAvailable(activity)) {
            dataList.clear();
            currentPageIndex = 1;
            requestSchoolListData(Constants.PAGE_SIZE, currentPageIndex);
        } else {
            dataManager.showToast(R.string.NoSignalException);
        }
    }


    @Override
    public void onClick(View v) {
        // Tab one and tab two open the same three-column chooser, and both highlight tabs one and
        // two, since that chooser sets district and category together; tab three opens the sort
        // list. Each tab toggles: tapping the open tab closes it, while tapping another tab closes
        // the first and opens the new one.
        switch (v.getId()) {
            case R.id.nav_right:
                Bundle bundle = new Bundle();
                bundle.putInt("from", Constants.SCHOOL);
                gotoActivity(SearchActivity.class, bundle);
                break;
            case R.id.llChooseOne:
                if (isOneOn) {
                    resetChooserState();
                    isOneOn = false;
                } else {
                    tvMyLocation.setVisibility(View.GONE);
                    isOneOn = true;
                    isTwoOn = false;
                    isThreeOn = false;
                    // Closes whatever drop-down is open before showing the new one, which also
                    // resets every tab's highlight.
                    resetChooserState();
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
                    tvMyLocation.setVisibility(View.GONE);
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
                    tvMyLocation.setVisibility(View.GONE);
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
                // Tapping the dim layer behind a drop-down closes it and marks no tab as open.
                resetChooserState();
                isOneOn = false;
                isTwoOn = false;
                isThreeOn = false;
                break;

            // llDown and llUp slide the route panel (index 1); llDownList and llUpList do the same
            // for the school panel (index 0).
            case R.id.llDown:
                verticalDown(llRounte, 1);
                break;

            case R.id.llUp:
                verticalUp(llRounte, 1);
                break;


            case R.id.llLeftAnim:
                verticalLeft(1);
                break;


            // These buttons only record the travel mode, which the llSearchRounte case reads.
            case R.id.llBus:
                rounteWay = 1;
                break;
            case R.id.llCar:
                rounteWay = 2;
                break;
            case R.id.llWalk:
                rounteWay = 3;
                break;
            case R.id.llBike:
                rounteWay = 4;
                break;

            case R.id.llSearchRounte:
                switch (rounteWay) {
                    case 1:

                        break;
                    case 2:

                        break;
                    case 3:

                        break;
                    case 4:

                        break;
                }
                break;


            case R.id.llDownList:
                verticalDown(llSchool, 0);
                break;

            case R.id.llUpList:
                verticalUp(llSchool, 0);
                break;


            // Opens the community panel only when the last area request returned communities.
            case R.id.llRightList:
                if (communityAreaModelList.size() == 0) {
                    dataManager.showToast("暂无小区信息");
                } else {
                    gotoRight();
                }
                break;

            // Recentres on the first fix only, since later fixes are not stored.
            case R.id.tvMyLocation:
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(mLatLng);
                mBaiduMap.animateMapStatus(u);
                break;
        }
    }

    /**
     * Both chooser lists and the paged list arrive here, after the base class's own handling.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        Intent intent = null;
        switch (parent.getId()) {

            // Rows in data_listview are one ahead of dataList, so row 1 opens dataList[0]. The
            // model's school type picks the screen: "1" opens PrimarySchoolDetaiActivity and
            // anything else opens SchoolDetailActivity, each with the id, name and type.
            case R.id.data_listview:
                //学校详情
                if (dataList.get(position - 1).getSchoolType().equals("1")) {
                    intent = new Intent(this, PrimarySchoolDetaiActivity.class);
                } else {
                    intent = new Intent(this, SchoolDetailActivity.class);
                }
                intent.putExtra("schoolId", dataList.get(position - 1).getSchoolId());
                intent.putExtra("schoolName", dataList.get(position - 1).getSchoolName());
                intent.putExtra("type", dataList.get(position - 1).getSchoolType());
                startActivityForResult(intent, 16773121);
                break;

            case R.id.lvCommunityChooser:
                // Both branches make the tapped community the only checked one. Only a tap on an
                // unchecked row pans the map, so tapping the checked row again just refreshes the
                // list.
                if (communityAreaModelList.get(position).isChecked()) {
                    for (SchoolAreaModel model : communityAreaModelList) {
                        model.setChecked(false);
                    }
                    communityAreaModelList.get(position).setChecked(true);
                    communityChooseAdapter.notifyDataSetChanged();
                } else {
                    for (SchoolAreaModel model : communityAreaModelList) {
                        model.setChecked(false);
                    }
                    communityAreaModelList.get(position).setChecked(true);
                    communityChooseAdapter.notifyDataSetChanged();

                    if (communityAreaModelList.size() > 0) {
                        // Zero in either coordinate means none was entered, so a toast replaces
                        // the pan.
                        if (communityAreaModelList.get(position).getLatitude() != 0 && communityAreaModelList.get(position).getLongitude() != 0) {
                            LatLng ll = new LatLng(communityAreaModelList.get(position).getLatitude(), communityAreaModelList.get(position).getLongitude());
                            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                            mBaiduMap.animateMapStatus(u);
                        } else {
                            dataManager.showToast("暂未录入社区坐标");
                        }
                    }
                }
                break;

            case R.id.lvSchoolChooser:

                // The guide_five guide shows once, on the first tap in the school chooser.
                if (!dataManager.readBooleanTempData("guide_five")) {
                    popupWindowUtil.createGuideDialog5(this, lvSchoolChooser);
                    dataManager.saveBooleanTempData("guide_five", true);
                }
                // Follows the community list's single-check pattern. A newly checked school with
                // coordinates is panned to, drawn alone and has its area loaded; one without
                // coordinates gets only a toast.
                if (chooserDataList.get(position).isChecked()) {
                    for (SchoolListModel model : chooserDataList) {
                        model.setChecked(false);
                    }
                    chooserDataList.get(position).setChecked(true);
                    schoolChooseAdapter.notifyDataSetChanged();
                } else {
                    for (SchoolListModel model : chooserDataList) {
                        model.setChecked(false);
                    }
                    chooserDataList.get(position).setChecked(true);
                    schoolChooseAdapter.notifyDataSetChanged();


                    //先判断属性是否有经纬度
                    if (chooserDataList.size() > 0) {
                        if (chooserDataList.get(position).getLatitude() != 0 && chooserDataList.get(position).getLongitude() != 0) {
                            LatLng ll = new LatLng(chooserDataList.get(position).getLatitude(), chooserDataList.get(position).getLongitude());
                            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                            mBaiduMap.animateMapStatus(u);

                            int index = chooserDataList.indexOf(chooserDataList.get(position));
                            showCurrentSchool(index);
                            requestSchoolArea(chooserDataList.get(index).getSchoolId());
                        } else {
                            dataManager.showToast("暂未录入学校坐标");
                        }
                    }
                }
                break;
        }
    }

    /**
     * Does nothing for a school with a zero coordinate, leaving the map and its listener as they
     * were. Otherwise it clears the map, draws only this school's marker, and installs a listener
     * (also kept in currentSchoolListener) that opens the detail screen when that marker is
     * tapped. Name and id are captured now, while the school type is read from chooserDataList at
     * tap time.
     */
    private void showCurrentSchool(final int position) {
        //先判断属性是否有经纬度
        if (chooserDataList.get(position).getLatitude() != 0 && chooserDataList.get(position).getLongitude() != 0) {
            mBaiduMap.clear();
            final String schoolName = chooserDataList.get(position).getSchoolName();
            final String schoolId = chooserDataList.get(position).getSchoolId();
            CoverSchoolView coverSchoolView = new CoverSchoolView(activity);
            coverSchoolView.setSchoolName(schoolName);
            //构建Marker图标
            BitmapDescriptor bd = BitmapDescriptorFactory
                    .fromBitmap(getViewBitmap(coverSchoolView));
            //构建MarkerOption，用于在地图上添加Marker
            OverlayOptions ooA = new MarkerOptions().position(new LatLng(chooserDataList.get(position).getLatitude(), chooserDataList.get(position).getLongitude())).icon(bd).zIndex(2).draggable(false);
            //在地图上添加Marker，并显示
            final Marker mMarker = (Marker) mBaiduMap.addOverlay(ooA);
            mBaiduMap.setOnMarkerClickListener(currentSchoolListener = new BaiduMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    if (mMarker == marker) {
                        Bundle bundle = new Bundle();
                        bundle.putString("schoolName", schoolName);
                        bundle.putString("schoolId", schoolId);
                        bundle.putString("type", chooserDataList.get(position).getSchoolType());
                        if (chooserDataList.get(position).getSchoolType().equals("1")) {
                            gotoActivity(PrimarySchoolDetaiActivity.class, bundle);
                        } else {
                            gotoActivity(SchoolDetailActivity.class, bundle);
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * 获取学校列表
     *
     * @param rows
     * @param page
     */

    private void requestSchoolListData(int rows, final int page) {
        // Posts the current filters with the page and page size. lodge and order are mutually
        // exclusive: order is sent only while lodge is false.
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        params.put("areaId", areaId + "");
        params.put("schoolType", schoolType + "");
        params.put("schoolNature", schoolNature + "");
        if (lodge) {
            params.put("lodge", lodge + "");
        } else {
            params.put("order", order);
        }
        params.put("searchType", searchType + "");
        params.put("page", page + "");
        params.put("rows", rows + "");
        ZnzHttpClient.post(this, "https://www.schoolmap.example/api/s/schoolList", params,
                new ZnzHttpResponse() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        super.onSuccess(i, headers, bytes);
                        LogUtil.d(content);
                        JSONObject response = JSON.parseObject(content);
                        int returnStatusCode = response
                                .getIntValue("statusCode");
                        // Status 20011 passes the server message to dataManager.againLogin, 0
                        // means success, and any other code shows the server message.
                        if (returnStatusCode == 20011) {
                            dataManager.againLogin(
                                    response.getString("message"), activity);
                        } else if (returnStatusCode == 0) {
                            // A pull-to-refresh replaces the list instead of appending the page.
                            if (scrollState == STATE.REFRESH) {
                                dataList.clear();
                            }
                            dataList.addAll(JSONObject.parseArray(
                                    response.getString("schoolList"),
                                    SchoolListModel.class));
                            //重新刷新
                            stopRefreshOrLoadmore();
                            adapter.notifyDataSetChanged();
                            // Pull-to-load stays enabled while the requested page is below
                            // schoolCount. For example, page 2 with a count of 5 enables it, and
                            // page 5 disables it.
                            int count = Integer.parseInt(response.getString("schoolCount"));
                            if (page < count) {
                                data_listview.setPullLoadEnable(true);
                            } else {
                                data_listview.setPullLoadEnable(false);
                            }
                            return;
                        } else {
                            dataManager.showToast(response.getString("message"));
                            LogUtil.d(response.getString("message"));
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        super.onFailure(i, headers, bytes, throwable);
                        LogUtil.e("onFailure:" + content);
                        error.printStackTrace();
                    }

                });
    }


    /**
     * 获取学校列表
     */

    private void requestSchoolChooserData() {
        // Calls the same endpoint as requestSchoolListData, but without page or rows and with
        // searchType fixed to "1". The response replaces chooserDataList rather than appending to
        // it.
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        params.put("areaId", areaId + "");
        params.put("schoolType", schoolType + "");
        params.put("schoolNature", schoolNature + "");
        params.put("order", order);
        params.put("searchType", "1");
        ZnzHttpClient.post(this, "https://www.schoolmap.example/api/s/schoolList", params,
                new ZnzHttpResponse() {

                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        super.onSuccess(i, headers, bytes);
                        LogUtil.d(content);
                        JSONObject response = JSON.parseObject(content);
                        int returnStatusCode = response
                                .getIntValue("statusCode");
                        if (returnStatusCode == 20011) {
                            dataManager.againLogin(
                                    response.getString("message"), activity);
                        } else if (returnStatusCode == 0) {
                            if (chooserDataList.size() > 0) {
                                chooserDataList.clear();
                            }
                            chooserDataList.addAll(JSONObject.parseArray(
                                    response.getString("schoolList"),
                                    SchoolListModel.class));
                            schoolChooseAdapter.notifyDataSetChanged();
                            // Redraws every school marker and installs the school-marker listener,
                            // so the map matches the new results.
                            drawSchoolCover();
                            llSchool.setVisibility(View.VISIBLE);
                            // In map mode the community panel slides back if it was shown.
                            // Otherwise the school panel is raised, unless it is already up or the
                            // result is empty.
                            if (searchType == 1) {

                                if (isGoToRight) {
                                    verticalLeft(1);
                                } else if (!isGoToUp) {
                                    if (chooserDataList.size() > 0) {
                                        verticalUp(llSchool, 0);
                                    }
                                }
                            }
                            // The guide_four guide shows once, after the first successful chooser
                            // load.
                            if (!dataManager.readBooleanTempData("guide_four")) {
                                popupWindowUtil.createGuideDialog4(activity, llSchool);
                                dataManager.saveBooleanTempData("guide_four", true);
                            }
                            return;
                        } else {
                            dataManager.showToast(response.getString("message"));
                            LogUtil.d(response.getString("message"));
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        super.onFailure(i, headers, bytes, throwable);
                        error.printStackTrace();
                    }

                });
    }

    /**
     * 获取学校居住区域划分
     *
     * @param id
     */

    private void requestSchoolArea(String id) {
        // Loads the chosen school's catchment. On success it drops the previous school's area
        // points, communities and community marker references, then draws every ring in
        // coordinate.cityList. It then loads coordinate.xList as communities and draws their
        // markers, which also slides the community panel in. schoolAreaCount is only logged.
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        params.put("schoolId", id);
        ZnzHttpClient.post(this, "https://www.schoolmap.example/api/s/schoolAreaCoordinate", params,
                new ZnzHttpResponse() {

                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        super.onSuccess(i, headers, bytes);
                        LogUtil.d(content);
                        JSONObject response = JSON.parseObject(content);
                        int returnStatusCode = response
                                .getIntValue("statusCode");
                        if (returnStatusCode == 20011) {
                            dataManager.againLogin(
                                    response.getString("message"), activity);
                        } else if (returnStatusCode == 0) {
                            if (schoolAreaModelList.size() > 0) {
                                schoolAreaModelList.clear();
                            }
                            if (communityAreaModelList.size() > 0) {
                                communityAreaModelList.clear();
                            }
                            if (communityMarkerList.size() > 0) {
                                communityMarkerList.clear();
                            }
                            int areaCount = Integer.parseInt(response.getJSONObject("coordinate").getString("schoolAreaCount"));
                            LogUtil.e("areac:" + areaCount);
                            String temp = response.getString("coordinate");
                            CoordinateModel coordinateModel = JSON.parseObject(temp, CoordinateModel.class);
                            // Rings are drawn onto the map that showCurrentSchool already cleared,
                            // so only this school's marker and area remain, with the communities
                            // added next.
                            drawMulituSchoolArea(coordinateModel.getCityList());

                            communityAreaModelList.addAll(JSONObject.parseArray(response.getJSONObject("coordinate").getString("xList"), SchoolAreaModel.class));
                            communityChooseAdapter.notifyDataSetChanged();
                            drawCommunityCover();
                            return;
                        } else {
                            dataManager.showToast(response.getString("message"));
                            LogUtil.d(response.getString("message"));
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        super.onFailure(i, headers, bytes, throwable);
                        error.printStackTrace();
                    }

                });
    }


    /**
     * Works like verticalDown, but over 10 ms, without the school panel's 160 dp shift, and
     * without changing isGoToUp.
     */
    public void resetChooser(final View view, final int index) {
        switch (index) {
            case 0:
                // Panel height minus handle height is how far the panel must move down to leave
                // only the handle showing. For example, a 400 px panel with a 60 px handle gives
                // 340.
                offset = llSchool.getHeight() - llDownList.getHeight();
                break;
            case 1:
                offset = llRounte.getHeight() - llDown.getHeight();
                break;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0, offset);
        animator.setTarget(view);
        animator.setDuration(10).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setTranslationY((float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                switch (index) {
                    case 0:
                        llUpList.setVisibility(View.VISIBLE);
                        llDownList.setVisibility(View.GONE);
                        break;
                    case 1:
                        llUp.setVisibility(View.VISIBLE);
                        llDown.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }


    /**
     * Lowers a panel over 500 ms. The route panel's translation runs from 0 to offset, and the
     * school panel's runs from minus 160 dp to minus 160 dp plus offset. At the end the up handle
     * is shown and the down handle hidden. For example, at 3x density 160 dp is 480 px, so an
     * offset of 340 moves the school panel from -480 to -140.
     */
    public void verticalDown(final View view, final int index) {
        isGoToUp = false;
        switch (index) {
            case 0:
                offset = llSchool.getHeight() - llDownList.getHeight();
                break;
            case 1:
                offset = llRounte.getHeight() - llDown.getHeight();
                break;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0, offset);
        animator.setTarget(view);
        animator.setDuration(500).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                switch (index) {
                    case 0:
                        view.setTranslationY(-DipUtil.dipToPixels(160) + (float) animation.getAnimatedValue());
                        break;
                    case 1:
                        view.setTranslationY((float) animation.getAnimatedValue());
                        break;
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                switch (index) {
                    case 0:
                        llUpList.setVisibility(View.VISIBLE);
                        llDownList.setVisibility(View.GONE);
                        break;
                    case 1:
                        llUp.setVisibility(View.VISIBLE);
                        llDown.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Reverses verticalDown. The translation runs from offset back to 0 for the route panel, or to
     * minus 160 dp for the school panel, and the handles swap back at the end.
     */
    public void verticalUp(final View view, final int index) {
        isGoToUp = true;
        switch (index) {
            case 0:
                offset = llSchool.getHeight() - llDownList.getHeight();
                break;
            case 1:
                offset = llRounte.getHeight() - llDown.getHeight();
                break;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(offset, 0);
        animator.setTarget(view);
        animator.setDuration(500).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                switch (index) {
                    case 0:
                        view.setTranslationY(-DipUtil.dipToPixels(160) + (float) animation.getAnimatedValue());
                        break;
                    case 1:
                        view.setTranslationY((float) animation.getAnimatedValue());
                        break;
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                switch (index) {
                    case 0:
                        llUpList.setVisibility(View.GONE);
                        llDownList.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        llUp.setVisibility(View.GONE);
                        llDown.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Slides both panels sideways over 500 ms, driven by one value that runs from offset to 0. The
     * school panel's x translation goes from 0 to minus its width, and the route panel's goes from
     * offset to 0. With index 0 and a 300 px school panel, the school panel leaves to the left
     * while the route panel arrives from 300 px to the right.
     */
    public void verticalRight(final int index) {
        isGoToRight = true;
        switch (index) {
            case 0:
                offset = llSchool.getWidth();
                break;
            case 1:
                offset = llRounte.getWidth();
                break;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(offset, 0);
        animator.setTarget(llSchool);
        animator.setTarget(llRounte);
        animator.setDuration(500).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                llSchool.setTranslationX(-llSchool.getWidth() + (float) animation.getAnimatedValue());
                llRounte.setTranslationX((float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                switch (index) {
                    case 0:
                        break;
                    case 1:
                        break;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Reverses verticalRight. The value runs from 0 to offset, bringing the school panel from
     * minus its width back to 0 and moving the route panel from 0 out to offset. Callers pass 1,
     * so offset is the route panel's width, which gotoRight set equal to the school panel's width.
     */
    public void verticalLeft(final int index) {
        isGoToRight = false;
        switch (index) {
            case 0:
                offset = llSchool.getWidth();
                break;
            case 1:
                offset = llRounte.getWidth();
                break;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0, offset);
        animator.setTarget(llSchool);
        animator.setTarget(llRounte);
        animator.setDuration(500).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                llSchool.setTranslationX(-llSchool.getWidth() + (float) animation.getAnimatedValue());
                llRounte.setTranslationX((float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                switch (index) {
                    case 0:
                        break;
                    case 1:
                        break;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    //重置分类选中状态
    private void resetChooserState() {
        // Closes both drop-downs and the dim layer and greys all three tabs. Filter values, tab
        // texts and the currunt indexes are left unchanged.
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
     * Gives the route panel the school panel's width, anchors it at the bottom with a right margin
     * of minus that width, shows it, and slides both panels with verticalRight(0). It does nothing
     * while the panel is already in.
     */
    private void gotoRight() {
        if (!isGoToRight) {
            int offset = llSchool.getWidth();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(offset, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.rightMargin = -offset;
            llRounte.setLayoutParams(layoutParams);
            llRounte.setVisibility(View.VISIBLE);
            verticalRight(0);
        }
    }

    // 将自定义View变成一张单独的Bitmap
    private Bitmap getViewBitmap(View addViewContent) {
        // Measures the view with unspecified specs so it takes its natural size, lays it out at
        // the origin, renders it into the drawing cache, and returns a bitmap made from that cache
        // for use as a marker icon.
        addViewContent.setDrawingCacheEnabled(true);
        addViewContent.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        addViewContent.layout(0, 0, addViewContent.getMeasuredWidth(),
                addViewContent.getMeasuredHeight());
        addViewContent.buildDrawingCache();
        Bitmap cacheBitmap = addViewContent.getDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
        return bitmap;
    }

    @Override
    protected void refreshOrLoadmore(int page, STATE state) {
        super.refreshOrLoadmore(page, state);
        // Paging requests go straight to requestSchoolListData with the page the base class asks
        // for. When offline a toast is shown, and the base class stops the indicator.
        if (NetUtil.isNetworkAvailable(activity)) {
            requestSchoolListData(Constants.PAGE_SIZE, page);
        } else {
            Toast.makeText(context, R.string.NoSignalException, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
        // Location updates stop here. mMapView is set to null afterwards, so the location listener
        // drops any fix that still arrives.
        mLocClient.stop();
        mMapView = null;
    }

}
