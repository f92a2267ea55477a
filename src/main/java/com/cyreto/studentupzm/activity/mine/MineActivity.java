/*
 * Profile screen that shows the cached avatar, nickname, gender icon and four tag bubbles, and
 * links to the other personal screens. Profile values come from dataManager.readTempData:
 * initializeData reads them at creation and onResume reads them again each time the screen comes
 * back. A server request for unread counts shows or hides the ivRemind badge, and tapping the
 * message entry also hides it. The screen finishes only after two back presses within two seconds.
 * Analytics page tracking starts in onResume and ends in onPause.
 */
package com.cyreto.studentupzm.activity.mine;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.base.BaseActivity;
import com.cyreto.studentupzm.activity.home.ContrastListActivity;
import com.cyreto.studentupzm.activity.home.baby.BabyTagActivity;
import com.cyreto.studentupzm.activity.message.MessageActivity;
import com.cyreto.studentupzm.activity.setting.SettingActivity;
import com.cyreto.studentupzm.common.DataManager;
import com.cyreto.studentupzm.https.ZnzHttpClient;
import com.cyreto.studentupzm.https.ZnzHttpResponse;
import com.cyreto.studentupzm.utils.ImageNetwrokUtil;
import com.cyreto.studentupzm.utils.NetUtil;
import com.cyreto.studentupzm.utils.StringUtil;
import com.cyreto.studentupzm.utils.StudentUpUtil;
import com.cyreto.studentupzm.utils.ViewHolder;

import org.apache.http.Header;

