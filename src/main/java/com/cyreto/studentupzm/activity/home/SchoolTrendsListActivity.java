/*
 * Lists blackboard posts in two ListViews that share one dataList. data_listview is paged and
 * filtered by a tag chosen from a slide-down panel. lvSchoolTrends shows search results for the
 * text typed into etSearch. Each success callback shows one list and hides the other, so the
 * visible list reflects the last response applied. The nav_right button toggles the tag panel and
 * clears the search text, and the TextWatcher then reloads the tagged list. The four panel labels
 * map to tag codes sent as "tagType".
 */
package com.cyreto.studentupzm.activity.home;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.base.BaseListActivity;
import com.cyreto.studentupzm.adapter.home.HomeBlackboardNewAdapter;
import com.cyreto.studentupzm.adapter.school.SchoolTrendAdapter;
import com.cyreto.studentupzm.bean.BlackboardModelNew;
import com.cyreto.studentupzm.common.Constants;
import com.cyreto.studentupzm.https.ZnzHttpClient;
import com.cyreto.studentupzm.https.ZnzHttpResponse;
import com.cyreto.studentupzm.utils.NetUtil;
import com.cyreto.studentupzm.utils.StringUtil;
import com.cyreto.studentupzm.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class SchoolTrendsListActivity extends BaseListActivity<BlackboardModelNew> implements View.OnClickListener {
    /**
     * adapter1 drives lvSchoolTrends (search results) and adapter drives data_listview (tagged,
     * paged list); both wrap the same dataList.
     */
    private HomeBlackboardNewAdapter adapter1;
    private HomeBlackboardNewAdapter adapter;
    private EditText etSearch;
    private ListView lvTagType;
    private LinearLayout llTagList;
    private SchoolTrendAdapter tagAdapter;
    private List<String> tagList = new ArrayList<>();
    private int tagPanelState = -1;    //存储选项卡的状态，1：打开，-1：关闭
    private View darkView;
    private ListView lvSchoolTrends;
    /**
     * Server tag code for the selected panel entry; it stays null until a tag is picked.
     */
    private String tagType;
    private LinearLayout llNoSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_trends);
        // Panel labels; their order must match the position-to-tagType switch in onItemClick.
        tagList.add("入学须知");
        tagList.add("面试真题");
        tagList.add("招生简章");
        tagList.add("名校动态");
        initializeNavigation();
        initializeData();
        // loadDataFromServer runs before initializeView here; its success callback uses adapter
        // and lvSchoolTrends, which initializeView assigns.
        loadDataFromServer();
        initializeView();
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
        llNoSearch = (LinearLayout) ViewHolder.init(this, R.id.llNoSearch);
        lvSchoolTrends = (ListView) ViewHolder.init(this, R.id.lvSchoolTrends);
        etSearch = (EditText) ViewHolder.init(this, R.id.etSearch);
        lvTagType = (ListView) ViewHolder.init(this, R.id.lvTagType);
        lvTagType.setOnItemClickListener(this);
        llTagList = (LinearLayout) ViewHolder.init(this, R.id.llTagList);
        darkView = ViewHolder.init(this, R.id.darkView);
        darkView.setOnClickListener(this);
        tagAdapter = new SchoolTrendAdapter(this, tagList);
        lvTagType.setAdapter(tagAdapter);
        adapter = new HomeBlackboardNewAdapter(context, dataList, 2);
        data_listview.setAdapter(adapter);
        // Blank text reloads the tagged list and any other text runs a search; adapter1 is
        // assigned after this registration, and the watcher only fires on later edits.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so each keystroke issues a request. The list is cleared
                // first so the old entries are not shown while the request runs.
                llNoSearch.setVisibility(View.GONE);
                if (dataList.size() > 0) {
                    dataList.clear();
                    adapter.notifyDataSetChanged();
                    adapter1.notifyDataSetChanged();
                }
                // The branch is chosen on trimmed text, so typing only spaces reloads the tagged
                // list at currentPageIndex as it stands rather than at page 1.
                if (StringUtil.isBlank(s.toString().trim())) {
                    requestBlackboard(currentPageIndex, Constants.PAGE_SIZE, tagType);
                } else {
                    requestBlackboardSearch(s.toString().trim());
                }
                // data_listview stays hidden until a requestBlackboard success makes it visible
                // again; a search success leaves it hidden.
                data_listview.setVisibility(View.GONE);
            }
        });
        adapter1 = new HomeBlackboardNewAdapter(context, dataList, 2);
        lvSchoolTrends.setAdapter(adapter1);
        lvSchoolTrends.setOnItemClickListener(this);
    }

    @Override
    protected void loadDataFromServer() {
        super.loadDataFromServer();

        if (NetUtil.isNetworkAvailable(this)) {
            // Clearing before the request keeps entries from an earlier load out of the new
            // results whatever scrollState is.
            if (dataList.size() > 0) {
                dataList.clear();
            }
            requestBlackboard(currentPageIndex, Constants.PAGE_SIZE, tagType);
        } else {
            dataManager.showToast(R.string.NoSignalException);
        }
    }

    @Override
    protected void initializeData() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        Bundle bundle = null;
        switch (parent.getId()) {
            case R.id.lvTagType:
                llTagList.setVisibility(View.GONE);
                tagPanelState = -1;
                // Panel positions 0 to 3 map to tag codes 1, 2, 4 and 5; any other position keeps
                // the previous tagType.
                switch (position) {
                    case 0:
                        tagType = "1";
                        break;
                    case 1:
                        tagType = "2";
                        break;
                    case 2:
                        tagType = "4";
                        break;
                    case 3:
                        tagType = "5";
                        break;
                }
                // A new tag restarts at page 1 with an empty list, so its results never mix with
                // the previous tag's pages.
                if (dataList.size() > 0) {
                    dataList.clear();
                }
                currentPageIndex = 1;
                requestBlackboard(currentPageIndex, Constants.PAGE_SIZE, tagType);
                break;
            case R.id.data_listview:
                bundle = new Bundle();
                // data_listview rows map to dataList at position - 1, while lvSchoolTrends rows
                // below use position directly; the first post is position 1 here but 0 there.
                // Every "*" is stripped from the url before it goes to BlackboardWebActivity.
                bundle.putString("title", dataList.get(position - 1).getTitle());
                bundle.putString("url", dataList.get(position - 1).getUrl().replace("*", ""));
                bundle.putString("coverImage", dataList.get(position - 1).getCoverImage());
                bundle.putString("id", dataList.get(position - 1).getBlackboardId());
                bundle.putString("digest", dataList.get(position - 1).getDigest());
                gotoActivity(BlackboardWebActivity.class, bundle);
                break;
            case R.id.lvSchoolTrends:
                bundle = new Bundle();
                bundle.putString("title", dataList.get(position).getTitle());
                bundle.putString("url", dataList.get(position).getUrl().replace("*", ""));
                bundle.putString("coverImage", dataList.get(position).getCoverImage());
                bundle.putString("id", dataList.get(position).getBlackboardId());
                bundle.putString("digest", dataList.get(position).getDigest());
                gotoActivity(BlackboardWebActivity.class, bundle);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nav_right:
                // Only the states 1 and -1 are handled, and each tap flips between them.
                if (tagPanelState == -1) {
                    llTagList.setVisibility(View.VISIBLE);
                    tagPanelState = 1;
                } else if (tagPanelState == 1) {
                    llTagList.setVisibility(View.GONE);
                    tagPanelState = -1;
                }
                // Clearing non-blank search text fires the TextWatcher, which then reloads the
                // tagged list.
                if (!StringUtil.isBlank(etSearch.getText().toString().trim())) {
                    etSearch.setText("");
                }
                break;
            case R.id.darkView:
                // Tapping darkView closes the panel without changing tagType or reloading.
                llTagList.setVisibility(View.GONE);
                tagPanelState = -1;
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void requestBlackboard(int page, int rows, String type) {
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        // "type" is fixed at 1 for both list and search requests; "tagType" filters by the
        // selected tag.
        params.put("type", "1");
        params.put("page", page + "");
        params.put("rows", rows + "");
        params.put("tagType", type);
        ZnzHttpClient.post(this, "https://www.campus-app.example/api/s/backboardList", params, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                JSONObject json = JSON.parseObject(content);
                int returnStatusCode = json.getIntValue("statusCode");
                if (returnStatusCode == 20011) {
                    dataManager.againLogin(json.getString("message"), activity);
                } else if (returnStatusCode == 0) {
                    hideLoding();
                    // The paged payload sits under the "dataList" key as an object holding
                    // "objects" and "pageSum".
                    JSONObject pageJson = JSON.parseObject(json.getString("dataList"));
                    // A tagged-list response switches the display from search results back to
                    // data_listview.
                    data_listview.setVisibility(View.VISIBLE);
                    lvSchoolTrends.setVisibility(View.GONE);
                    // Only a refresh clears here; load-more appends the next page.
                    if (scrollState == STATE.REFRESH) {
                        dataList.clear();
                    }
                    dataList.addAll(JSONObject.parseArray(pageJson.getString("objects"), BlackboardModelNew.class));
                    stopRefreshOrLoadmore();
                    adapter.notifyDataSetChanged();

                    // The no-data view follows the list size after appending, and it is also shown
                    // when pageSum is 0.
                    if (dataList.size() <= 0) {
                        showNoDate();
                    } else {
                        hideNoDate();
                    }

                    String count = pageJson.getString("pageSum");
                    // A blank pageSum counts as 0 pages: pageCount becomes 0, the no-data view
                    // shows, and load-more is disabled because 1 < 0 is false.
                    if (StringUtil.isBlank(count)) {
                        count = "0";
                    }
                    int pageCount = Integer.parseInt(count);
                    if (pageCount == 0) {
                        showNoDate();
                    }
                    // Load-more stays on while the requested page is below pageCount, e.g. on for
                    // page 2 of 3 and off for page 3 of 3.
                    if (page < pageCount) {
                        data_listview.setPullLoadEnable(true);
                    } else {
                        data_listview.setPullLoadEnable(false);
                    }
                } else {
                    dataManager.showToast(json.getString("message"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void requestBlackboardSearch(final String text) {
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        params.put("type", "1");
        // Search asks for a single page of up to 1000 rows, so its results are not paged.
        params.put("page", "1");
        params.put("rows", "1000");
        params.put("schoolName", text);
        ZnzHttpClient.post(this, "https://www.campus-app.example/api/s/backboardList", params, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                JSONObject json = JSON.parseObject(content);
                int returnStatusCode = json.getIntValue("statusCode");
                if (returnStatusCode == 20011) {
                    dataManager.againLogin(json.getString("message"), activity);
                } else if (returnStatusCode == 0) {
                    // Drops responses for outdated text: after typing "ab" then "abc", the "ab"
                    // response returns here and only the "abc" response fills the list.
                    if (!text.equals(etSearch.getText().toString().trim())) {
                        return;
                    }
                    JSONObject pageJson = JSON.parseObject(json.getString("dataList"));
                    // Search results appear in lvSchoolTrends, not in the pull list.
                    data_listview.setVisibility(View.GONE);
                    lvSchoolTrends.setVisibility(View.VISIBLE);
                    // Replaces dataList with the results for the current search text.
                    dataList.clear();
                    dataList.addAll(JSONObject.parseArray(pageJson.getString("objects"), BlackboardModelNew.class));
                    stopRefreshOrLoadmore();
                    adapter1.notifyDataSetChanged();
                    // llNoSearch shows only when the current search matches nothing; the
                    // TextWatcher hides it again on each edit.
                    if (dataList.size() <= 0) {
                        llNoSearch.setVisibility(View.VISIBLE);
                    } else {
                        llNoSearch.setVisibility(View.GONE);
                    }
                } else {
                    dataManager.showToast(json.getString("message"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    @Override
    protected void refreshOrLoadmore(int currentPageIndex, STATE scrollState) {
        super.refreshOrLoadmore(currentPageIndex, scrollState);
        // Pull refresh and load-more reuse the current tagType, so paging stays within the chosen
        // tag.
        if (NetUtil.isNetworkAvailable(activity)) {
            requestBlackboard(currentPageIndex, Constants.PAGE_SIZE, tagType);
        } else {
            Toast.makeText(context, R.string.NoSignalException, Toast.LENGTH_SHORT).show();
        }
    }
}
