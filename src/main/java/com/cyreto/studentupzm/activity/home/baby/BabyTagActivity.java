/*
 * Lets the user pick up to four tags from a grid loaded from the server, shows the picks in four
 * bubbles, and submits them. onCreate sets up navigation and views, restores the bubble texts from
 * the temp data keys baby_tag1 to baby_tag4, then requests the tag list. When the list arrives,
 * initializeData matches the bubbles against it to mark tags checked and record their list
 * indices. Each grid tap writes the tag into a bubble chosen by a rotating counter and saves it
 * under that bubble's temp key, while the four position fields keep the chosen indices in pick
 * order. The done button joins the names at those indices with commas, posts them, and closes the
 * screen when the server returns status 0.
 */
package com.cyreto.studentupzm.activity.home.baby;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.base.BaseActivity;
import com.cyreto.studentupzm.adapter.baby.BabyTagAdapter;
import com.cyreto.studentupzm.bean.TagBean;
import com.cyreto.studentupzm.https.ZnzHttpClient;
import com.cyreto.studentupzm.https.ZnzHttpResponse;
import com.cyreto.studentupzm.utils.ImageNetwrokUtil;
import com.cyreto.studentupzm.utils.LogUtil;
import com.cyreto.studentupzm.utils.NetUtil;
import com.cyreto.studentupzm.utils.StringUtil;
import com.cyreto.studentupzm.utils.StudentUpUtil;
import com.cyreto.studentupzm.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class BabyTagActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = "RecommendUsActivity";

    /**
     * Bubbles showing the chosen tags in StringUtil.getTagFormat form. A tag counts as shown when
     * its formatted name equals a bubble's trimmed text, and both the selection guard and
     * initializeData rely on that comparison.
     */
    private TextView bub1, bub2, bub3, bub4;

    private GridView gvTag;
    private BabyTagAdapter adapter;
    /**
     * Tags from the server, appended by requestTag. The bubble position fields hold indices into
     * this list, so its order must not change while any position is held.
     */
    private List<TagBean> dataList = new ArrayList<TagBean>();
    private ImageView ivAver;

    /**
     * This counts accepted picks and starts at the number of restored tags once the list loads, so
     * the first pick fills the bubble after the restored ones.
     */
    private int index = 0;

    /**
     * Indices into dataList of the chosen tags, with -1 for an empty slot, kept in pick order.
     * initializeData sets them from the restored bubbles and onItemClick sets them from taps.
     * onClick reads them from bub1Position to bub4Position to build the submitted string,
     * separately from which bubble shows which text.
     */
    private int bub1Position = -1, bub2Position = -1, bub3Position = -1, bub4Position = -1;

    /**
     * Comma-joined tag names built in onClick and sent as the babyTag parameter.
     */
    private String babyTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_tag);
        // Views must exist before loadDataFromServer, because the response handler reads the
        // bubble texts and notifies the adapter through initializeData.
        initializeNavigation();
        initializeView();
        loadDataFromServer();
    }

    @Override
    protected void initializeNavigation() {
        super.initializeNavigation();
        setTitleName("添加标签");
        // The right navigation item, labelled 完成, is the submit control that onClick handles.
        nav_right.setVisibility(View.VISIBLE);
        nav_right.setOnClickListener(this);
        nav_right_tv.setText("完成");
    }

    @Override
    protected void initializeView() {

        gvTag = ViewHolder.init(this, R.id.gvTag);
        // The adapter is built over dataList while it is still empty. requestTag fills the list
        // later, and every change is followed by notifyDataSetChanged.
        adapter = new BabyTagAdapter(activity, dataList);
        gvTag.setAdapter(adapter);
        gvTag.setOnItemClickListener(this);

        bub1 = ViewHolder.init(this, R.id.bub1);
        bub1.setOnClickListener(this);
        bub2 = ViewHolder.init(this, R.id.bub2);
        bub2.setOnClickListener(this);
        bub3 = ViewHolder.init(this, R.id.bub3);
        bub3.setOnClickListener(this);
        bub4 = ViewHolder.init(this, R.id.bub4);
        bub4.setOnClickListener(this);

        ivAver = ViewHolder.init(this, R.id.ivAver);
        // Restores the last picks that onItemClick saved, so the grid can be matched against them
        // once the tag list arrives.
        bub1.setText(StringUtil.getTagFormat(dataManager.readTempData("baby_tag1")));
        bub2.setText(StringUtil.getTagFormat(dataManager.readTempData("baby_tag2")));
        bub3.setText(StringUtil.getTagFormat(dataManager.readTempData("baby_tag3")));
        bub4.setText(StringUtil.getTagFormat(dataManager.readTempData("baby_tag4")));

        // Each bubble gets the same 1000 ms as the delay below, after which tagAnim runs on all
        // four.
        StudentUpUtil.tagShow(bub1, 1000);
        StudentUpUtil.tagShow(bub4, 1000);
        StudentUpUtil.tagShow(bub2, 1000);
        StudentUpUtil.tagShow(bub3, 1000);
        // new Handler() binds to the looper of the thread running onCreate, so the Runnable runs
        // on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                StudentUpUtil.tagAnim(bub1);
                StudentUpUtil.tagAnim(bub2);
                StudentUpUtil.tagAnim(bub3);
                StudentUpUtil.tagAnim(bub4);
            }
        }, 1000);
        // Avatar image loaded from the temp data key head_img.
        ImageNetwrokUtil.getInstance(activity).setBitmap(dataManager.readTempData("head_img"), ivAver, true);
    }

    @Override
    protected void loadDataFromServer() {
        super.loadDataFromServer();
        showLoding();
        // The loading indicator is shown before this check. Without a network a toast appears,
        // the indicator is hidden and no request is made.
        if (NetUtil.isNetworkAvailable(activity)) {
            requestTag();
        } else {
            hideLoding();
            dataManager.showToast(R.string.NoSignalException);
        }
    }

    /**
     * Runs after the tag list has been appended. Each tag whose formatted name equals a bubble's
     * trimmed text is marked checked, and its index is stored in that bubble's position field. If
     * two tags share a name, the later index wins because the loop keeps overwriting. Example:
     * bubbles restored as A and B, with A at index 4 and B at index 0, give bub1Position 4 and
     * bub2Position 0.
     */
    @Override
    protected void initializeData() {

        for (int i = 0; i < dataList.size(); i++) {
            if (bub1.getText().toString().trim().equals(StringUtil.getTagFormat(dataList.get(i).getTagName()))) {
                dataList.get(i).setChecked(true);
                bub1Position = i;
            }
            if (bub2.getText().toString().trim().equals(StringUtil.getTagFormat(dataList.get(i).getTagName()))) {
                dataList.get(i).setChecked(true);
                bub2Position = i;
            }
            if (bub3.getText().toString().trim().equals(StringUtil.getTagFormat(dataList.get(i).getTagName()))) {
                dataList.get(i).setChecked(true);
                bub3Position = i;
            }
            if (bub4.getText().toString().trim().equals(StringUtil.getTagFormat(dataList.get(i).getTagName()))) {
                dataList.get(i).setChecked(true);
                bub4Position = i;
            }
        }

        // Counts matched bubbles rather than filled ones, and a bubble whose text matches no tag
        // is not counted. Example: bubbles 1 and 2 match, so index is 2; the next pick makes it 3
        // and writes to bub3.
        index = (bub1Position != -1 ? 1 : 0) + (bub2Position != -1 ? 1 : 0) + (bub3Position != -1 ? 1 : 0) + (bub4Position != -1 ? 1 : 0);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_right:
                // Names are appended in slot order and empty slots are skipped. A comma follows
                // each of the first three slots but not the fourth, so slots A, B, C, D give
                // A,B,C,D, while only A and C give A,C, with a trailing comma.
                babyTag = "";
                if (bub1Position != -1) {
                    babyTag = dataList.get(bub1Position).getTagName() + ",";
                }
                if (bub2Position != -1) {
                    babyTag = babyTag + dataList.get(bub2Position).getTagName() + ",";
                }
                if (bub3Position != -1) {
                    babyTag = babyTag + dataList.get(bub3Position).getTagName() + ",";
                }
                if (bub4Position != -1) {
                    babyTag = babyTag + dataList.get(bub4Position).getTagName();
                }
                LogUtil.e(babyTag);
                // The string is sent as built. No temp data is written here, since onItemClick
                // already saved each bubble's text.
                requestTagList(babyTag);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!bub1.getText().toString().trim().equals(StringUtil.getTagFormat(dataList.get(position).getTagName()))
                && !bub2.getText().toString().trim().equals(StringUtil.getTagFormat(dataList.get(position).getTagName()))
                && !bub3.getText().toString().trim().equals(StringUtil.getTagFormat(dataList.get(position).getTagName()))
                && !bub4.getText().toString().trim().equals(StringUtil.getTagFormat(dataList.get(position).getTagName()))) {
            // The bubble is chosen by index % 4: 1 goes to bub1, 2 to bub2, 3 to bub3 and 0 to
            // bub4. From index 4, a new tap makes 5, and 5 % 4 = 1 overwrites bub1 and the
            // baby_tag1 temp value.
            index++;
            switch (index % 4) {
                case 0:
                    bub4.setText(StringUtil.getTagFormat(dataList.get(position).getTagName()));
                    dataManager.saveTempData("baby_tag4", dataList.get(position).getTagName());
                    break;
                case 1:
                    bub1.setText(StringUtil.getTagFormat(dataList.get(position).getTagName()));
                    dataManager.saveTempData("baby_tag1", dataList.get(position).getTagName());
                    break;
                case 2:
                    bub2.setText(StringUtil.getTagFormat(dataList.get(position).getTagName()));
                    dataManager.saveTempData("baby_tag2", dataList.get(position).getTagName());
                    break;
                case 3:
                    bub3.setText(StringUtil.getTagFormat(dataList.get(position).getTagName()));
                    dataManager.saveTempData("baby_tag3", dataList.get(position).getTagName());
                    break;
            }

            // The branches below keep the chosen indices in pick order. When the slots after the
            // last held one are free, the tapped index goes into the slot right after it and that
            // tag's checked flag is flipped. A branch whose slot already holds the tapped index
            // flips the flag and clears the slot if the tag was checked.
            if (bub1Position == -1 && bub2Position == -1 && bub3Position == -1 && bub4Position == -1) {
                bub1Position = position;
                if (dataList.get(bub1Position).isChecked()) {
                    dataList.get(bub1Position).setChecked(false);
                } else {
                    dataList.get(bub1Position).setChecked(true);
                }
            } else if (bub1Position == position) {
                if (dataList.get(bub1Position).isChecked()) {
                    dataList.get(bub1Position).setChecked(false);
                    bub1Position = -1;
                } else {
                    dataList.get(bub1Position).setChecked(true);
                }
            } else if (bub2Position == -1 && bub3Position == -1 && bub4Position == -1) {
                bub2Position = position;
                if (dataList.get(bub2Position).isChecked()) {
                    dataList.get(bub2Position).setChecked(false);
                } else {
                    dataList.get(bub2Position).setChecked(true);
                }
            } else if (bub2Position == position) {
                if (dataList.get(bub2Position).isChecked()) {
                    dataList.get(bub2Position).setChecked(false);
                    bub2Position = -1;
                } else {
                    dataList.get(bub2Position).setChecked(true);
                }
            } else if (bub3Position == -1 && bub4Position == -1) {
                bub3Position = position;
                if (dataList.get(bub3Position).isChecked()) {
                    dataList.get(bub3Position).setChecked(false);
                } else {
                    dataList.get(bub3Position).setChecked(true);
                }
            } else if (bub3Position == position) {
                if (dataList.get(bub3Position).isChecked()) {
                    dataList.get(bub3Position).setChecked(false);
                    bub3Position = -1;
                } else {
                    dataList.get(bub3Position).setChecked(true);
                }
            } else if (bub4Position == -1) {
                bub4Position = position;
                if (dataList.get(bub4Position).isChecked()) {
                    dataList.get(bub4Position).setChecked(false);
                } else {
                    dataList.get(bub4Position).setChecked(true);
                }
            } else if (bub4Position == position) {
                if (dataList.get(bub4Position).isChecked()) {
                    dataList.get(bub4Position).setChecked(false);
                    bub4Position = -1;
                } else {
                    dataList.get(bub4Position).setChecked(true);
                }
            } else if (bub1Position == -1 && bub2Position != -1 && bub3Position != -1 && bub4Position != -1) {
                bub1Position = bub2Position;
                bub2Position = bub3Position;
                bub3Position = bub4Position;
                bub4Position = position;
                dataList.get(position).setChecked(true);
            } else if (bub1Position != -1 && bub2Position == -1 && bub3Position != -1 && bub4Position != -1) {
                bub2Position = bub3Position;
                bub3Position = bub4Position;
                bub4Position = position;
                dataList.get(position).setChecked(true);
            } else if (bub1Position != -1 && bub2Position != -1 && bub3Position == -1 && bub4Position != -1) {
                bub3Position = bub4Position;
                bub4Position = position;
                dataList.get(position).setChecked(true);
            } else if (bub1Position == -1 && bub2Position != -1 && bub3Position != -1 && bub4Position == -1) {
                bub1Position = bub2Position;
                bub2Position = bub3Position;
                bub3Position = -1;
                bub4Position = -1;
            } else if (bub1Position == -1 && bub2Position == -1 && bub3Position != -1 && bub4Position != -1) {
                bub1Position = bub3Position;
                bub2Position = bub4Position;
                bub3Position = position;
                dataList.get(position).setChecked(true);
                bub4Position = -1;
            } else if (bub1Position == -1 && bub2Position != -1 && bub3Position == -1 && bub4Position != -1) {
                bub1Position = bub2Position;
                bub2Position = bub4Position;
                bub3Position = position;
                dataList.get(position).setChecked(true);
                bub4Position = -1;
            } else if (bub1Position != -1 && bub2Position == -1 && bub3Position == -1 && bub4Position != -1) {
                bub2Position = bub4Position;
                bub3Position = position;
                dataList.get(position).setChecked(true);
                bub4Position = -1;
            } else if (bub1Position != -1 && bub2Position == -1 && bub3Position != -1 && bub4Position == -1) {
                bub2Position = bub3Position;
                bub3Position = -1;
                bub4Position = -1;
            } else if (bub1Position == -1 && bub2Position == -1 && bub3Position == -1 && bub4Position != -1) {
                bub1Position = bub4Position;
                bub2Position = position;
                dataList.get(position).setChecked(true);
                bub3Position = -1;
                bub4Position = -1;
            } else if (bub1Position == -1 && bub2Position == -1 && bub3Position != -1 && bub4Position == -1) {
                bub1Position = bub3Position;
                bub2Position = -1;
                bub3Position = -1;
                bub4Position = -1;
            } else if (bub1Position == -1 && bub2Position != -1 && bub3Position == -1 && bub4Position == -1) {
                bub1Position = bub2Position;
                bub2Position = -1;
                bub3Position = -1;
                bub4Position = -1;
            } else {
                // All four slots are held here, so the oldest pick in bub1 is unchecked and
                // dropped, the rest shift down, and the tap lands in bub4. Example: 3, 5, 7, 9
                // plus a tap on 2 becomes 5, 7, 9, 2, with 3 unchecked and 2 checked.
                if (dataList.get(bub1Position).isChecked()) {
                    dataList.get(bub1Position).setChecked(false);
                }
                bub1Position = bub2Position;
                bub2Position = bub3Position;
                bub3Position = bub4Position;
                bub4Position = position;
                dataList.get(bub4Position).setChecked(true);
            }
            // Redraws the grid so it shows the new checked flags.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取tag
     */
    private void requestTag() {
        // Requests the tag list with tagType 3 and the user's access token. Status 20011 passes
        // the server message to againLogin, 0 loads the list, and any other status shows the
        // message as a toast.
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        params.put("tagType", "3");
        ZnzHttpClient.post(this, "https://www.app-server.example/api/s/searchTagList", params, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                JSONObject jsonObject = JSON.parseObject(content);
                int returnStatusCode = jsonObject.getIntValue("statusCode");
                if (returnStatusCode == 20011) {
                    dataManager.againLogin(jsonObject.getString("message"), activity);
                } else if (returnStatusCode == 0) {
                    hideLoding();
                    // addAll appends to the list the adapter already holds, so a repeated load
                    // adds the tags again instead of replacing them. The loading indicator is
                    // also hidden when the request finishes.
                    dataList.addAll(JSONArray.parseArray(jsonObject.getString("tagList"), TagBean.class));
                    // Matches the restored bubbles against the newly appended tags and sets index.
                    initializeData();
                } else {
                    dataManager.showToast(jsonObject.getString("message"));
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoding();
            }
        });
    }

    /**
     * 添加Tag
     */
    private void requestTagList(String babytag) {
        // Posts the comma-joined names as babyTag with the access token. Status 0 shows a success
        // toast and closes the screen, 20011 goes to againLogin, and other statuses show the
        // server message. No loading indicator is shown for this request, so onFinish only
        // delegates.
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        params.put("babyTag", babytag);
        ZnzHttpClient.post(this, "https://www.app-server.example/api/s/updateTag.do", params, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                JSONObject jsonObject = JSON.parseObject(content);
                int returnStatusCode = jsonObject.getIntValue("statusCode");
                if (returnStatusCode == 20011) {
                    dataManager.againLogin(jsonObject.getString("message"), activity);
                } else if (returnStatusCode == 0) {
                    dataManager.showToast("添加成功");
                    finish();
                } else {
                    dataManager.showToast(jsonObject.getString("message"));
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

}