public class MineActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "RecommendUsActivity";
    private LinearLayout llMineActivity, mySetting, myMoney, myCollection, llFeedback, llMinePost,myContrast;
    private ImageView ivSex, ivAver;
    private TextView tvNickName;
    private TextView bub1, bub2, bub3, bub4, ivRemind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        initializeNavigation();
        // initializeView must run before loadDataFromServer and initializeData, since the request
        // callback and the profile code both write to the views bound there.
        initializeView();
        loadDataFromServer();
        initializeData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each of the four bubbles follows the same rule: if its stored tag baby_tagN is blank it
        // shows the formatted "点击添加" placeholder, otherwise the formatted tag. For example, an
        // empty baby_tag2 gives bub2 the placeholder.
        if (StringUtil.isBlank(dataManager.readTempData("baby_tag1"))) {
            bub1.setText(StringUtil.getTagFormat("点击添加"));
        } else {
            bub1.setText(StringUtil.getTagFormat(dataManager.readTempData("baby_tag1")));
        }
        if (StringUtil.isBlank(dataManager.readTempData("baby_tag2"))) {
            bub2.setText(StringUtil.getTagFormat("点击添加"));
        } else {
            bub2.setText(StringUtil.getTagFormat(dataManager.readTempData("baby_tag2")));
        }
        if (StringUtil.isBlank(dataManager.readTempData("baby_tag3"))) {
            bub3.setText(StringUtil.getTagFormat("点击添加"));
        } else {
            bub3.setText(StringUtil.getTagFormat(dataManager.readTempData("baby_tag3")));
        }
        if (StringUtil.isBlank(dataManager.readTempData("baby_tag4"))) {
            bub4.setText(StringUtil.getTagFormat("点击添加"));
        } else {
            bub4.setText(StringUtil.getTagFormat(dataManager.readTempData("baby_tag4")));
        }
        ImageNetwrokUtil.getInstance(activity).setBitmap(dataManager.readTempData("head_img"), ivAver, true);
        tvNickName.setText(dataManager.readTempData("nick_name"));
        // Only the value "2" selects the woman icon; any other value, including an empty one, gets
        // the man icon.
        if (dataManager.readTempData("sex").equals("2")) {
            ivSex.setBackgroundResource(R.drawable.icon_woman);
        } else {
            ivSex.setBackgroundResource(R.drawable.icon_man);
        }
        // Paired with onPageEnd in onPause, both using the base class's mPageName.
        MobclickAgent.onPageStart(mPageName);
    }

    @Override
    protected void initializeNavigation() {
        super.initializeNavigation();
        // The right navigation button is made visible here, and its clicks go to onClick, which
        // opens MessageActivity.
        nav_right.setVisibility(View.VISIBLE);
        nav_right.setOnClickListener(this);
    }

    @Override
    protected void initializeView() {

        // Every row and all four bubbles send their clicks to this activity's onClick; ivRemind
        // and tvNickName are only written to and take no clicks.
        myCollection = ViewHolder.init(activity, R.id.mine_collection);
        myCollection.setOnClickListener(this);
        llMineActivity = ViewHolder.init(activity, R.id.llMineActivity);
        llMineActivity.setOnClickListener(this);
        myMoney = ViewHolder.init(activity, R.id.mine_money);
        myMoney.setOnClickListener(this);
        llFeedback = ViewHolder.init(activity, R.id.llFeedback);
        llFeedback.setOnClickListener(this);
        myContrast = ViewHolder.init(activity, R.id.mine_contrast);
        myContrast.setOnClickListener(this);
        llMinePost = ViewHolder.init(activity, R.id.llMinePost);
        llMinePost.setOnClickListener(this);
        mySetting = ViewHolder.init(activity, R.id.mine_setting);
        ivSex = ViewHolder.init(activity, R.id.ivSex);
        mySetting.setOnClickListener(this);

        ivRemind = ViewHolder.init(activity, R.id.ivRemind);

        ivAver = ViewHolder.init(activity, R.id.ivAver);
        tvNickName = ViewHolder.init(activity, R.id.tvNickName);
        ivAver.setOnClickListener(this);
        bub1 = ViewHolder.init(this, R.id.bub1);
        bub1.setOnClickListener(this);
        bub2 = ViewHolder.init(this, R.id.bub2);
        bub2.setOnClickListener(this);
        bub3 = ViewHolder.init(this, R.id.bub3);
        bub3.setOnClickListener(this);
        bub4 = ViewHolder.init(this, R.id.bub4);
        bub4.setOnClickListener(this);
        ivAver = ViewHolder.init(this, R.id.ivAver);
    }

    @Override
    protected void loadDataFromServer() {
        super.loadDataFromServer();
        // When offline, only a toast is shown and the badge keeps its layout visibility.
        if (NetUtil.isNetworkAvailable(activity)) {
            requestUnreadMessage();
        } else {
            dataManager.showToast(R.string.NoSignalException);
        }
    }

    @Override
    protected void initializeData() {
        ImageNetwrokUtil.getInstance(activity).setBitmap(dataManager.readTempData("head_img"), ivAver, true);
        tvNickName.setText(dataManager.readTempData("nick_name"));
        if (dataManager.readTempData("sex").equals("2")) {
            ivSex.setBackgroundResource(R.drawable.icon_woman);
        } else {
            ivSex.setBackgroundResource(R.drawable.icon_man);
        }
        // Each bubble is passed 1000 to tagShow. The Handler, created on the thread running
        // onCreate, runs tagAnim on all four bubbles 1000 ms later.
        StudentUpUtil.tagShow(bub1, 1000);
        StudentUpUtil.tagShow(bub4, 1000);
        StudentUpUtil.tagShow(bub2, 1000);
        StudentUpUtil.tagShow(bub3, 1000);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                StudentUpUtil.tagAnim(bub1);
                StudentUpUtil.tagAnim(bub2);
                StudentUpUtil.tagAnim(bub3);
                StudentUpUtil.tagAnim(bub4);
            }
        }, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_right:
                // The badge is hidden as soon as the message screen opens, without waiting for new
                // counts from the server.
                gotoActivity(MessageActivity.class);
                ivRemind.setVisibility(View.GONE);
                break;
            case R.id.ivAver:
                gotoActivity(MineEditActivity.class);
                break;
            // All four bubbles open the same tag screen.
            case R.id.bub1:
                gotoActivity(BabyTagActivity.class);
                break;
            case R.id.bub2:
                gotoActivity(BabyTagActivity.class);
                break;
            case R.id.bub3:
                gotoActivity(BabyTagActivity.class);
                break;
            case R.id.bub4:
                gotoActivity(BabyTagActivity.class);
                break;
            case R.id.llFeedback:
                dataManager.openFeedback();
                break;
            case R.id.mine_collection:
                gotoActivity(MineCollection.class);
                break;
            case R.id.llMineActivity:
                gotoActivity(MineEvent.class);
                break;
            case R.id.mine_money:
                gotoActivity(MineMoney.class);
                break;
            case R.id.llMinePost:
                gotoActivity(MinePostActivity.class);
                break;
            case R.id.mine_contrast:
                Bundle bundle=new Bundle();
                // ContrastListActivity is opened with index 1 in its bundle.
                bundle.putInt("index",1);
                gotoActivity(ContrastListActivity.class,bundle);
                break;
            case R.id.mine_setting:
                gotoActivity(SettingActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 消息接口
     */
    private void requestUnreadMessage() {
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        ZnzHttpClient.post(activity, "https://www.server.example/api/s/unreadMessageCount.json", params, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                super.onSuccess(statusCode, headers, binaryData);
                JSONObject jsonObject = JSON.parseObject(content);
                int returnstatusCode = jsonObject.getIntValue("statusCode");
                if (returnstatusCode == 20011) {
                    dataManager.againLogin(jsonObject.getString("message"), activity);
                } else if (returnstatusCode == 0) {
                    // The badge is hidden only when all three counts are the string "0"; any other
                    // value, such as a postsCount of "3", shows it.
                    if ((jsonObject.getString("postsCount").equals("0")) && (jsonObject.getString("activityCount").equals("0")) && (jsonObject.getString("systemCount").equals("0"))) {
                        ivRemind.setVisibility(View.GONE);
                    } else {
                        ivRemind.setVisibility(View.VISIBLE);
                    }
                } else {
                    dataManager.showToast(jsonObject.getString("message"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                super.onFailure(statusCode, headers, binaryData, error);
            }
        });
    }

    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always shows the toast.
     */
    protected long mExitTime;

    @Override
    public void onBackPressed() {
        // Example: a press at time t shows the toast and stores t, and a second press at t+1500
        // finishes the activity. If the second press comes at t+2500 instead, it shows the toast
        // again and restarts the two-second window.
        if (System.currentTimeMillis() - mExitTime > 2000) {
            DataManager.getInstance(this).showToast(R.string.app_exit_again);
            mExitTime = System.currentTimeMillis();
        } else {
            finish();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }
}
