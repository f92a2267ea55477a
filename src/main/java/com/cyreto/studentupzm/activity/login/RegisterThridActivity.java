/*
 * Collects the last registration step's profile choices: a nickname from five fixed labels, a sex
 * of "1" or "2", a birthday and an optional avatar. It posts them with the user name and password
 * passed in by the launching Intent. Taps go through onClick. The avatar goes out to the shared
 * ImageCropUtil, comes back through onActivityResult and ends in requestQiniu, which fetches an
 * upload token, uploads the image and stores its address in imageUrl. requestRegist reads
 * nickName, sex and imageUrl at send time, so whatever the pickers and the upload have set by then
 * is what the server receives. On success it saves the returned account fields, adds a push alias
 * in the background and shows a dialog whose two buttons both lead to TabHomeActivity.
 */
package com.cyreto.studentupzm.activity.login;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.umeng.message.PushAgent;
import com.cyreto.studentupzm.CommonApplication;
import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.TabHomeActivity;
import com.cyreto.studentupzm.activity.base.BaseActivity;
import com.cyreto.studentupzm.https.QiniuUpload;
import com.cyreto.studentupzm.https.ZnzHttpClient;
import com.cyreto.studentupzm.https.ZnzHttpResponse;
import com.cyreto.studentupzm.utils.ImageCropUtil;
import com.cyreto.studentupzm.utils.ImageNetwrokUtil;
import com.cyreto.studentupzm.utils.LogUtil;
import com.cyreto.studentupzm.utils.NetUtil;
import com.cyreto.studentupzm.utils.PopupWindowUtil;
import com.cyreto.studentupzm.utils.StringUtil;
import com.cyreto.studentupzm.utils.ViewHolder;
import com.cyreto.studentupzm.views.ios.ActionSheetDialog.UIActionSheetDialog;

import java.util.Calendar;
import java.util.UUID;

import org.apache.http.Header;

