/*
 * Lets the user edit a baby profile kept in dataManager temp storage: nickname, sex, birthday and
 * avatar, with four tag bubbles that open BabyTagActivity. Views are filled from temp keys on
 * create and refreshed on resume, while sex and birthday are chosen in dialogs and held in the
 * fields and labels. A cropped image comes back through onActivityResult, which fetches an upload
 * token and uploads the file with the Qiniu SDK, setting imageUrl on success. Submitting posts the
 * edited values, and only a success status writes them back to temp storage and closes the screen.
 */
package com.cyreto.studentupzm.activity.home.baby;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.base.BaseActivity;
import com.cyreto.studentupzm.https.QiniuUpload;
import com.cyreto.studentupzm.https.ZnzHttpClient;
import com.cyreto.studentupzm.https.ZnzHttpResponse;
import com.cyreto.studentupzm.utils.ImageCropUtil;
import com.cyreto.studentupzm.utils.ImageNetwrokUtil;
import com.cyreto.studentupzm.utils.LogUtil;
import com.cyreto.studentupzm.utils.NetUtil;
import com.cyreto.studentupzm.utils.StringUtil;
import com.cyreto.studentupzm.utils.StudentUpUtil;
import com.cyreto.studentupzm.utils.ViewHolder;
import com.cyreto.studentupzm.views.ios.ActionSheetDialog.UIActionSheetDialog;

import java.util.Calendar;
import java.util.UUID;

import org.apache.http.Header;

public class BabyEditActivity extends BaseActivity implements View.OnClickListener {
    final private static String TAG = "RecommendUsActivity";
    /**
     * The four tag bubbles show stored tags; tapping any of them opens the same tag screen, and
     * onResume refreshes their text when that screen returns.
     */
    private TextView bub1;
    private TextView bub2;
    private TextView bub3;
    private TextView bub4;
    private LinearLayout llAver;
    private LinearLayout nav_left;
    private TextView tvSubmit;

