/*
 * Lets the user write a forum post with a title, a body and optional pictures, and publishes it to
 * the board named by the launching intent. Picture slots are 1-based: onAddImage records the
 * tapped slot in index, onActivityResult compresses the returned picture into options.destFile and
 * shows that slot's spinner, and requestQiniu fetches an upload token and uploads the file. When
 * the upload completes, the slot's thumbnail is set and the lists images and imageList are updated
 * at slot - 1. Pressing submit validates the text, HTML-wraps the body, appends the image tags,
 * joins the URLs with commas and calls requestPostSend.
 */
package com.cyreto.studentupzm.activity.bbs;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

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
import com.cyreto.studentupzm.utils.BitmapUtil;
import com.cyreto.studentupzm.utils.ImageCompress;
import com.cyreto.studentupzm.utils.ImageCropUtil;
import com.cyreto.studentupzm.utils.LogUtil;
import com.cyreto.studentupzm.utils.NetUtil;
import com.cyreto.studentupzm.utils.StringUtil;
import com.cyreto.studentupzm.utils.ViewHolder;
import com.cyreto.studentupzm.views.reply.AddLoadingImageView;
import com.cyreto.studentupzm.views.reply.QuestionAddImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.Header;

/**
 * 发帖
 */

public class CirclePostSendActivity extends BaseActivity implements View.OnClickListener, QuestionAddImageView.IQuestionAddImageViewCallback, ImageCropUtil.RemoveImageViewCallback {
    /**
     * Read from the "areaName" intent extra in onCreate and sent unchanged as bbsName; it is null
     * when the extra is absent.
     */
    private String areaName;
    private static final String TAG = "RecommendUsActivity";
    private EditText etTittle;
    private EditText etContent;
    private QuestionAddImageView btnAddImage;

