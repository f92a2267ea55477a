/*
 * Shows a BaiduMap of one school's catchment: the school's marker, the catchment polygons, and one
 * marker for each community inside it. The school's id, name, type and coordinates come from
 * intent extras. The map is centred on the school at zoom 18 straight away, while the polygons and
 * community markers are drawn when the schoolAreaCoordinate response arrives. Tapping the school
 * marker opens a school detail screen chosen by type, and tapping a community marker opens that
 * community's detail screen. A one-time guide popup is queued through mHandler, and the MapView
 * and location client follow the activity's lifecycle.
 */
package com.cyreto.studentupzm.activity.home.school;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.loopj.android.http.RequestParams;
import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.base.BaseListActivity;
import com.cyreto.studentupzm.activity.home.community.CommunityDetailActivity;
import com.cyreto.studentupzm.bean.CoordinateModel;
import com.cyreto.studentupzm.bean.SchoolAreaModel;
import com.cyreto.studentupzm.bean.SchoolListModel;
import com.cyreto.studentupzm.https.ZnzHttpClient;
import com.cyreto.studentupzm.https.ZnzHttpResponse;
import com.cyreto.studentupzm.utils.LogUtil;
import com.cyreto.studentupzm.utils.NetUtil;
import com.cyreto.studentupzm.utils.PopupWindowUtil;
import com.cyreto.studentupzm.utils.ViewHolder;
import com.cyreto.studentupzm.views.cover.CoverCommunityView;
import com.cyreto.studentupzm.views.cover.CoverSchoolView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class SchoolAreaActivity extends BaseListActivity<SchoolListModel> implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = "RecommendUsActivity";
    private String id;
    private String type;
    private String name;
    private String latitude;
    private String longitude;
    private MapView mMapView;
    private BaiduMap mBaiduMap;

    private List<SchoolAreaModel> schoolAreaModelList = new ArrayList<>();
    /**
     * Holds one model per community marker, in the same order as communityMarkerList, so an index
     * into one list finds the matching entry in the other.
     */
    private List<SchoolAreaModel> communityAreaModelList = new ArrayList<>();
    private LatLng mLatLng;
    /**
     * Filled in step with communityAreaModelList by drawCommunityCover; the marker click listener
     * relies on the two lists sharing indexes.
     */
    private List<Marker> communityMarkerList = new ArrayList<>();
    private LocationClient mLocClient;
    boolean isFirstLoc = true;
    private List<SchoolListModel> chooserDataList = new ArrayList<>();
    /**
     * Set once a community detail screen is opened and cleared in onResume, so further community
     * marker taps open nothing until the activity is back in front.
     */
    private boolean isGoToCommunityDetial;
    /**
     * Kept so the community marker listener can pass taps on the school marker on to it.
     */
    private BaiduMap.OnMarkerClickListener schoolMarkerListener;
    private PopupWindowUtil popupWindowUtil;
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The guide dialog is shown only while the guide_five flag is unset, and the flag is
            // saved right after showing it.
            if (!dataManager.readBooleanTempData("guide_five")) {
                popupWindowUtil.createGuideDialog6(activity, mMapView);
                dataManager.saveBooleanTempData("guide_five", true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_area);
        popupWindowUtil = PopupWindowUtil.getInstance(this);
        // All extras are read before initializeNavigation uses name and before initMapSetting
        // parses latitude and longitude.
        id = getIntent().getStringExtra("id");
        latitude = getIntent().getStringExtra("latitude");
        longitude = getIntent().getStringExtra("longitude");
        name = getIntent().getStringExtra("name");
        type = getIntent().getStringExtra("type");
        initializeNavigation();
        // initializeView must run before initMapSetting, because initMapSetting takes the map from
        // mMapView.
        initializeView();
        initMapSetting();
        loadDataFromServer();
        initializeData();
    }

    @Override
    protected void initializeNavigation() {
        super.initializeNavigation();
        setTitleName(name + "学区图");
    }

    @Override
    protected void initializeView() {
        mMapView = (MapView) ViewHolder.init(this, R.id.mapView);
    }

    private void initMapSetting() {
        mBaiduMap = mMapView.getMap();
        //开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        mLocClient = new LocationClient(this);

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Asks the location client for an update every 1000 ms.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
        mMapView.showZoomControls(false);
        MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(18.0F);//改变缩放级别
        mBaiduMap.animateMapStatus(u);

        drawSingleSchool();
        // The empty message goes onto the main thread's queue and is handled after onCreate
        // returns, so the guide dialog is created only after setup has finished.
        mHandler.sendEmptyMessage(0);
    }

    private void drawSingleSchool() {
        CoverSchoolView schoolCoverView = new CoverSchoolView(activity);
        schoolCoverView.setSchoolName(name);
        // latitude and longitude must be decimal strings, because Double.parseDouble throws on a
        // missing or malformed extra. zIndex 22 keeps the school marker above the community
        // markers, which use 1.
        OverlayOptions ooA = new MarkerOptions().position(new LatLng(Double.parseDouble(latitude), Double.parseDouble
                (longitude)))
                .icon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(schoolCoverView)))
                .zIndex(22).draggable(false);
        final Marker mMarker = (Marker) (mBaiduMap.addOverlay(ooA));
        mBaiduMap.setOnMarkerClickListener(schoolMarkerListener = new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (mMarker == marker) {
                    Bundle bundle = new Bundle();
                    bundle.putString("schoolName", name);
                    bundle.putString("schoolId", id);
                    bundle.putString("type", type);
                    LogUtil.e(bundle.toString());
                    // A type of "1" opens PrimarySchoolDetaiActivity and any other type opens
                    // SchoolDetailActivity; type must not be null at this point.
                    if (type.equals("1")) {
                        gotoActivity(PrimarySchoolDetaiActivity.class, bundle);
                    } else {
                        gotoActivity(SchoolDetailActivity.class, bundle);
                    }

                }
                return false;
            }
        });

        LatLng latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);//改变地图位置
        mBaiduMap.animateMapStatus(u);
    }

    @Override
    protected void loadDataFromServer() {
        super.loadDataFromServer();
        // The loading indicator is hidden in the response handler for status 0 and for error
        // messages; offline it is hidden here at once.
        showLoding();
        if (NetUtil.isNetworkAvailable(activity)) {
            requestSchoolArea(id);
        } else {
            hideLoding();
            dataManager.showToast(R.string.NoSignalException);
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // Reset on every return to the screen so that community markers can open a detail screen
        // again.
        isGoToCommunityDetial = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // Stops the location client started in initMapSetting once the map view is destroyed, then
        // drops the mMapView reference.
        mLocClient.stop();
        mMapView = null;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected void initializeData() {

    }

    private void drawSchoolArea() {
        List<LatLng> pts = new ArrayList<LatLng>();
        for (int i = 0; i < schoolAreaModelList.size(); i++) {
            // Points with a zero latitude or longitude are skipped, and fewer than three remaining
            // points draw nothing. For example, four points of which one has latitude 0 leave
            // three and still form a polygon, while two usable points return early.
            if (schoolAreaModelList.get(i).getLatitude() != 0 && schoolAreaModelList.get(i).getLongitude() != 0) {
                pts.add(new LatLng(schoolAreaModelList.get(i).getLatitude(), schoolAreaModelList.get(i).getLongitude
                        ()));
            }
        }
        if (pts.size() < 3) {
            return;
        }
        OverlayOptions polygonOption = new PolygonOptions()
                .points(pts)
                .stroke(new Stroke(5, getResources().getColor(R.color.trans)))
                .fillColor(getResources().getColor(R.color.area_color));
        mBaiduMap.addOverlay(polygonOption);
    }

    private void drawCommunityCover() {
        // With no communities there are no markers to draw and no listener to set.
        if (communityAreaModelList.size() == 0) {
            dataManager.showToast("暂无小区信息");
            return;
        }
        // Only the marker references are dropped here; the loop below rebuilds one marker for each
        // entry in communityAreaModelList.
        if (communityMarkerList.size() > 0) {
            communityMarkerList.clear();
        }
        for (int i = 0; i < communityAreaModelList.size(); i++) {
            CoverCommunityView coverCommunityView = new CoverCommunityView(activity);

            coverCommunityView.setCommunityName(communityAreaModelList.get(i).getName());
            // Markers are added in list order, so marker i in communityMarkerList stands for entry
            // i of communityAreaModelList; zIndex 1 keeps them under the school marker.
            OverlayOptions oob = new MarkerOptions().position(new LatLng(communityAreaModelList.get(i).getLatitude(),
                    communityAreaModelList.get(i).getLongitude()))
                    .icon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(coverCommunityView)))
                    .zIndex(1).draggable(false);

            final Marker mMarker = (Marker) (mBaiduMap.addOverlay(oob));

            communityMarkerList.add(mMarker);
        }
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                int position;
                // Markers outside communityMarkerList, such as the school marker, go to the
                // school marker's listener.
                if (communityMarkerList.indexOf(marker) < 0) {
                    return schoolMarkerListener.onMarkerClick(marker);
                }
                // The index of the tapped marker picks the matching community model for the
                // bundle.
                position = communityMarkerList.indexOf(marker);
                if (!isGoToCommunityDetial) {
                    if (communityMarkerList.get(position) == marker) {
                        Bundle bundle = new Bundle();
                        bundle.putString("name", communityAreaModelList.get(position).getName());
                        bundle.putString("id", communityAreaModelList.get(position).getItemId());
                        gotoActivity(CommunityDetailActivity.class, bundle);
                        isGoToCommunityDetial = true;
                        return false;
                    }
                }
                return false;
            }
        });
    }

    private void drawMulituSchoolArea(List<List<SchoolAreaModel>> areaList) {
        // A null list draws nothing. Each inner list becomes its own polygon, so a school with two
        // areas gets two overlays, and the same zero-point and three-point rules apply to each
        // area.
        if (areaList == null) {
            return;
        }
        for (int j = 0; j < areaList.size(); j++) {
            List<SchoolAreaModel> temp = areaList.get(j);

            List<LatLng> pts = new ArrayList<LatLng>();
            for (int i = 0; i < temp.size(); i++) {
                if (temp.get(i).getLatitude() != 0 && temp.get(i).getLongitude() != 0) {
                    pts.add(new LatLng(temp.get(i).getLatitude(), temp.get(i).getLongitude
                            ()));
                }
            }
            // an area with fewer than three points is no polygon; skip it and draw the rest
            if (pts.size() < 3) {
                continue;
            }
            OverlayOptions polygonOption = new PolygonOptions()
                    .points(pts)
                    .stroke(new Stroke(5, getResources().getColor(R.color.trans)))
                    .fillColor(getResources().getColor(R.color.area_color));
            mBaiduMap.addOverlay(polygonOption);
        }
    }

    private void requestSchoolArea(String id) {
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        params.put("schoolId", id);
        ZnzHttpClient.post(this, "https://www.campus-homes.example/api/s/schoolAreaCoordinate", params, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                LogUtil.d(content);
                JSONObject jsonObject_token = JSON.parseObject(content);
                final int returnStatusCode = jsonObject_token.getIntValue("statusCode");
                // 20011 sends the user to log in again; any other non-zero status shows the
                // server's message as a toast.
                if (returnStatusCode == 20011) {
                    dataManager.againLogin(jsonObject_token.getString("message"), activity);
                } else if (returnStatusCode == 0) {
                    hideLoding();
                    // Both lists are emptied first so a repeated request does not add duplicate
                    // community entries or stale marker references.
                    if (schoolAreaModelList.size() > 0) {
                        schoolAreaModelList.clear();
                    }
                    if (communityAreaModelList.size() > 0) {
                        communityAreaModelList.clear();
                        communityMarkerList.clear();
                    }
                    // schoolAreaCount is parsed and only logged; drawing uses cityList and xList
                    // from the same coordinate object.
                    int areaCount = Integer.parseInt(jsonObject_token.getJSONObject("coordinate").getString
                            ("schoolAreaCount"));
                    LogUtil.e("areac:" + areaCount);
                    String temp = jsonObject_token.getString("coordinate");
                    CoordinateModel coordinateModel = JSON.parseObject(temp, CoordinateModel.class);
                    // cityList holds a list of areas, each a list of points, and becomes one
                    // polygon per area.
                    drawMulituSchoolArea(coordinateModel.getCityList());


                    // xList holds the community entries; drawCommunityCover then adds a marker for
                    // each one, or shows a toast if there are none.
                    communityAreaModelList.addAll(JSONObject.parseArray(jsonObject_token.getJSONObject
                            ("coordinate").getString("xList"), SchoolAreaModel.class));
                    drawCommunityCover();
                } else {
                    hideLoding();
                    dataManager.showToast(jsonObject_token.getString("message"));
                    LogUtil.d(jsonObject_token.getString("message"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // A failed request only prints the stack trace, and the school marker already
                // drawn stays on the map.
                error.printStackTrace();
            }

        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    private Bitmap getViewBitmap(View addViewContent) {

        addViewContent.setDrawingCacheEnabled(true);

        // A view created in code has no size until it is measured and laid out. UNSPECIFIED lets
        // it take its natural size from its content, and layout gives it those bounds so the
        // drawing cache is not empty.
        addViewContent.measure(
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));

        addViewContent.layout(0, 0,
                addViewContent.getMeasuredWidth(),
                addViewContent.getMeasuredHeight());

        addViewContent.buildDrawingCache();
        Bitmap cacheBitmap = addViewContent.getDrawingCache();
        // The bitmap built from the drawing cache is what BitmapDescriptorFactory turns into the
        // marker icon.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

        return bitmap;
    }

}
