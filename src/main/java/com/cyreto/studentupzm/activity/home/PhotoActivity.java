/*
 * Shows a grid of album photos for a school or a community, picked by the "imageType" extra ("1"
 * or "2"), with the "id" extra as that school or community id. onCreate reads the extras and sets
 * up the views. loadDataFromServer then posts to the matching album-list endpoint. On status 0 the
 * callback fills photoList and imageList from "albumList" and calls initializeData, which binds a
 * fresh adapter and switches between the grid and the no-data view. Tapping a cell opens
 * ImageShowActivity with imageList and the tapped position.
 */
package com.cyreto.studentupzm.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.base.BaseActivity;
import com.cyreto.studentupzm.activity.common.ImageShowActivity;
import com.cyreto.studentupzm.adapter.PhotoAllAdapter;
import com.cyreto.studentupzm.bean.PhotoModel;
import com.cyreto.studentupzm.bean.PutExtraImageUrlModel;
import com.cyreto.studentupzm.https.ZnzHttpClient;
import com.cyreto.studentupzm.https.ZnzHttpResponse;
import com.cyreto.studentupzm.utils.NetUtil;
import com.cyreto.studentupzm.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 学校相册和社区相册
 */

public class PhotoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = "RecommendUsActivity";

    private GridView gvPhoto;

    private TextView tvNoData;

    private PhotoAllAdapter adapter;

    /**
     * Backs the grid adapter; each load refills it from the server's "albumList".
     */
    private List<PhotoModel> photoList = new ArrayList<>();

    /**
     * Holds each photo's access name in photoList order, so one grid position indexes both lists.
     */
    private List<String> imageList = new ArrayList<>();

    //判断是学校相册还是社区相册，1：学校相册，2：社区相册
    private int imageType;

    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        // The extra is read as a string; parseInt throws NumberFormatException if it is missing or
        // not a decimal number, and any number other than 1 or 2 starts no request.
        imageType = Integer.parseInt(getIntent().getStringExtra("imageType"));
        id = getIntent().getStringExtra("id");
        initializeNavigation();
        initializeView();
        loadDataFromServer();
    }

    @Override
    protected void initializeNavigation() {
        super.initializeNavigation();
        setTitleName("相册");
    }

    @Override
    protected void initializeView() {
        gvPhoto = (GridView) ViewHolder.init(this, R.id.gvPhoto);
        tvNoData = (TextView) ViewHolder.init(this, R.id.tvNoData);
        gvPhoto.setOnItemClickListener(this);
    }

    @Override
    protected void loadDataFromServer() {
        super.loadDataFromServer();
        // The loading indicator is shown before the network check; an imageType that matches no
        // case sends no request.
        showLoding();
        if (NetUtil.isNetworkAvailable(activity)) {
            switch (imageType) {
                case 1:
                    requestSchoolPhoto(id);
                    break;
                case 2:
                    requestCommunityPhoto(id);
                    break;
            }
        } else {
            dataManager.showToast(R.string.NoSignalException);
        }
    }

    @Override
    protected void initializeData() {
        // Runs after each successful load; an albumList with zero items shows the no-data view and
        // hides the grid.
        if (photoList.size() == 0) {
            showNoDate();
            gvPhoto.setVisibility(View.GONE);
        } else {
            gvPhoto.setVisibility(View.VISIBLE);
        }
        // A new adapter is built on every call, wrapping the same photoList instance that the
        // callbacks refill.
        adapter = new PhotoAllAdapter(activity, photoList);
        gvPhoto.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is the grid index and is passed with imageList so the viewer opens at the
        // tapped photo; this relies on imageList being filled in photoList order.
        Intent pushImageShow = new Intent(context, ImageShowActivity.class);
        pushImageShow.putExtra("image_urls", new PutExtraImageUrlModel(imageList, null, position));
        startActivity(pushImageShow);
        overridePendingTransition(0, 0);
    }

    private void requestSchoolPhoto(final String id) {
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        params.put("schoolId", id);
        ZnzHttpClient.post(activity, "https://www.campus-app.example/api/s/schoolAlbumList", params, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // content is a field of ZnzHttpResponse, read after super.onSuccess has run; the
                // "statusCode" read next is the server's JSON field, separate from the HTTP
                // statusCode parameter.
                JSONObject json = JSON.parseObject(content);
                int returnStatusCode = json.getIntValue("statusCode");
                // 20011 passes the server message to dataManager.againLogin, 0 is success, and any
                // other value is shown as a toast.
                if (returnStatusCode == 20011) {
                    hideLoding();
                    dataManager.againLogin(json.getString("message"), activity);
                } else if (returnStatusCode == 0) {
                    // Clearing first makes a reload replace the album instead of appending to it.
                    if (photoList.size() > 0) {
                        photoList.clear();
                    }
                    hideLoding();
                    photoList.addAll(JSONObject.parseArray(json.getString("albumList"), PhotoModel.class));
                    // imageList is built in the same loop order as photoList, which onItemClick
                    // depends on.
                    for (PhotoModel photoModel : photoList) {
                        imageList.add(photoModel.getAccessName());
                    }
                    initializeData();
                } else {
                    hideLoding();
                    dataManager.showToast(json.getString("message"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }
        });
    }

    private void requestCommunityPhoto(final String communityId) {
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        params.put("communityId", communityId);
        ZnzHttpClient.post(activity, "https://www.campus-app.example/api/s/communityAlbumList", params, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                JSONObject json = JSON.parseObject(content);
                int returnStatusCode = json.getIntValue("statusCode");
                // Same flow as requestSchoolPhoto with communityId as the key, except that this
                // callback does not call hideLoding on status 20011 or on other non-zero statuses.
                if (returnStatusCode == 20011) {
                    dataManager.againLogin(json.getString("message"), activity);
                } else if (returnStatusCode == 0) {
                    if (photoList.size() > 0) {
                        photoList.clear();
                    }
                    hideLoding();
                    photoList.addAll(JSONObject.parseArray(json.getString("albumList"), PhotoModel.class));
                    for (PhotoModel photoModel : photoList) {
                        imageList.add(photoModel.getAccessName());
                    }
                    initializeData();
                } else {
                    dataManager.showToast(json.getString("message"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }
        });
    }
}
