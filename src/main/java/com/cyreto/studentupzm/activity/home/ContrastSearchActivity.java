/*
 * Runs a search screen that switches between school search and community search, sends each
 * non-blank query to a search service, lists the results, and keeps a local history of search
 * words. Typing fires the text watcher, which resets paging and calls requestSrearchList. The
 * reply fills schoolList or communityList behind the adapter that searchType selects. A tap on a
 * result branches on the intent's from value: it opens a school-area or detail screen, looks up a
 * community's school through requestSchoolByCommunityId, or saves the pick into one of the local
 * school or community tables and closes. Each result tap also stores the current word through
 * insertHistoryData, and the history list is reloaded from the database on create and on each
 * resume.
 */
package com.cyreto.studentupzm.activity.home;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.base.BaseListActivity;
import com.cyreto.studentupzm.activity.home.community.CommunityDetailActivity;
import com.cyreto.studentupzm.activity.home.school.PrimarySchoolDetaiActivity;
import com.cyreto.studentupzm.activity.home.school.SchoolAreaActivity;
import com.cyreto.studentupzm.activity.home.school.SchoolDetailActivity;
import com.cyreto.studentupzm.activity.home.school.SearchSchoolAreaActivity;
import com.cyreto.studentupzm.adapter.bbs.SearchHistoryAdapter;
import com.cyreto.studentupzm.adapter.community.CommunityAdapter;
import com.cyreto.studentupzm.adapter.school.ContrastSchoolAdapter;
import com.cyreto.studentupzm.bean.BaseModel;
import com.cyreto.studentupzm.bean.CommunityListModel;
import com.cyreto.studentupzm.bean.ContrastSchoolModel;
import com.cyreto.studentupzm.bean.SearchSchoolModel;
import com.cyreto.studentupzm.callback.ZNZSwitchCallBack;
import com.cyreto.studentupzm.dao.CommunityBean;
import com.cyreto.studentupzm.dao.CommunityDao;
import com.cyreto.studentupzm.dao.JuniorSchoolBean;
import com.cyreto.studentupzm.dao.JuniorSchoolDao;
import com.cyreto.studentupzm.dao.PrimarySchoolBean;
import com.cyreto.studentupzm.dao.PrimarySchoolDao;
import com.cyreto.studentupzm.dao.SearchHistoryBean;
import com.cyreto.studentupzm.dao.SearchHistoryDao;
import com.cyreto.studentupzm.dao.SeniorSchoolBean;
import com.cyreto.studentupzm.dao.SeniorSchoolDao;
import com.cyreto.studentupzm.https.ZnzHttpClient;
import com.cyreto.studentupzm.https.ZnzHttpResponse;
import com.cyreto.studentupzm.utils.LogUtil;
import com.cyreto.studentupzm.utils.StringUtil;
import com.cyreto.studentupzm.utils.ViewHolder;
import com.cyreto.studentupzm.views.znz.ZNZSwitch;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 对比搜索页面
 */