    /**
     * URL of the most recently uploaded picture; each successful upload overwrites it.
     */
    private String imageUrl;
    // 从系统返回的图片，先临时显示并上传
    Uri imageUri;
    //点击的点
    private int index;
    /**
     * HTML img tags, one per filled slot, kept parallel to imageList (bare URLs). Slot n (the
     * 1-based index) lives at position n - 1 in both lists, and add, set and remove always touch
     * both together.
     */
    private List<String> images = new ArrayList<String>();
    private List<String> imageList = new ArrayList<String>();
    //压缩
    ImageCompress compress = new ImageCompress();
    /**
     * Shared by every pick: destFile is rewritten before each upload and is the file that
     * requestQiniu later sends.
     */
    ImageCompress.CompressOptions options = new ImageCompress.CompressOptions();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_post);
          // Read before the views are set up so that the value is available by the time submit can
          // be pressed.
          areaName = getIntent().getStringExtra("areaName");
        initializeNavigation();
        initializeView();
        loadDataFromServer();
        initializeData();
    }

    @Override
    protected void initializeNavigation() {
        super.initializeNavigation();
        setTitleName("发帖");
        // The right navigation button acts as submit and is handled by onClick under
        // R.id.nav_right.
        nav_right.setVisibility(View.VISIBLE);
        nav_right_tv.setText("提交");

        nav_right.setOnClickListener(this);

    }

    @Override
    protected void initializeView() {
        etTittle = (EditText) ViewHolder.init(this, R.id.etTittle);
        etContent = (EditText) ViewHolder.init(this, R.id.etContent);
        btnAddImage = (QuestionAddImageView) ViewHolder.init(this, R.id.btnAddImage);
        btnAddImage.setIQuestionAddImageViewCallback(this);
        // Registers with the ImageCropUtil singleton so that choosing delete in its dialog calls
        // removeImageUpdate.
        ImageCropUtil.getInstance(context).setRemoveImageViewCallback(this);
        etTittle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The emoji check only warns here; the post is blocked later, in onClick. The text
                // is trimmed, so leading and trailing spaces are dropped whenever it is rewritten.
                String str = etTittle.getText().toString().trim();

                if (StringUtil.containsEmoji(str)) {
                    dataManager.showToast("标题不能包含表情符号");
                }

                // For example, 35 characters are cut to the first 30 and the cursor moves to the
                // end. setText fires this watcher again, but the second pass sees exactly 30
                // characters, so it stops.
                if (str.length() > 30) {
                    dataManager.showToast("标题不能超过30个字");
                    etTittle.setText(str.substring(0, 30));
                    dataManager.moveCursorEnd(etTittle);
                }


            }
        });

        // 设置焦点属性
        etTittle.setFocusable(true);
        etTittle.setFocusableInTouchMode(true);
        // 从界面跳到当前界面让焦点初始化在自己想要的EditText上
        etTittle.requestFocus();
        // Puts the caret in the title box as soon as the screen opens.
        etTittle.requestFocusFromTouch();
    }

    @Override
    protected void loadDataFromServer() {
        super.loadDataFromServer();

    }

    @Override
    protected void initializeData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_right:
                // The checks run in order: blank title, emoji in title, blank body, emoji in body.
                // The first failure shows a toast and returns without sending.
                String tittle = etTittle.getText().toString().trim();
                if (StringUtil.isBlank(tittle)) {
                    dataManager.showToast("请输入标题");
                    return;
                }

                if (StringUtil.containsEmoji(etTittle.getText().toString().trim())) {
                    dataManager.showToast("不支持emoji表情");
                    return;
                }

                String content = etContent.getText().toString().trim();
                if (StringUtil.isBlank(content)) {
                    dataManager.showToast("请输入内容");
                    return;
                }

                if (StringUtil.containsEmoji(content)) {
                    dataManager.showToast("不支持emoji表情");
                    return;
                }
                //对content进行拼接
                content = "<p class=\"content\">" + TextUtils.htmlEncode(content) + "</p>";
                // Tags are appended in slot order, so pictures follow the text as one HTML string.
                content += getImagesString(images);
                LogUtil.e("imagelist:" + getImagesList(imageList));
                // The third argument is the plain trimmed body and the fourth is the comma-joined
                // URLs, for example "u1,u2", or "" when there are no pictures.
                requestPostSend(tittle,content,etContent.getText().toString().trim(),getImagesList(imageList));


                break;
            case R.id.btnAddImage://点击+号
                ImageCropUtil.getInstance(activity).showPhotoGraphOrAlbum(activity);
                break;

            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored, so no spinner is shown for them.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3020://相册返回
                    // Album result: the picture is compressed, within the screen's width and
                    // height, into the file that uri2File gives for the Uri. That file is then
                    // uploaded.
                    imageUri = data.getData();
                    options.uri = imageUri;
                    options.destFile = ImageCropUtil.getInstance(activity).uri2File(imageUri);
                    options.maxWidth = getWindowManager().getDefaultDisplay().getWidth();
                    options.maxHeight = getWindowManager().getDefaultDisplay().getHeight();
                    compress.compressFromUri(this, options);
                    ((AddLoadingImageView) btnAddImage.getImageViewList().get(index - 1)).getView_loading().setVisibility(View.VISIBLE);
                    if (NetUtil.isNetworkAvailable(activity)) {
                        requestQiniu();
                    } else {
                        dataManager.showToast(com.cyreto.studentupzm.R.string.NoSignalException);
                    }

                    break;
                case 3021:
                    ((AddLoadingImageView) btnAddImage.getImageViewList().get(index - 1)).getView_loading().setVisibility(View.VISIBLE);
                    // The bitmap passed back in the "data" extra is stored on the ImageCropUtil
                    // singleton before the upload starts.
                    ImageCropUtil.getInstance(context).cameraBitmap = (Bitmap) data.getParcelableExtra("data");
                    if (NetUtil.isNetworkAvailable(activity)) {
                        requestQiniu();
                    } else {
                        dataManager.showToast(com.cyreto.studentupzm.R.string.NoSignalException);
                    }

                    break;

                case 3023://拍照返回
                    // Camera result: the captured file is both source and destination, so
                    // compression overwrites the original capture.
                    imageUri = Uri.fromFile(ImageCropUtil.getInstance(context).getmCurrentPhotoFile());
                    options.uri = imageUri;
                    options.destFile = ImageCropUtil.getInstance(context).getmCurrentPhotoFile();
                    options.maxWidth = getWindowManager().getDefaultDisplay().getWidth();
                    options.maxHeight = getWindowManager().getDefaultDisplay().getHeight();
                    compress.compressFromUri(this, options);
                    ((AddLoadingImageView) btnAddImage.getImageViewList().get(index - 1)).getView_loading().setVisibility(View.VISIBLE);
                    if (NetUtil.isNetworkAvailable(activity)) {
                        requestQiniu();
                    } else {
                        dataManager.showToast(com.cyreto.studentupzm.R.string.NoSignalException);
                    }

                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onAddImage(int positon, int index) {
        // The slot is recorded before the dialog opens, because later callbacks read index. With
        // two pictures, tapping slot 2 offers delete as well; tapping slot 3 offers only camera or
        // album.
        this.index = index;
        if (index <= images.size()) {
            ImageCropUtil.getInstance(context).showPhotoGraphOrAlbumOrDelete(this);
        } else {
            ImageCropUtil.getInstance(context).showPhotoGraphOrAlbum(this);
        }
    }

    @Override
    public void removeImageUpdate() {
        // Removes the view and both list entries at index - 1, so later pictures shift down one
        // position in both lists.
        btnAddImage.deleteImage(index);
        images.remove(index - 1);
        imageList.remove(index - 1);
    }

    /**
     * 获取七牛上传的token并上传图片
     */
    private void requestQiniu() {
        // Captured because index can change if the user taps another slot during the asynchronous
        // token request and upload; the result still lands in the slot that started it.
        final int slot = index;
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        ZnzHttpClient.post(activity, "https://www.campus-app.example/api/s/getToken.do", params, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                super.onSuccess(statusCode, headers, bytes);
                JSONObject response = JSON.parseObject(content);
                // A statusCode of 20011 sends the user through againLogin, 0 carries the upload
                // token, and any other value shows the server's message.
                if (response.getIntValue("statusCode") == 20011) {
                    dataManager.againLogin(response.getString("message"), activity);
                } else if (response.getIntValue("statusCode") == 0) {
                    String keySever = response.getString("token");
                    UploadManager uploadManager = QiniuUpload.uploadManager();
                    //key
                    String key = System.currentTimeMillis() + UUID.randomUUID().toString() + ".png";
                    // Uploads the file most recently written by compression, with the fetched
                    // token; the trailing null passes no extra upload options.
                    uploadManager.put(options.destFile, key, keySever,
                            new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info,
                                                     org.json.JSONObject res) {
                                    LogUtil.e("qiniu:" + key + ", " + info + "," + res);
                                    // On failure only the spinner is hidden, and both lists stay
                                    // as they were.
                                    if (!info.isOK()) {
                                        ((AddLoadingImageView) btnAddImage.getImageViewList().get(slot - 1)).getView_loading().setVisibility(View.GONE);
                                        dataManager.showToast("请求失败");
                                        return;
                                    }
                                    imageUrl = "http://images.campus-app.example/" + key;
                                    // The thumbnail is decoded from the imageUri field as it
                                    // stands when the upload completes.
                                    btnAddImage.addImageView(BitmapUtil.uriToBitmap(imageUri, context), slot);
                                    ((AddLoadingImageView) btnAddImage.getImageViewList().get(slot - 1)).getView_loading().setVisibility(View.GONE);

                                    // An existing slot is replaced and a new one is appended. With
                                    // two pictures, slot 2 sets position 1 and slot 3 appends at
                                    // position 2.
                                    if (slot <= images.size()) {
                                        images.set(slot - 1, "<img class=\"picture\" src=" + imageUrl + ">");
                                        imageList.set(slot - 1, imageUrl);
                                    } else {
                                        images.add("<img class=\"picture\" src=" + "\"" + imageUrl + "\"" + ">");
                                        imageList.add(imageUrl);
                                    }

                                }
                            }, null);
                } else {
                    dataManager.showToast(response.getString("message"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(statusCode, headers, bytes, throwable);
                dataManager.showToast("请求失败");
                error.printStackTrace();
            }
        });
    }

    /**
     * Sends the token, board name, title, HTML content, plain text and comma-joined image URLs as
     * form parameters.
     */
    private void requestPostSend(String name, String content, String txtContent, String postImages) {

        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        params.put("bbsName", areaName);
        params.put("name", name);
        params.put("content", content);
        params.put("txtContent", txtContent);
        params.put("postsImages", postImages);
        LogUtil.e("content:" + content);
        ZnzHttpClient.post(this, "https://www.campus-app.example/api/s/publishPosts", params, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                super.onSuccess(statusCode, headers, bytes);

                // this.content is the response text held by ZnzHttpResponse, not the content
                // parameter of requestPostSend.
                JSONObject response = JSON.parseObject(this.content);

                int returnStatusCode = response.getIntValue("statusCode");
                if (returnStatusCode== 20011) {
                    dataManager.againLogin(response.getString("message"), activity);
                } else if (returnStatusCode == 0) {
                    dataManager.showToast("发帖成功");
                    // Reports RESULT_OK to the activity that started this one before closing.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    dataManager.showToast(response.getString("message"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                // No message of its own is shown here beyond whatever the super call does.
                super.onFailure(statusCode, headers, bytes, throwable);


            }

            @Override
            public void onFinish() {
                super.onFinish();

            }
        });

    }

    /**
     * Concatenates the tags with no separator. For example, ["<img a>", "<img b>"] gives "<img
     * a><img b>", and an empty list gives "".
     */
    private String getImagesString(List<String> images) {
        if (images.size() == 0) {
            return "";
        }
        String result = "";
        for (int i = 0; i < images.size(); i++) {
            result += images.get(i);
        }
        return result.substring(0, result.length());
    }

    /**
     * Appends a comma after each URL and then drops the final character, so ["a", "b"] gives
     * "a,b," and then "a,b". The empty-list guard is needed because substring(0, -1) would throw.
     */
    private String getImagesList(List<String> images) {
        if (images.size() == 0) {
            return "";
        }
        String result = "";
        for (int i = 0; i < images.size(); i++) {
            result += images.get(i) + ",";
        }
        return result.substring(0, result.length() - 1);
    }


}
