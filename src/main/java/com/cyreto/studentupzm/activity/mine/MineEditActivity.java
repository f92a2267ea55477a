/*
 * Lets the user edit a profile kept in dataManager's temp data, covering nickname, sex and avatar,
 * and also shows the user name and four tag bubbles. An avatar change runs from the photo or album
 * chooser, through cropping in onActivityResult, to requestQiniu. requestQiniu asks the server for
 * an upload token, uploads the cropped image to Qiniu and stores the resulting address in
 * imageUrl. Sex changes only through the action sheet, which writes the sex field. Submitting
 * posts the nickname, imageUrl and sex through requestUserEdit, and only a success writes them
 * back to temp data and closes the screen.
 */
package com.cyreto.studentupzm.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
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
import com.cyreto.studentupzm.activity.home.baby.BabyTagActivity;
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

import org.apache.http.Header;

import java.util.UUID;

/**
 * 个人设置界面
 *
 */
public class MineEditActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout nav_left, updataPassword;
    private LinearLayout llAver, llSex;
    private TextView tvUser, tvSex, tvSubmit;
    private EditText tvNickName;
    private ImageView ivAver, ivSex;
    private TextView bub1, bub2, bub3, bub4;
    // 暂且可用的备份数据
    private String imageUrl;
    /**
     * "1" shows 男 and "2" shows 女. It starts as the saved sex; only the action sheet changes it,
     * and the submit sends this field.
     */
    private String sex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_setting);
        sex = dataManager.readTempData("sex");
        initializeView();
        initializeData();
    }

    @Override
    protected void initializeView() {
        nav_left = (LinearLayout) ViewHolder.init(activity, R.id.nav_left);
        nav_left.setOnClickListener(this);
        updataPassword = (LinearLayout) ViewHolder.init(activity, R.id.updata_password);
        updataPassword.setOnClickListener(this);
        tvSubmit = (TextView) ViewHolder.init(activity, R.id.tvSubmit);// 完成
        tvSubmit.setOnClickListener(this);
        llSex = (LinearLayout) ViewHolder.init(activity, R.id.llSex);
        llSex.setOnClickListener(this);
        llAver = (LinearLayout) ViewHolder.init(activity, R.id.llAver); // 头像背景
        tvNickName = (EditText) ViewHolder.init(activity, R.id.tvNickName);// 昵称
        ivAver = (ImageView) ViewHolder.init(activity, R.id.ivAver); // 头像
        ivSex = (ImageView) ViewHolder.init(activity, R.id.ivSex); // 性别
        tvSex = (TextView) ViewHolder.init(activity, R.id.tvSex); // 性别
        tvUser = (TextView) ViewHolder.init(activity, R.id.tvUser);
        llAver.setOnClickListener(this);
        // 气泡-条目
        bub1 = (TextView) ViewHolder.init(this, R.id.bub1);
        bub1.setOnClickListener(this);
        bub2 = (TextView) ViewHolder.init(this, R.id.bub2);
        bub2.setOnClickListener(this);
        bub3 = (TextView) ViewHolder.init(this, R.id.bub3);
        bub3.setOnClickListener(this);
        bub4 = (TextView) ViewHolder.init(this, R.id.bub4);
        bub4.setOnClickListener(this);

        // Tags are set from temp data here, and again in onResume, which also shows a placeholder
        // in place of a blank tag.
        bub1.setText(StringUtil.getTagFormat(dataManager.readTempData("baby_tag1")));
        bub2.setText(StringUtil.getTagFormat(dataManager.readTempData("baby_tag2")));
        bub3.setText(StringUtil.getTagFormat(dataManager.readTempData("baby_tag3")));
        bub4.setText(StringUtil.getTagFormat(dataManager.readTempData("baby_tag4")));

        // Each bubble is shown with the same 1000 value, and the Handler below starts tagAnim on
        // all four after 1000 ms, so the animation comes after the show step.
        StudentUpUtil.tagShow(bub1, 1000);
        StudentUpUtil.tagShow(bub4, 1000);
        StudentUpUtil.tagShow(bub2, 1000);
        StudentUpUtil.tagShow(bub3, 1000);

        // The Handler is created on the main thread in onCreate, so the Runnable runs there as
        // well, where the views may be touched.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                StudentUpUtil.tagAnim(bub1);
                StudentUpUtil.tagAnim(bub2);
                StudentUpUtil.tagAnim(bub3);
                StudentUpUtil.tagAnim(bub4);
            }
        }, 1000);

        tvUser.setText(dataManager.readTempData("user_name"));
        tvNickName.setText(dataManager.readTempData("nick_name"));
        // Any stored value other than "2", such as "1", shows 男 with the man icon.
        if (dataManager.readTempData("sex").equals("2")) {
            tvSex.setText("女");
            ivSex.setBackgroundResource(R.drawable.icon_woman);
        } else {
            tvSex.setText("男");
            ivSex.setBackgroundResource(R.drawable.icon_man);
        }
        ImageNetwrokUtil.getInstance(activity).setBitmap(dataManager.readTempData("head_img"), ivAver, true);
    }

    @Override
    protected void initializeData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the screen, for example after BabyTagActivity closes, so
        // tags saved to temp data while away appear here. A blank tag shows the 点击添加 placeholder
        // instead.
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
        // The avatar is reloaded from the stored head_img, which only a successful submit updates,
        // not from imageUrl.
        ImageNetwrokUtil.getInstance(activity).setBitmap(dataManager.readTempData("head_img"), ivAver, true);

    }

    @Override
    public void onClick(View view) {
        Bundle bundle = null;
        switch (view.getId()) {
            case R.id.nav_left:
                finish();
                break;
            case R.id.llAver:
                // Opens the chooser; its results come back through onActivityResult, keyed by
                // request code.
                ImageCropUtil.getInstance(activity).showPhotoGraphOrAlbum(activity);
                break;
            // All four bubbles open the same BabyTagActivity, with no extras.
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
                // Each item sets the sex field and updates the label and the icon together, and
                // cancelling leaves all three as they were. Nothing is saved until submit.
                new UIActionSheetDialog(activity).builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("男", UIActionSheetDialog.SheetItemColor.Blue,
                                new UIActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        sex = "1";
                                        tvSex.setText("男");
                                        ivSex.setBackgroundResource(R.drawable.icon_man);
                                    }
                                })
                        .addSheetItem("女", UIActionSheetDialog.SheetItemColor.Blue,
                                new UIActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        sex = "2";
                                        tvSex.setText("女");
                                        ivSex.setBackgroundResource(R.drawable.icon_woman);
                                    }
                                }).show();
                break;
            case R.id.tvSubmit:
                // The nickname is trimmed, so "  abc " is sent as "abc". An entry of only spaces
                // counts as blank and stops the submit with a toast.
                String nickName = tvNickName.getText().toString().trim();
                if (StringUtil.isBlank(nickName)) {
                    dataManager.showToast("请输入昵称");
                    break;
                }
                // headImage is imageUrl, which is set only after an upload in this screen
                // succeeds; it is still null when no upload has completed here.
                if (NetUtil.isNetworkAvailable(activity))
                    requestUserEdit(nickName, imageUrl, sex);
                else dataManager.showToast(R.string.NoSignalException);
                break;
            case R.id.updata_password:
                bundle = new Bundle();
                // fromLogin is passed as the string "false", not as a boolean.
                bundle.putString("fromLogin", "false");
                gotoActivity(ForgetPasswordActivity.class, bundle);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK returns are handled, so a cancelled camera, album or crop step leaves the
        // avatar unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 拍摄图像，裁剪
                case 3023:
                    ImageCropUtil.getInstance(context).startPhotoZoom(
                            Uri.fromFile(ImageCropUtil.getInstance(context).getmCurrentPhotoFile()));
                    break;
                // 相册选值，裁剪
                case 3020:
                    ImageCropUtil.getInstance(context).startPhotoZoom(data.getData());
                    break;
                // 上传临时头像至七牛云
                case 3021:
                    // The crop result arrives as a Bitmap extra named data and is kept in the crop
                    // helper's cameraBitmap before the upload starts.
                    ImageCropUtil.getInstance(context).cameraBitmap = (Bitmap) data.getParcelableExtra("data");
                    if (NetUtil.isNetworkAvailable((Activity) context)) {
                        requestQiniu();
                    } else {
                        dataManager.showToast(R.string.NoSignalException);
                    }
                    break;
            }
        }
    }

    /**
     * Works in two steps. This server call returns an upload token, and only a statusCode of 0
     * starts the Qiniu upload with it; 20011 goes to againLogin, and any other code shows the
     * server message.
     */
    private void requestQiniu() {
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        ZnzHttpClient.post(activity, "https://www.school-app.example/api/s/getToken.do", params, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                JSONObject object = JSON.parseObject(content);
                if (object.getIntValue("statusCode") == 20011) {
                    dataManager.againLogin(object.getString("message"), activity);
                } else if (object.getIntValue("statusCode") == 0) {
                    String keySever = object.getString("token");
                    UploadManager uploadManager = QiniuUpload.uploadManager();
                    // 设置图片名字
                    String key = System.currentTimeMillis() + UUID.randomUUID().toString().replace("-", "") + ".png";
                    // The upload reads the file returned by getRequestImageFile, and the final
                    // null passes no upload options.
                    uploadManager.put(ImageCropUtil.getInstance(activity).getRequestImageFile(), key, keySever,
                            new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, org.json.JSONObject response) {
                                    LogUtil.e("qiniu:" + key + ", " + info + "," + response);
                                    // A failed upload only logs and returns, so imageUrl and the
                                    // avatar keep their earlier values.
                                    if (!info.isOK()) {
                                        return;
                                    }
                                    //组合后的头像网址
                                    imageUrl = "http://files.school-app.example/" + key;
                                    // The avatar view shows the new address at once, though
                                    // nothing is saved until submit.
                                    ImageNetwrokUtil.getInstance(activity).setBitmap(imageUrl, ivAver, true);
                                }
                            }, null);
                } else {
                    dataManager.showToast(object.getString("message"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                super.onFailure(statusCode, headers, responseBody, throwable);
                dataManager.showToast("请求失败");
                error.printStackTrace();
            }
        });
    }

    /*
     * 保存用户信息
     */
    private void requestUserEdit(final String nickName, final String headImage, final String userGender) {
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        params.put("nickName", nickName);
        params.put("headImage", headImage);
        params.put("userGender", userGender);
        ZnzHttpClient.post(activity, "https://www.school-app.example/api/s/userEdit.do", params, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                JSONObject object = JSON.parseObject(content);
                if (object.getIntValue("statusCode") == 20011) {
                    dataManager.againLogin(object.getString("message"), activity);
                } else if (object.getIntValue("statusCode") == 0) {
                    dataManager.showToast("修改成功");
                    // head_img is overwritten only when an upload produced imageUrl, so submitting
                    // without a new picture keeps the stored avatar.
                    if (!StringUtil.isBlank(imageUrl)) {
                        dataManager.saveTempData("head_img", imageUrl);
                    }
                    dataManager.saveTempData("nick_name", nickName);
                    dataManager.saveTempData("sex", sex);

                    // The screen closes only on statusCode 0. For any other code it stays open and
                    // keeps the edits.
                    finish();
                } else {
                    dataManager.showToast(object.getString("message"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }
        });
    }

}