public class ContrastSearchActivity extends BaseListActivity<BaseModel> implements View.OnClickListener, ZNZSwitchCallBack {
    private static final String TAG = "RecommendUsActivity";
    private CommunityAdapter communityAdapter;
    private ContrastSchoolAdapter schoolAdapter;
    /**
     * Selects the result list and adapter: 1 means schools and 2 means communities. initializeView
     * and onSelectChoose only build an adapter for these two values.
     */
    private int searchType;//搜索类型
    /**
     * The result adapters are built over these lists, so clearing or filling them changes what
     * lvResult shows once notifyDataSetChanged runs. onSelectChoose wraps the same list objects in
     * a new adapter instead of replacing them.
     */
    private List<ContrastSchoolModel> schoolList = new ArrayList<>();
    private List<CommunityListModel> communityList = new ArrayList<>();
    /**
     * Refilled by each community-to-school lookup; only its first entry is read.
     */
    private List<SearchSchoolModel> searchList = new ArrayList<>();
    /**
     * History rows in newest-first order as rebuilt by queryHistoryData. historyAdapter holds this
     * same list object, so it must be refilled in place, never reassigned.
     */
    private List<SearchHistoryBean> dataHistoryList = new ArrayList<>();
    private SearchHistoryDao searchHistoryDao;
    private LinearLayout llSchool, llCommunity;
    private LinearLayout llResult, llHistory;
    private LinearLayout llHistoryTip, llClear;
    private ListView lvHistory, lvResult;
    private EditText etSearch;
    private ImageView ivClear;
    private ZNZSwitch swMode;
    private SearchHistoryAdapter<SearchHistoryBean> historyAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contrast_search);
        // searchType has to be read before initializeView, which picks the result adapter from it.
        searchType = getIntent().getIntExtra("searchType", 0);
        // A non-zero code preselects the switch tab at the end of initializeView.
        code = getIntent().getIntExtra("code", 0);
        from = getIntent().getIntExtra("from", 0);
        // The history DAO has to exist before initializeData, because its queryHistoryData call
        // reads from it.
        searchHistoryDao = new SearchHistoryDao(this);
        initializeNavigation();
        initializeView();
        initializeData();

    }

    @Override
    protected void initializeNavigation() {
        super.initializeNavigation();
        nav_title.setVisibility(View.GONE);
        nav_right.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the history each time the screen comes back to the front. On first start this
        // repeats the load that initializeData already did.
        queryHistoryData();
    }

    /**
     * 检查是否有历史记录
     */
    private void checkHistory() {
        // The "history" header row is shown only while at least one saved word exists.
        if (dataHistoryList.size() > 0) {
            llHistoryTip.setVisibility(View.VISIBLE);
        } else {
            llHistoryTip.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initializeView() {
        // These DAOs are created here, before any result tap can reach insertSchool or
        // insertCommunity.
        communityDao = new CommunityDao(activity);
        primarySchoolDao = new PrimarySchoolDao(activity);
        juniorSchoolDao = new JuniorSchoolDao(activity);
        seniorSchoolDao = new SeniorSchoolDao(activity);
        swMode = ViewHolder.init(this, R.id.swMode);
        swMode.setZnzSwitchCallBack(this);
        etSearch = ViewHolder.init(activity, R.id.et_bbs_search);
        ivClear = ViewHolder.init(activity, R.id.ivClear);
        ivClear.setOnClickListener(this);
        llSchool = ViewHolder.init(activity, R.id.llSchool);
        llSchool.setOnClickListener(this);
        llCommunity = ViewHolder.init(activity, R.id.llCommunity);
        llCommunity.setOnClickListener(this);
        llResult = ViewHolder.init(activity, R.id.llResult);
        llHistory = ViewHolder.init(activity, R.id.llHistory);
        lvHistory = ViewHolder.init(activity, R.id.lvHistory);
        lvHistory.setOnItemClickListener(this);
        lvResult = ViewHolder.init(activity, R.id.lvResult);
        lvResult.setOnItemClickListener(this);
        llHistoryTip = ViewHolder.init(activity, R.id.llHistoryTip);
        llClear = ViewHolder.init(activity, R.id.llClear);
        llClear.setOnClickListener(this);


        // Only the adapter for the current searchType is built, so lvResult starts with either the
        // school adapter or the community adapter.
        switch (searchType) {
            case 1:
                schoolAdapter = new ContrastSchoolAdapter(activity, schoolList);
                lvResult.setAdapter(schoolAdapter);
                break;
            case 2:
                communityAdapter = new CommunityAdapter(activity, communityList);
                lvResult.setAdapter(communityAdapter);
                break;
        }

        lvResult.setOnItemClickListener(this);
        // Zero keeps the switch's default tab.
        if (code != 0) {
            swMode.setChoose(code);
        }

    }

    @Override
    protected void loadDataFromServer() {
        super.loadDataFromServer();
    }

    @Override
    protected void initializeData() {
        // historyAdapter has to exist before queryHistoryData runs, because that method notifies
        // it.
        historyAdapter = new SearchHistoryAdapter(activity, dataHistoryList);
        lvHistory.setAdapter(historyAdapter);
        swMode.setTitleOne("学校搜索");
        swMode.setTitleTwo("小区搜索");

        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-blank trimmed word starts a new search. For example, typing "ab" clears
                // both lists, sets the page to 1 and requests page 1 with 30 rows of the current
                // searchType. Each keystroke sends a new request.
                if (!StringUtil.isBlank(etSearch.getText().toString().trim())) {
                    communityList.clear();
                    schoolList.clear();
                    currentPageIndex = 1;
                    requestSrearchList(etSearch.getText().toString().trim(), searchType, currentPageIndex, 30);
                } else {
                    // Blank text drops the results and shows the history panel again. Only the
                    // adapter that matches searchType is notified, since only that one is
                    // attached.
                    communityList.clear();
                    schoolList.clear();
                    llResult.setVisibility(View.GONE);
                    llHistory.setVisibility(View.VISIBLE);
                    switch (searchType) {
                        case 1:
                            schoolAdapter.notifyDataSetChanged();
                            break;
                        case 2:
                            communityAdapter.notifyDataSetChanged();
                            break;
                    }
                }
            }
        });

        queryHistoryData();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClear:
                // Clearing the text also runs the watcher's blank branch, which already swaps the
                // panels; the two calls after it repeat that swap.
                etSearch.setText("");
                llHistory.setVisibility(View.VISIBLE);
                llResult.setVisibility(View.GONE);
                break;
            case R.id.llClear:
                try {
                    // The list is reloaded after the delete so that it and the history header
                    // reflect the now-empty table.
                    searchHistoryDao.deleteAll();
                    queryHistoryData();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        super.onItemClick(parent, view, position, id);

        switch (parent.getId()) {
            case R.id.lvHistory:
                // Setting the text fires the text watcher, which runs a search for the chosen
                // history word.
                etSearch.setText(dataHistoryList.get(position).getWord());
                dataManager.moveCursorEnd(etSearch);
                break;
            case R.id.lvResult:
                // Result taps branch first on from: 0 opens a comparison flow, 1 opens a detail
                // screen and 3 saves the pick and closes. Any other value skips straight to the
                // history insert.
                switch (from) {
                    case 0://对比
                        switch (searchType) {
                            case 1://学校
                                // The school-area screen gets the id, coordinates, type and name
                                // under these keys. These are not the keys used for the detail
                                // screens in the from 1 branch.
                                Bundle bundle4 = new Bundle();
                                bundle4.putString("id", schoolList.get(position).getSchoolId());
                                bundle4.putString("latitude", schoolList.get(position).getLatitude());
                                bundle4.putString("longitude", schoolList.get(position).getLongitude());
                                bundle4.putString("type", schoolList.get(position).getSchoolType());
                                bundle4.putString("name", schoolList.get(position).getSchoolName());
                                gotoActivity(SchoolAreaActivity.class, bundle4);

                                break;
                            case 2://小区
                                // A community tap in comparison mode does not navigate at once. It
                                // first asks the server for that community's school and passes the
                                // community coordinates along.
                                requestSchoolByCommunityId(communityList.get(position).getCommunityId(), communityList.get(position).getLatitude(), communityList.get(position).getLongitude());
                                break;

                        }
                        break;
                    case 1://学校 小区
                        switch (searchType) {
                            case 1://学校
                                // The school type string must be numeric, or parseInt throws
                                // NumberFormatException. Type 1 opens the primary-school detail
                                // screen, types 2 and 3 share SchoolDetailActivity, and any other
                                // type opens nothing.
                                int type = Integer.parseInt(schoolList.get(position).getSchoolType());
                                Bundle bundle1 = new Bundle();
                                bundle1.putString("schoolId", schoolList.get(position).getSchoolId());
                                bundle1.putString("schoolName", schoolList.get(position).getSchoolName());
                                bundle1.putString("type", schoolList.get(position).getSchoolType());
                                switch (type) {
                                    case 1:
                                        gotoActivity(PrimarySchoolDetaiActivity.class, bundle1);
                                        break;
                                    case 2:
                                        gotoActivity(SchoolDetailActivity.class, bundle1);
                                        break;
                                    case 3:
                                        gotoActivity(SchoolDetailActivity.class, bundle1);
                                        break;
                                }

                                break;
                            case 2://小区
                                Bundle bundle = new Bundle();
                                bundle.putString("id", communityList.get(position).getCommunityId());
                                bundle.putString("name", communityList.get(position).getCommunityName());
                                gotoActivity(CommunityDetailActivity.class, bundle);
                                break;
                        }
                        break;
                    case 3://添加
                        switch (searchType) {
                            case 1:
                                // Saves the tapped school into the table for its numeric type and
                                // then closes the screen.
                                insertSchool(Integer.parseInt(schoolList.get(position).getSchoolType()), schoolList.get(position).getSchoolName(), schoolList.get(position).getSchoolId());
                                finish();

                                break;
                            case 2:

                                insertCommunity(communityList.get(position).getCommunityName(), communityList.get(position).getCommunityId());
                                finish();

                                break;
                        }
                        break;
                }
                // This runs for every result tap, including after finish(), because finish()
                // returns and the method continues. It stores the trimmed text in the search box,
                // not the name of the tapped item.
                insertHistoryData(etSearch.getText().toString().trim());
                historyAdapter.notifyDataSetChanged();
                checkHistory();
                break;
        }

    }

    /**
     * 小区查学校
     */

    private void requestSchoolByCommunityId(String communityId, final String latitude, final String longitude) {
        RequestParams params = new RequestParams();
        // The access token is sent with each request, along with the community whose schools are
        // wanted.
        params.put("accessToken", dataManager.getAccessToken());
        params.put("communityId", communityId);
        ZnzHttpClient.post(activity, "https://www.school-search.example/api/s/communityChoolCoordinates", params, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                super.onSuccess(statusCode, headers, binaryData);
                JSONObject response = JSON.parseObject(content);

                int code = response.getIntValue("statusCode");
                // Status 20011 hands the message to againLogin, 0 means success, and any other
                // value shows the server message as a toast.
                if (code == 20011) {
                    dataManager.againLogin(response.getString("message"), activity);
                } else if (code == 0) {
                    searchList.clear();
                    // The previous lookup is replaced, not appended to, by the parsed
                    // "coordinates" array.
                    searchList.addAll(JSONObject.parseArray(response.getString("coordinates"), SearchSchoolModel.class));
                    // An empty result ends the tap silently, with no navigation or message.
                    if (searchList.isEmpty()) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    // Only the first returned school is opened. Its own coordinates go under the
                    // school keys, next to the community coordinates that the tap captured.
                    bundle.putString("id", searchList.get(0).getSchoolId());
                    bundle.putString("schoolLatitude", searchList.get(0).getLatitude());
                    bundle.putString("schoolLongitude", searchList.get(0).getLongitude());
                    bundle.putString("communityLatitude", latitude);
                    bundle.putString("communityLongitude", longitude);
                    bundle.putString("name", searchList.get(0).getSchoolName());
                    bundle.putString("type", searchList.get(0).getSchoolType());
                    gotoActivity(SearchSchoolAreaActivity.class, bundle);
                } else {
                    dataManager.showToast(response.getString("message"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                // Failures get only the base response handling; nothing on this screen changes.
                super.onFailure(statusCode, headers, binaryData, error);
            }
        });
    }

    /**
     * 搜索联想
     */
    private void requestSrearchList(final String order, final int searchType, final int page, int rows) {
        RequestParams params = new RequestParams();
        // Numbers are sent as strings. For example, page 1 and rows 30 become "1" and "30".
        params.put("accessToken", dataManager.getAccessToken());
        params.put("searchWord", order);
        params.put("searchType", searchType + "");
        params.put("page", page + "");
        params.put("rows", rows + "");


        ZnzHttpClient.post(activity, "https://www.school-search.example/api/s/search", params, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                super.onSuccess(statusCode, headers, binaryData);
                JSONObject response = JSON.parseObject(content);
                // The status is read twice. 20011 goes to againLogin, 0 fills the results, and
                // anything else hides the loading state and shows the message.
                if (response.getIntValue("statusCode") == 20011) {
                    dataManager.againLogin(response.getString("message"), activity);
                } else if (response.getIntValue("statusCode") == 0) {
                    // The loading state is hidden here, and on errors and failures below.
                    hideLoding();
                    // A reply for a word that is no longer in the search box is ignored.
                    if (!order.equals(etSearch.getText().toString().trim())) {
                        return;
                    }
                    // The "results" field holds a JSON string with an "objects" array, which is
                    // parsed by the type captured when the request was sent.
                    JSONObject data = JSON.parseObject(response.getString("results"));
                    // A REFRESH state replaces the lists. Any other scroll state appends, so a
                    // later page extends what is already shown.
                    if (scrollState == BaseListActivity.STATE.REFRESH) {
                        communityList.clear();
                        schoolList.clear();
                    }
                    // A successful reply for the current word always switches from the history
                    // panel to the result panel, even when it has no rows.
                    llResult.setVisibility(View.VISIBLE);
                    llHistory.setVisibility(View.GONE);
                    switch (searchType) {
                        case 1://学校
                            schoolList.addAll(JSONObject.parseArray(data.getString("objects"), ContrastSchoolModel.class));
                            schoolAdapter.notifyDataSetChanged();
                            // An empty list after the add shows the no-data view; otherwise that
                            // view is hidden.
                            if (schoolList.size() <= 0) {
                                showNoDate();
                            } else {
                                hideNoDate();
                            }
                            break;
                        case 2://小区
                            communityList.addAll(JSONObject.parseArray(data.getString("objects"), CommunityListModel.class));
                            communityAdapter.notifyDataSetChanged();
                            if (communityList.size() <= 0) {
                                showNoDate();
                            } else {
                                hideNoDate();
                            }
                            break;
                    }

                } else {
                    hideLoding();
                    dataManager.showToast(response.getString("message"));
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                super.onFailure(statusCode, headers, binaryData, error);
                hideLoding();
            }
        });
    }


    @Override
    public void onSelectChoose(int index) {
        // Changing tabs restarts paging at page 1.
        currentPageIndex = 1;
        switch (index) {
            case 1:
                // setText runs the text watcher while searchType still holds the old value, so the
                // old adapter is notified and the history panel is shown before the switch.
                etSearch.setText("");
                searchType = 1;
                // A fresh adapter is built over the same list object each time a tab is chosen.
                schoolAdapter = new ContrastSchoolAdapter(activity, schoolList);
                lvResult.setAdapter(schoolAdapter);
                break;
            case 2:
                etSearch.setText("");
                searchType = 2;
                communityAdapter = new CommunityAdapter(activity, communityList);
                lvResult.setAdapter(communityAdapter);
                break;
        }
    }


    private void insertHistoryData(String word) {
        // The word itself serves as the row id, so searching the same word again matches its
        // earlier row.
        SearchHistoryBean dataBean = new SearchHistoryBean();
        dataBean.setId(word);
        dataBean.setWord(word);
        dataBean.setType("bbs");

        try {
            // An existing word is deleted and saved again, which moves it to the end of the table
            // and so to the top of the reversed list.
            if (searchHistoryDao.isExist("id", dataBean.getId())) {
                searchHistoryDao.deleteById("id", dataBean.getId());
                searchHistoryDao.save(dataBean);
            } else {
                // The table is capped at 10 words. With 10 stored, a new word first removes the
                // first row that queryAll returns, so the count stays 10.
                if (searchHistoryDao.countOf() >= 10) {
                    searchHistoryDao.delete(searchHistoryDao.queryAll().get(0));
                }
                searchHistoryDao.save(dataBean);
            }
            // Logs the row count after the change. Database errors are only logged, and the
            // history shown on screen is not reloaded here.
            LogUtil.d("数据库长度：" + searchHistoryDao.countOf());
        } catch (SQLException e) {
            e.printStackTrace();
            LogUtil.e("db sql exception", e.toString());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("db exception", e.toString());
        }
    }

    private void queryHistoryData() {
        // The list is cleared in place so that historyAdapter keeps pointing at the same object.
        if (dataHistoryList.size() > 0) {
            dataHistoryList.clear();
        }
        // If queryAll returns null, the list stays empty and neither the adapter nor the header is
        // refreshed.
        List<SearchHistoryBean> tempList = searchHistoryDao.queryAll();
        if (tempList != null) {
            if (tempList.size() > 0) {
                // Copies the rows in reverse order. For example, rows [a, b, c] become [c, b, a],
                // so the most recently saved word is listed first.
                for (int i = tempList.size() - 1; i >= 0; i--) {
                    dataHistoryList.add(tempList.get(i));
                }
            }
            historyAdapter.notifyDataSetChanged();
            checkHistory();
        }


    }

    /**
     * DAOs for the local tables that receive picks in add mode (from 3), one per school type plus
     * communities.
     */
    private PrimarySchoolDao primarySchoolDao;
    private JuniorSchoolDao juniorSchoolDao;
    private SeniorSchoolDao seniorSchoolDao;
    private CommunityDao communityDao;
    /**
     * Tab index from the intent; zero means none is preselected.
     */
    private int code;
    private int from;//0 对比  1 学校 小区

    /**
     * 收藏学校
     */
    private void insertSchool(int num, String schoolName, String schoolId) {
        // num is the school type: 1 goes to the primary table, 2 to the junior table and 3 to the
        // senior table. Other values save nothing.
        switch (num) {
            case 1:
                PrimarySchoolBean primarySchoolBean = new PrimarySchoolBean();
                primarySchoolBean.setSchoolName(schoolName);
                primarySchoolBean.setSchoolId(schoolId);
                try {
                    // Each table is keyed by schoolId. A repeated school is deleted and saved
                    // again instead of added twice.
                    if (primarySchoolDao.isExist("schoolId", primarySchoolBean.getSchoolId())) {
                        primarySchoolDao.deleteById("schoolId", primarySchoolBean.getSchoolId());
                        primarySchoolDao.save(primarySchoolBean);
                    } else {
                        // Each school table holds at most 10 rows. When it is full, the first row
                        // from queryAll is removed before the save.
                        if (primarySchoolDao.countOf() >= 10) {
                            primarySchoolDao.delete(primarySchoolDao.queryAll().get(0));
                        }
                        primarySchoolDao.save(primarySchoolBean);
                    }
                } catch (SQLException e) {
                    // Errors are only printed. The caller still finishes the screen whether or not
                    // the save worked.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                JuniorSchoolBean juniorSchoolBean = new JuniorSchoolBean();
                juniorSchoolBean.setSchoolName(schoolName);
                juniorSchoolBean.setSchoolId(schoolId);
                try {
                    // Same replace-or-cap rule as the primary table, applied to the junior table.
                    if (juniorSchoolDao.isExist("schoolId", juniorSchoolBean.getSchoolId())) {
                        juniorSchoolDao.deleteById("schoolId", juniorSchoolBean.getSchoolId());
                        juniorSchoolDao.save(juniorSchoolBean);
                    } else {
                        if (juniorSchoolDao.countOf() >= 10) {
                            juniorSchoolDao.delete(juniorSchoolDao.queryAll().get(0));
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
                    // Same replace-or-cap rule, applied to the senior table.
                    if (seniorSchoolDao.isExist("schoolId", seniorSchoolBean.getSchoolId())) {
                        seniorSchoolDao.deleteById("schoolId", seniorSchoolBean.getSchoolId());
                        seniorSchoolDao.save(seniorSchoolBean);
                    } else {
                        if (seniorSchoolDao.countOf() >= 10) {
                            seniorSchoolDao.delete(seniorSchoolDao.queryAll().get(0));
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

    /**
     * 收藏小区
     */
    private void insertCommunity(String communityName, String communityId) {
        // Only the name and id of the tapped community are stored.
        CommunityBean communityBean = new CommunityBean();
        communityBean.setCommunityName(communityName);
        communityBean.setCommunityId(communityId);
        try {
            // Keyed by communityId, with the same rule as the school tables: a repeated id is
            // deleted and saved again, and at 10 rows the first row from queryAll is removed.
            if (communityDao.isExist("communityId", communityBean.getCommunityId())) {
                communityDao.deleteById("communityId", communityBean.getCommunityId());
                communityDao.save(communityBean);
            } else {
                if (communityDao.countOf() >= 10) {
                    communityDao.delete(communityDao.queryAll().get(0));
                }
                communityDao.save(communityBean);
            }
        } catch (SQLException e) {
            // Errors are only printed, and the caller closes the screen either way.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