    private LinearLayout llSex;
    private EditText tvNickName;
    private ImageView ivAver;
    private ImageView ivSex;
    private TextView tvSex;
    private TextView tvBirthday;
    private LinearLayout llBirthday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_info);

        // Navigation is set up first, then views are bound and filled from temp data; the fills
        // depend on the bindings made in initializeView.
        initializeNavigation();
        initializeView();
        initializeData();
    }

    /**
     * 初始化导航
     */
    @Override
    protected void initializeNavigation() {
        super.initializeNavigation();
        setTitleName("宝贝编辑");
    }

    /**
     * 初始化视图
     */
    @Override
    protected void initializeView() {
        ivAver = ViewHolder.init(this, R.id.ivAver);
        llAver = ViewHolder.init(this, R.id.llAver);
        llAver.setOnClickListener(this);
        bub1 = ViewHolder.init(this, R.id.bub1);
        bub1.setOnClickListener(this);
        bub2 = ViewHolder.init(this, R.id.bub2);
        bub2.setOnClickListener(this);
        bub3 = ViewHolder.init(this, R.id.bub3);
        bub3.setOnClickListener(this);
        bub4 = ViewHolder.init(this, R.id.bub4);
        bub4.setOnClickListener(this);
        nav_left = ViewHolder.init(activity, R.id.nav_left);
        nav_left.setOnClickListener(this);
        tvSubmit = ViewHolder.init(activity, R.id.tvSubmit);
        tvSubmit.setOnClickListener(this);
        llSex = ViewHolder.init(activity, R.id.llSex);
        llSex.setOnClickListener(this);
        llAver = ViewHolder.init(activity, R.id.llAver);
        tvNickName = ViewHolder.init(activity, R.id.tvNickName);
        ivAver = ViewHolder.init(activity, R.id.ivAver);
        ivSex = ViewHolder.init(activity, R.id.ivSex);
        tvSex = ViewHolder.init(activity, R.id.tvSex);
        tvBirthday = ViewHolder.init(activity, R.id.tvBirthday);
        llAver.setOnClickListener(this);
        llBirthday = ViewHolder.init(activity, R.id.llBirthday);
        llBirthday.setOnClickListener(this);

        // 设置宝贝标签
        bub1.setText(StringUtil.getTagFormat(dataManager.readTempData("baby_tag1")));
        bub2.setText(StringUtil.getTagFormat(dataManager.readTempData("baby_tag2")));
        bub3.setText(StringUtil.getTagFormat(dataManager.readTempData("baby_tag3")));
        bub4.setText(StringUtil.getTagFormat(dataManager.readTempData("baby_tag4")));
        // Each bubble gets tagShow with 1000; a Handler created here on the main thread runs
        // tagAnim on all four 1000 ms later, so the view changes still happen on the UI thread.
        StudentUpUtil.tagShow(bub1, 1000);
        StudentUpUtil.tagShow(bub4, 1000);
        StudentUpUtil.tagShow(bub2, 1000);
        StudentUpUtil.tagShow(bub3, 1000);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                StudentUpUtil.tagAnim(bub1);
                StudentUpUtil.tagAnim(bub2);
                StudentUpUtil.tagAnim(bub3);
                StudentUpUtil.tagAnim(bub4);
            }
        }, 1000);

        // 设置基本信息
        tvNickName.setText(dataManager.readTempData("baby_name"));
        // The birthday key is spelled baby_brithday; requestBabyEdit saves under the same
        // spelling, so both places must change together.
        tvBirthday.setText(dataManager.readTempData("baby_brithday"));
        dataManager.moveCursorEnd(tvNickName);
        // Only the stored value "2" selects the princess label and girl icon; every other value,
        // including "1", falls to the prince branch.
        if (dataManager.readTempData("baby_sex").equals("2")) {
            tvSex.setText("公主");
            ivSex.setBackgroundResource(R.drawable.icongril);
        } else {
            tvSex.setText("王子");
            ivSex.setBackgroundResource(R.drawable.iconboy);
        }
        // The avatar URL is read from head_img, the same key the upload callback and a successful
        // edit write to.
        ImageNetwrokUtil.getInstance(activity).setBitmap(dataManager.readTempData("head_img"), ivAver, true);
        dataManager.moveCursorEnd(tvNickName);
    }

    @Override
    protected void loadDataFromServer() {
        super.loadDataFromServer();
        // Shows the loading indicator only when a network is available and sends no request
        // itself; otherwise it shows the no-signal toast.
        if (NetUtil.isNetworkAvailable(activity)) {
            showLoding();
        } else {
            dataManager.showToast(R.string.NoSignalException);
        }
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initializeData() {

    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, including back from BabyTagActivity and the upload
        // flow. A blank tag shows the formatted "点击添加" placeholder, so an empty baby_tag2 shows
        // the placeholder on bub2. The avatar reload picks up a head_img written by the upload
        // callback.
        super.onResume();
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
    }

    @Override
    public void onClick(View v) {
        // All four bubbles start BabyTagActivity the same way, with no extras saying which bubble
        // was tapped.
        switch (v.getId()) {
            case R.id.nav_left:
                finish();
                break;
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
            case R.id.llSex:
                // The sheet can't be dismissed by cancel or an outside touch, so the user must
                // pick one item. Each choice sets sex to "1" or "2" and updates label and icon;
                // until then sex stays null and submit sends the stored baby_sex.
                new UIActionSheetDialog(activity)
                        .builder()
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .addSheetItem("王子", UIActionSheetDialog.SheetItemColor.Blue,
                                new UIActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        sex = "1";
                                        tvSex.setText("王子");
                                        ivSex.setBackgroundResource(R.drawable.iconboy);
                                    }
                                })
                        .addSheetItem("公主", UIActionSheetDialog.SheetItemColor.Blue,
                                new UIActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        sex = "2";
                                        tvSex.setText("公主");
                                        ivSex.setBackgroundResource(R.drawable.icongril);
                                    }
                                }).show();
                break;
            case R.id.llBirthday:
                // The picker opens on today's date; Calendar.MONTH is zero-based, which is what
                // DatePickerDialog expects.
                final int year = Calendar.getInstance().get(Calendar.YEAR);
                final int month = Calendar.getInstance().get(Calendar.MONTH) ;
                final int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                mDatePickerDialog = new DatePickerDialog(context,
                        AlertDialog.THEME_HOLO_LIGHT,new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The listener's year parameter shadows the outer one. monthOfYear is
                        // zero-based, so picking the fifth of March in 2020 builds "2020-3-5"
                        // before StringUtil.measureDate reformats it.
                        tvBirthday.setText(StringUtil.measureDate(year + "-" + (monthOfYear +1) + "-" + dayOfMonth));
                    }
                }, year, month, day);
                // Both bounds come from the clock when the dialog opens, so the range moves
                // forward each time the row is tapped.
                mDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());//设置最大日期为今天
                mDatePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 441504000000L);//设置最小日期
                mDatePickerDialog.show();
                break;
            case R.id.tvSubmit:
                // Only the nickname is checked. Birthday may be empty, and an unset sex falls back
                // to the stored value when the request is sent.
                String nickName = tvNickName.getText().toString().trim();
                if (StringUtil.isBlank(nickName)) {
                    dataManager.showToast("请输入昵称");
                    break;
                }
                // Birthday is whatever the label shows and may be empty; it is sent as is.
                String birthday = tvBirthday.getText().toString().trim();
                if (NetUtil.isNetworkAvailable(activity)) {
                    // imageUrl is set only by a successful upload in this activity, so it is null
                    // when no new avatar was uploaded.
                    requestBabyEdit(nickName, imageUrl, sex != null ? sex : dataManager.readTempData("baby_sex"), birthday);
                } else {
                    dataManager.showToast(R.string.NoSignalException);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, so cancelling the picker or crop leaves the
        // avatar untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 相机回调结果
                case 3020:
                    // This branch passes the returned image URI to startPhotoZoom.
                    ImageCropUtil.getInstance(context).startPhotoZoom(data.getData());
                    break;
                case 3021:
                    // This branch reads the bitmap from the "data" extra into ImageCropUtil, then
                    // uploads only when a network is available.
                    ImageCropUtil.getInstance(context).cameraBitmap = (Bitmap) data.getParcelableExtra("data");
                    if (NetUtil.isNetworkAvailable((Activity) context)) {
                        requestQiniu();
                    } else {
                        dataManager.showToast(R.string.NoSignalException);
                    }
                    break;
                case 3023:
                    // This branch crops the file ImageCropUtil recorded as its current photo
                    // rather than anything in the result intent.
                    ImageCropUtil.getInstance(context).startPhotoZoom(Uri.fromFile(ImageCropUtil
                            .getInstance(context).getmCurrentPhotoFile()));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 获取七牛云token
     */
    private void requestQiniu() {
        // Sends the access token to get an upload token, then uploads the crop file. Status 20011
        // routes to againLogin, 0 carries the token, and any other status shows the server
        // message.
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        ZnzHttpClient.post(activity, "https://api.example/api/s/getToken.do", params, new ZnzHttpResponse() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // content is inherited from ZnzHttpResponse and is read only after super.onSuccess
                // has run.
                JSONObject response = JSON.parseObject(content);
                if (response.getIntValue("statusCode") == 20011) {
                    dataManager.againLogin(response.getString("message"), activity);
                } else if (response.getIntValue("statusCode") == 0) {
                    String keySever = response.getString("token");
                    UploadManager uploadManager = QiniuUpload.uploadManager();
                    // The object key joins the millisecond clock, a UUID with its dashes removed
                    // and ".png"; a 13-digit count plus 32 hex characters gives a 49-character
                    // name.
                    String key = System.currentTimeMillis()
                            + UUID.randomUUID().toString().replace("-", "")
                            + ".png";
                    // The file comes from ImageCropUtil.getRequestImageFile; the trailing null
                    // passes no extra upload options.
                    uploadManager.put(ImageCropUtil.getInstance(activity).getRequestImageFile(), key, keySever,
                            new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, org.json.JSONObject res) {
                                    // 记录上传结果
                                    LogUtil.e("qiniu:" + info + "," + res);
                                    // A failed upload returns after logging, leaving imageUrl and
                                    // head_img as they were.
                                    if (!info.isOK()) {
                                        return;
                                    }
                                    // On success the key is appended to the file host to form the
                                    // public URL; the result is shown and saved to head_img at
                                    // once, before the edit is submitted.
                                    imageUrl = "http://files.example/" + key;
                                    ImageNetwrokUtil.getInstance(activity)
                                            .setBitmap(imageUrl, ivAver, true);
                                    dataManager.saveTempData("head_img", imageUrl);
                                }
                            }, null);
                } else {
                    dataManager.showToast(response.getString("message"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // A failed token request shows a toast and prints the stack trace; no upload is
                // attempted.
                dataManager.showToast("请求失败");
                error.printStackTrace();
            }
        });
    }

    /**
     * 请求网络，编辑宝贝
     */
    private void requestBabyEdit(final String nickName, String headImage, String babyGender, final String babyBirthday) {
        // Each of the five values goes in as its own parameter; headImage may be null when no
        // upload happened.
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        params.put("babyNickName", nickName);
        params.put("headPortrait", headImage);
        params.put("babyGender", babyGender);
        params.put("babyBirthday", babyBirthday);
        ZnzHttpClient.post(activity, "https://api.example/api/s/babyEdit.do", params, new ZnzHttpResponse() {


            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // As with the token request, 20011 leads to againLogin, 0 is success and anything
                // else shows the server message.
                JSONObject response = JSON.parseObject(content);
                if (response.getIntValue("statusCode") == 20011) {
                    // Token过期
                    dataManager.againLogin(response.getString("message"), activity);
                } else if (response.getIntValue("statusCode") == 0) {
                    // 请求成功
                    if (imageUrl != null) {
                        dataManager.saveTempData("head_img", imageUrl);
                    }
                    dataManager.showToast("修改成功");
                    dataManager.saveTempData("baby_name", nickName);
                    if (sex != null) {
                        dataManager.saveTempData("baby_sex", sex);
                    }
                    dataManager.saveTempData("baby_brithday", babyBirthday);
                    // finish closes the screen only on success; other statuses leave it open for
                    // another try.
                    finish();
                } else {
                    dataManager.showToast(response.getString("message"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Only the base failure handling runs here; the screen stays open and nothing
                // local is changed.
                super.onFailure(statusCode, headers, responseBody, error);
            }
        });
    }

    /**
     * Set only in the upload completion callback; null means no new avatar this session.
     */
    private String imageUrl;
    /**
     * Replaced with a new dialog each time the birthday row is tapped.
     */
    private DatePickerDialog mDatePickerDialog;
    /**
     * Null until a sheet item is picked, then "1" or "2"; submit and the success handler both
     * check it for null.
     */
    private String sex;
}