public class RegisterThridActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvNickName;
    private TextView tvSex;
    private TextView tvBirthday;
    private LinearLayout llBirthday;
    private LinearLayout nav_left, llSex, llNickName, llAver;
    private ImageView backImage, ivAver, ivSex;
    private TextView registBtn;
    /**
     * Holds "1" or "2" and is sent by requestRegist as the userGender parameter; initializeView
     * sets "1" so the value matches the preselected label and icon.
     */
    private String sex;
    private String birthday;
    private String nickName;
    private DatePickerDialog mDatePickerDialog;
    private PopupWindowUtil popupWindowUtil;
    /**
     * Stays null until an upload completes with an OK response; requestRegist sends whatever it
     * holds at submit time.
     */
    private String imageUrl;

    private int userGender;

    private String userName;
    private String password;

    // PushAgent实例
    private PushAgent mPushAgent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_submit);
        // 开启推送
        mPushAgent = PushAgent.getInstance(this);
        // The agent is kept in mPushAgent because AddAliasTask, run after a successful
        // registration, adds the alias through this same instance.
        mPushAgent.enable();

        // These defaults match the first nickname option, so submitting without opening the
        // nickname sheet sends "萌宝妈".
        userGender = 2;
        nickName = "萌宝妈";

        popupWindowUtil = PopupWindowUtil.getInstance(activity);

        // initializeView must run before any click, because onClick and the sheet callbacks write
        // into the views it looks up.
        initializeView();
        initializeData();
    }

    @Override
    protected void initializeView() {
        // getStringExtra returns null for a missing extra; both values are kept only to be passed
        // to requestRegist on submit.
        userName = getIntent().getStringExtra("userName");
        password = getIntent().getStringExtra("password");
        nav_left = (LinearLayout) ViewHolder.init(activity, R.id.nav_left);
        nav_left.setOnClickListener(this);
        ivAver = (ImageView) ViewHolder.init(activity, R.id.ivAver);
        registBtn = (TextView) ViewHolder.init(activity, R.id.regist_submit);
        registBtn.setOnClickListener(this);
        llAver = (LinearLayout) ViewHolder.init(activity, R.id.llAver);
        tvNickName = (TextView) ViewHolder.init(activity, R.id.tvNickName);
        ivSex = (ImageView) ViewHolder.init(activity, R.id.ivSex);
        llAver.setOnClickListener(this);
        llNickName = (LinearLayout) ViewHolder.init(activity, R.id.llNickName);
        llNickName.setOnClickListener(this);
        llSex = (LinearLayout) ViewHolder.init(activity, R.id.llSex);
        llSex.setOnClickListener(this);
        llBirthday = (LinearLayout) ViewHolder.init(activity, R.id.llBirthday);
        llBirthday.setOnClickListener(this);
        tvSex = (TextView) ViewHolder.init(activity, R.id.tvSex);
        tvBirthday = (TextView) ViewHolder.init(activity, R.id.tvBirthday);

        // Preselects the first sex option so the stored value, label and icon agree even if the
        // sex sheet is never opened.
        sex = "1";
        tvSex.setText("王子");
        ivSex.setBackgroundResource(R.drawable.iconboy);
    }

    @Override
    protected void initializeData() {

    }

    @Override
    public void onClick(View v) {
        // Each picker writes straight into the fields requestRegist reads later, so there is no
        // separate save step before submitting.
        switch (v.getId()) {
            case R.id.nav_left:
                finish();
                break;
            case R.id.llAver:
                // The chosen or captured image comes back through onActivityResult.
                ImageCropUtil.getInstance(activity).showPhotoGraphOrAlbum(activity);
                break;
            case R.id.llNickName:
                // Cancel and outside-touch dismissal are turned off; each item sets nickName, the
                // label and userGender together.
                new UIActionSheetDialog(activity).builder()
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .addSheetItem("萌宝妈", UIActionSheetDialog.SheetItemColor.Blue,
                                new UIActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        nickName = "萌宝妈";
                                        tvNickName.setText(nickName);
                                        userGender = 2;
                                    }
                                })
                        .addSheetItem("萌宝爸", UIActionSheetDialog.SheetItemColor.Blue,
                                new UIActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        nickName = "萌宝爸";
                                        tvNickName.setText(nickName);
                                        userGender = 1;
                                    }
                                })
                        .addSheetItem("萌宝奶奶", UIActionSheetDialog.SheetItemColor.Blue,
                                new UIActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        nickName = "萌宝奶奶";
                                        tvNickName.setText(nickName);
                                        userGender = 2;
                                    }
                                })
                        .addSheetItem("萌宝爷爷", UIActionSheetDialog.SheetItemColor.Blue,
                                new UIActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        nickName = "萌宝爷爷";
                                        tvNickName.setText(nickName);
                                        userGender = 1;
                                    }
                                })
                        .addSheetItem("爱萌宝的人", UIActionSheetDialog.SheetItemColor.Blue,
                                new UIActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        nickName = "爱萌宝的人";
                                        tvNickName.setText(nickName);
                                        userGender = 1;
                                    }
                                }).show();
                break;
            case R.id.llSex:
                // Built the same way as the nickname sheet; each item keeps sex, its label and its
                // icon in step.
                new UIActionSheetDialog(activity).builder()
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
                // Calendar.MONTH is zero-based, the same convention DatePickerDialog takes, so the
                // dialog opens on today.
                int year = Calendar.getInstance().get(Calendar.YEAR);
                int month = Calendar.getInstance().get(Calendar.MONTH);
                int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

                mDatePickerDialog = new DatePickerDialog(context, DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, so monthOfYear 2 becomes 3 in the string
                        // handed to StringUtil.measureDate; birthday is then read back from the
                        // label, so it holds the formatted text.
                        tvBirthday.setText(StringUtil.measureDate(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth));
                        birthday = tvBirthday.getText().toString().trim();
                    }
                }, year, month, day);
                mDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());//限制在当前日期之前
                // 441504000000 ms is 5110 days, fourteen 365-day years, so the leap days in that
                // span put the earliest selectable day a few days after the calendar date fourteen
                // years back.
                mDatePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis()-441504000000L);//限制在十四年之前
                mDatePickerDialog.show();
                break;
            case R.id.regist_submit:
                // Only connectivity gates submission; untouched fields go out with their defaults
                // and imageUrl may still be null.
                if (NetUtil.isNetworkAvailable(activity)) {
                    requestRegist(userName, password);
                } else {
                    dataManager.showToast(R.string.NoSignalException);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK do nothing, so data is never read for a cancelled result.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The Uri returned in data is passed to startPhotoZoom.
                case 3020:
                    ImageCropUtil.getInstance(context).startPhotoZoom(data.getData());
                    break;
                case 3021:
                    // The bitmap from the "data" extra goes into the shared ImageCropUtil;
                    // requestQiniu then uploads getRequestImageFile() from that same instance, not
                    // anything read from this Intent.
                    ImageCropUtil.getInstance(context).cameraBitmap = (Bitmap) data.getParcelableExtra("data");
                    if (NetUtil.isNetworkAvailable((Activity) context)) {
                        requestQiniu();
                    } else {
                        dataManager.showToast(R.string.NoSignalException);
                    }
                    break;
                case 3023:
                    // Uses the file from getmCurrentPhotoFile() instead of a Uri from data.
                    ImageCropUtil.getInstance(context).startPhotoZoom(Uri.fromFile(ImageCropUtil.getInstance(context).getmCurrentPhotoFile()));
                    break;
            }
        }
    }

    // 请求七牛token
    private void requestQiniu() {
        // Two stages: a token request to the app server, then a direct upload with that token.
        // imageUrl changes only when both succeed, so a failure leaves any earlier address in
        // place.
        RequestParams params = new RequestParams();
        params.put("accessToken", "DEFAULT_ACCESS_TOKEN");
        ZnzHttpClient.post(activity, "https://www.studyapp.example/api/s/getToken.do", params, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                JSONObject response = JSON.parseObject(content);
                // A status of 20011 passes the server message to dataManager.againLogin, 0 is the
                // only branch that uploads, and any other code just shows the message.
                if (response.getIntValue("statusCode") == 20011) {
                    dataManager.againLogin(response.getString("message"), activity);
                } else if (response.getIntValue("statusCode") == 0) {
                    String keySever = response.getString("token");
                    UploadManager uploadManager = QiniuUpload.uploadManager();
                    // The key is the current millis, then a random UUID, then ".png".
                    String key = System.currentTimeMillis() + UUID.randomUUID().toString() + ".png";
                    // The token fetched above authorizes this one put of the image file under the
                    // new key; the trailing null passes no extra upload options.
                    uploadManager.put(ImageCropUtil.getInstance(activity).getRequestImageFile(), key, keySever,
                            new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, org.json.JSONObject res) {
                                    LogUtil.e("qiniu:" + info);
                                    // On a failed upload imageUrl keeps its previous value.
                                    if (!info.isOK()) {
                                        dataManager.showToast("请求失败");
                                        return;
                                    }
                                    // The same key forms the public address, which is saved as
                                    // "head_img" and loaded into ivAver.
                                    imageUrl = "http://file.studyapp.example/" + key;
                                    dataManager.saveTempData("head_img", imageUrl);
                                    ImageNetwrokUtil.getInstance(activity).setBitmap(imageUrl, ivAver, true);
                                }
                            }, null);
                } else {
                    dataManager.showToast(response.getString("message"));
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
                dataManager.showToast("请求失败");
                error.printStackTrace();
            }
        });
    }

    /**
     * Credentials come from the arguments, and nickName, sex and imageUrl from the fields;
     * userType and deviceType are always "1".
     */
    private void requestRegist(String userName, String password) {
        RequestParams params = new RequestParams();
        params.put("userName", userName);
        params.put("password", password);
        params.put("nickName", nickName);
        // sex is already the string "1" or "2", so the concatenation leaves it unchanged.
        params.put("userGender", "" + sex);
        params.put("userType", "1");
        params.put("deviceType", "1");
        params.put("headImage", imageUrl);

        ZnzHttpClient.post(activity, "https://www.studyapp.example/api/register.json", params, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                JSONObject response = JSON.parseObject(content);
                // Same status scheme as the token request: 20011 asks for login again, 0 is
                // success, anything else shows the message.
                if (response.getIntValue("statusCode") == 20011) {
                    dataManager.againLogin(response.getString("message"), activity);
                } else if (response.getIntValue("statusCode") == 0) {

                    // The alias task runs off the main thread and is not awaited, so the temp data
                    // below is saved whether or not the alias succeeds. The uuid from "item"
                    // becomes the alias.
                    new AddAliasTask(response.getJSONObject("item").getString("uuid"), "ALL_USER").execute(new Void[0]);
                    dataManager.saveTempData("access_token", response.getJSONObject("item").getString("accessToken"));
                    dataManager.saveTempData("user_name", response.getJSONObject("item").getString("username"));
                    dataManager.saveTempData("nick_name", response.getJSONObject("item").getString("nickname"));
                    dataManager.saveTempData("uuid", response.getJSONObject("item").getString("uuid"));
                    dataManager.saveTempData("sex", response.getJSONObject("item").getString("sex"));

                    // Both dialog buttons do the same thing: close the dialog, call clearActivity
                    // on CommonApplication, open TabHomeActivity with an empty "from" and finish
                    // this screen.
                    popupWindowUtil.createRegisterDialog(activity, registBtn, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindowUtil.cancalRegisterDialog();
                            ((CommonApplication) getApplication()).clearActivity();
                            Bundle bundle = new Bundle();
                            bundle.putString("from", "");
                            gotoActivity(TabHomeActivity.class, bundle);
                            finish();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindowUtil.cancalRegisterDialog();
                            ((CommonApplication) getApplication()).clearActivity();
                            Bundle bundle = new Bundle();
                            bundle.putString("from", "");
                            gotoActivity(TabHomeActivity.class, bundle);
                            finish();
                        }
                    });
                } else {
                    dataManager.showToast(response.getString("message"));
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
                dataManager.showToast("请求失败");
                error.printStackTrace();
            }
        });
    }

    /**
     * Adds the registered uuid as a push alias of type "ALL_USER" on a background thread. It
     * depends on mPushAgent from the outer activity, which onCreate sets.
     */
    class AddAliasTask extends AsyncTask<Void, Void, Boolean> {
        String alias;
        String aliasType;

        public AddAliasTask(String aliasString, String aliasTypeString) {
            alias = aliasString;
            aliasType = aliasTypeString;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Starts false so a thrown exception is reported as failure in onPostExecute.
            Boolean result = false;
            try {
                //alias为别名，aliasType为别名类型
                result = mPushAgent.addAlias(alias, aliasType);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Boolean.TRUE.equals treats a null result as failure without unboxing it.
            if (Boolean.TRUE.equals(result)) {
                LogUtil.i("alias was set successfully.");
            } else {
                LogUtil.e("fail");
            }
        }
    }
}
