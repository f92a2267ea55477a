/*
 * Shows one school on a Baidu map with its district polygons and nearby community markers, and
 * opens detail screens when markers are tapped. onCreate reads the school and community
 * coordinates from the launching Intent, draws the school marker, and then posts the school id to
 * the schoolAreaCoordinate endpoint. The response is parsed into area polygons and community
 * markers. The school marker's click listener is kept in a field because the community listener,
 * installed later, replaces it on the map and forwards non-community taps to it. Data lists and
 * markers are shared fields that are cleared and refilled on each successful response.
 */
package com.cyreto.studentupzm.activity.home.school;

import android.graphics.Bitmap;
import android.os.Bundle;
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
import com.cyreto.studentupzm.utils.ViewHolder;
import com.cyreto.studentupzm.views.cover.CoverCommunityView;
import com.cyreto.studentupzm.views.cover.CoverSchoolView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 描述 搜索学区
 */

public class SearchSchoolAreaActivity extends BaseListActivity<SchoolListModel> implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = "RecommendUsActivity";

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private String id;
    private String name;
    private String schoolLatitude;
    private String schoolLongitude;
    private String communityLatitude;
    private String communityLongitude;
    private LatLng mLatLng;
    private String type;
    private LocationClient mLocClient;

    /**
     * Each field is filled from the same server response. schoolAreaModelList is only cleared
     * there, while communityAreaModelList and communityMarkerList stay index-aligned: marker i was
     * built from model i.
     */
    private List<SchoolAreaModel> schoolAreaModelList = new ArrayList<>();
    private List<SchoolAreaModel> communityAreaModelList = new ArrayList<>();
    private List<Marker> communityMarkerList = new ArrayList<>();
    /**
     * Blocks a second CommunityDetailActivity launch from repeated taps. It is set on the first
     * launch and reset in onResume when the user comes back.
     */
    private boolean isGoToCommunityDetial;
    /**
     * Kept so the community listener can forward taps it does not handle. It is assigned in
     * drawSingleSchool before any network response can arrive.
     */
    private BaiduMap.OnMarkerClickListener schoolMarkerListener;
    boolean isFirstLoc = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. initMapSetting must run before loadDataFromServer, because the async
        // response calls drawCommunityCover, which dereferences schoolMarkerListener set during
        // initMapSetting.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_area);
        id = getIntent().getStringExtra("id");
        schoolLatitude = getIntent().getStringExtra("schoolLatitude");
        schoolLongitude = getIntent().getStringExtra("schoolLongitude");
        communityLatitude = getIntent().getStringExtra("communityLatitude");
        communityLongitude = getIntent().getStringExtra("communityLongitude");
        name = getIntent().getStringExtra("name");
        type = getIntent().getStringExtra("type");
        initializeNavigation();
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
        mMapView = ViewHolder.init(this,R.id.mapView);
    }

    /**
     * Starts the location client and sets zoom 18. The school marker is then drawn, which also
     * recentres the map on the community coordinates.
     */
    private void initMapSetting() {
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        mLocClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Asks the Baidu location client for a fix every 1000 ms, in bd09ll coordinates, until
        // onDestroy stops it.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
        mMapView.showZoomControls(false);
        MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(18);
        mBaiduMap.animateMapStatus(u);
        drawSingleSchool();
    }

    /**
     * Renders a CoverSchoolView to a bitmap and uses it as the school marker icon. The marker uses
     * zIndex 22, so it sits above the community markers, which use zIndex 1.
     */
    private void drawSingleSchool() {
        CoverSchoolView schoolCoverView = new CoverSchoolView(activity);
        schoolCoverView.setSchoolName(name);

        // The Intent extras must be numeric strings. A missing extra makes Double.parseDouble
        // throw NullPointerException, and a non-numeric one throws NumberFormatException, both
        // during onCreate.
        OverlayOptions ooA = new MarkerOptions().position(new LatLng(Double.parseDouble(schoolLatitude), Double.parseDouble(schoolLongitude))).icon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(schoolCoverView))).zIndex(22).draggable(false);
        final Marker mMarker = (Marker) mBaiduMap.addOverlay(ooA);
        // This listener only reacts to the school marker. It passes the name, id and type to
        // SchoolDetailActivity and ignores any other marker.
        mBaiduMap.setOnMarkerClickListener(schoolMarkerListener = new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (mMarker == marker) {
                    Bundle bundle = new Bundle();
                    bundle.putString("schoolName", name);
                    bundle.putString("schoolId", id);
                    bundle.putString("type", type);
                    gotoActivity(SchoolDetailActivity.class, bundle);
                }
                return false;
            }
        });
        // The camera centres on the community passed in, not on the school, so the school may be
        // off-centre at zoom 18.
        LatLng latLng = new LatLng(Double.parseDouble(communityLatitude), Double.parseDouble(communityLongitude));
        MapStatusUpdate u = MapStatusUpdateFactory
                .newLatLng(latLng);
        mBaiduMap.animateMapStatus(u);
    }


    /**
     * Shows the loading indicator before the request. With no network it hides the indicator and
     * toasts immediately, and the map keeps only the school marker.
     */
    @Override
    protected void loadDataFromServer() {
        super.loadDataFromServer();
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
        // Clears the launch guard so community markers become tappable again after returning from
        // CommunityDetailActivity.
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
        // Stops periodic location updates that were started in initMapSetting.
        mLocClient.stop();
        mMapView = null;
    }

    @Override
    protected void initializeData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Builds a single polygon from schoolAreaModelList.
     */
    private void drawSchoolArea() {
        List<LatLng> pts = new ArrayList<>();
        for (int i = 0; i < schoolAreaModelList.size(); i++) {
            // A point is skipped when either its latitude or its longitude is exactly 0.0. For
            // example, (30.5, 0.0) is dropped.
            if (!(schoolAreaModelList.get(i).getLatitude() == 0d || schoolAreaModelList.get(i).getLongitude() == 0d)) {
                pts.add(new LatLng(schoolAreaModelList.get(i).getLatitude(), schoolAreaModelList.get(i).getLongitude()));
            }
        }
        // At least three valid points are required to form a polygon. Otherwise a toast is shown
        // and nothing is drawn.
        if (pts.size() < 3) {
            dataManager.showToast("学区信息暂未录入");
        } else {
            OverlayOptions polygonOption = new PolygonOptions()
                    .points(pts)
                    .stroke(new Stroke(5, getResources().getColor(R.color.trans)))
                    .fillColor(getResources().getColor(R.color.area_color));
            mBaiduMap.addOverlay(polygonOption);
        }
    }

    private void drawCommunityCover() {
        // Community markers are placed when the server returned at least one community.
        if (communityAreaModelList.size() > 0) {
            // Clears the marker list before rebuilding it, so indexes keep matching
            // communityAreaModelList.
            if (communityMarkerList.size() > 0) {
                communityMarkerList.clear();
            }
            for (int i = 0; i < communityAreaModelList.size(); i++) {
                CoverCommunityView coverCommunityView = new CoverCommunityView(activity);
                coverCommunityView.setCommunityName(communityAreaModelList.get(i).getName());
                OverlayOptions oob = new MarkerOptions().position(new LatLng(communityAreaModelList.get(i).getLatitude(), communityAreaModelList.get(i).getLongitude())).icon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(coverCommunityView))).zIndex(1).draggable(false);
                Marker mMarker = (Marker) mBaiduMap.addOverlay(oob);
                communityMarkerList.add(mMarker);
            }
            // Replaces the school listener on the map. Taps on community markers are handled here,
            // and all other taps are delegated to schoolMarkerListener, so the school marker stays
            // clickable.
            mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    int position = -1;
                    // indexOf returns -1 for markers outside the community list, such as the
                    // school marker. Those fall through to the delegation below.
                    if (communityMarkerList.indexOf(marker) >= 0) {
                        position = communityMarkerList.indexOf(marker);
                        if (!isGoToCommunityDetial) {
                            if (communityMarkerList.get(position) == marker) {
                                Bundle bundle = new Bundle();
                                bundle.putString("name", communityAreaModelList.get(position).getName());
                                bundle.putString("id", communityAreaModelList.get(position).getItemId());
                                gotoActivity(CommunityDetailActivity.class, bundle);
                                isGoToCommunityDetial = true;
                            }
                        }
                        return false;
                    }
                    // If the school request succeeded but returned an empty community list, this
                    // listener is never installed and the school listener stays in place.
                    return schoolMarkerListener.onMarkerClick(marker);
                }

            });
        } else {
            dataManager.showToast("暂无小区信息");
        }
    }

    /**
     * Draws one polygon per inner list of cityList, using the same zero-coordinate filter as
     * drawSchoolArea. A null areaList only produces a toast.
     */
    private void drawMulituSchoolArea(List<List<SchoolAreaModel>> areaList) {
        if (areaList != null) {
            for (int j = 0; j < areaList.size(); j++) {
                List<SchoolAreaModel> temp = areaList.get(j);
                List<LatLng> pts = new ArrayList<>();
                for (int i = 0; i < temp.size(); i++) {
                    if (!(temp.get(i).getLatitude() == 0d || temp.get(i).getLongitude() == 0d)) {
                        pts.add(new LatLng(temp.get(i).getLatitude(), temp.get(i).getLongitude()));
                    }
                }
                // This check returns out of the whole loop. With areas [A(4 valid points), B(2),
                // C(5)], A is drawn, B triggers the toast, and C is never drawn.
                if (pts.size() < 3) {
                    dataManager.showToast("学区信息暂未录入");
                    return;
                } else {
                    OverlayOptions polygonOption = new PolygonOptions()
                            .points(pts)
                            .stroke(new Stroke(5, getResources().getColor(R.color.trans)))
                            .fillColor(getResources().getColor(R.color.area_color));
                    mBaiduMap.addOverlay(polygonOption);
                }
            }
        } else {
            dataManager.showToast("学区信息暂未录入");
        }
    }

    private List<SchoolListModel> chooserDataList = new ArrayList<>();

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Posts the access token and school id. The response handler runs later, after onCreate has
     * finished.
     */
    private void requestSchoolArea(final String id) {
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        params.put("schoolId", id);
        ZnzHttpClient.post(this, "https://www.school-map.example/api/s/schoolAreaCoordinate", params, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                LogUtil.d(content);
                JSONObject response = JSON.parseObject(content);
                int returnStatusCode = response.getIntValue("statusCode");
                // A statusCode of 20011 hands the server message to dataManager.againLogin. A code
                // of 0 takes the drawing path, and any other code only shows the message.
                if (returnStatusCode == 20011) {
                    hideLoding();
                    dataManager.againLogin(response.getString("message"), activity);
                } else if (returnStatusCode == 0) {
                    hideLoding();
                    // Clears the data lists before refilling them, so a repeated response does not
                    // append duplicates. Overlays already added to the map are not removed here.
                    if (schoolAreaModelList.size() > 0) {
                        schoolAreaModelList.clear();
                    }
                    if (communityAreaModelList.size() > 0) {
                        communityAreaModelList.clear();
                        communityMarkerList.clear();
                    }
                    // schoolAreaCount must be present and numeric, or Integer.parseInt throws
                    // inside the callback. The value is only logged.
                    int areaCount = Integer.parseInt(response.getJSONObject("coordinate").getString("schoolAreaCount"));
                    LogUtil.e("areac:" + areaCount);
                    String temp = response.getString("coordinate");
                    CoordinateModel coordinateModel = JSON.parseObject(temp, CoordinateModel.class);
                    // The polygons are drawn before the community list is filled, so a toast from
                    // drawMulituSchoolArea can appear before the community toast.
                    drawMulituSchoolArea(coordinateModel.getCityList());
                    // xList is parsed into the same SchoolAreaModel type as the polygon points,
                    // reusing its name, itemId and coordinates for community markers.
                    communityAreaModelList.addAll(JSONObject.parseArray(response.getJSONObject("coordinate").getString("xList"), SchoolAreaModel.class));
                    drawCommunityCover();
                } else {
                    hideLoding();
                    dataManager.showToast(response.getString("message"));
                    LogUtil.d(response.getString("message"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseString, Throwable error) {
                super.onFailure(statusCode, headers, responseString, error);
                hideLoding();
                error.printStackTrace();
            }
        });
    }

    /**
     * Turns an unattached view into a bitmap for a marker icon. The view is measured with
     * UNSPECIFIED specs, so it takes its natural content size.
     */
    private Bitmap getViewBitmap(View addViewContent) {
        addViewContent.setDrawingCacheEnabled(true);
        // Calling layout after measure is required. Without it the view has zero width and height,
        // and the drawing cache would be empty.
        addViewContent.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        addViewContent.layout(0, 0, addViewContent.getMeasuredWidth(),
                addViewContent.getMeasuredHeight());
        addViewContent.buildDrawingCache();
        Bitmap cacheBitmap = addViewContent.getDrawingCache();
        // Builds the returned bitmap from the drawing cache with Bitmap.createBitmap rather than
        // returning the cache bitmap directly.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
        return bitmap;

    }

}
