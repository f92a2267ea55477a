/*
 * Collects a post's title, text and pictures, and submits them to the board whose id arrives in
 * the intent. Each picture the user picks returns through onActivityResult. Its spinner is shown,
 * and requestQiniu then asks the server for an upload token and sends the file to Qiniu storage
 * under a fresh key. When an upload finishes, the picture is written into two parallel lists at
 * slot-1: images holds an HTML img tag and imageList holds the bare URL, and removeImageUpdate
 * deletes from both at the same position. On submit the title and text are checked in order, and
 * the content is sent as an HTML paragraph followed by the img tags. The plain text and a
 * comma-joined URL list are sent alongside it. All server replies are parsed with fastjson, and a
 * statusCode of 0 counts as success.
 */
package com.cyreto.studentupzm.activity.home.bbs;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.Header;

/**
 * 发帖
 */
public class PostSendActivity extends BaseActivity implements View.OnClickListener, QuestionAddImageView.IQuestionAddImageViewCallback, ImageCropUtil.RemoveImageViewCallback {
    private static final String TAG = "RecommendUsActivity";
    private EditText etTittle;
    private EditText etContent;
    private QuestionAddImageView btnAddImage;
    /**
     * The 1-based slot of the add-image view the user last tapped. It is set in onAddImage and
     * captured when an upload starts, so slot N maps to list index N-1.
     */
    private int index;
    private String bbsId;
    /**
     * Entry i here and entry i in imageList describe the same picture. Any change to one list must
     * make the same change to the other.
     */
    private List<String> images = new ArrayList<>();
    private List<String> imageList = new ArrayList<>();
    /**
     * Holds only the most recent upload's URL and is overwritten by each completed upload.
     */
    private String imageUrl;
    /**
     * Set by every picker result. requestQiniu copies it at call time, so a later pick does not
     * change an upload that is already running.
     */
    Uri imageUri;
    ImageCompress compress = new ImageCompress();
    /**
     * One options object is shared by all picks. Its destFile is the file that requestQiniu
     * uploads.
     */
    ImageCompress.CompressOptions options = new ImageCompress.CompressOptions();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_post);
        bbsId = this.getIntent().getStringExtra("bbsId");
        initializeNavigation();
        initializeView();
        loadDataFromServer();
        initializeData();
    }

    @Override
    protected void initializeNavigation() {
        super.initializeNavigation();
        setTitleName("发帖");
        // The right navigation button acts as the submit button, and its clicks reach onClick
        // under R.id.nav_right.
        nav_right.setVisibility(View.VISIBLE);
        nav_right_tv.setText("提交");
        nav_right.setOnClickListener(this);
    }

    @Override
    protected void initializeView() {
        etTittle = ViewHolder.init(this, R.id.etTittle);
        etContent = ViewHolder.init(this, R.id.etContent);
        btnAddImage = ViewHolder.init(this, R.id.btnAddImage);
        btnAddImage.setIQuestionAddImageViewCallback(this);
        // Registers on the ImageCropUtil instance so that its delete choice calls back into
        // removeImageUpdate.
        ImageCropUtil.getInstance(context).setRemoveImageViewCallback(this);
        etTittle.setFocusable(true);
        etTittle.setFocusableInTouchMode(true);
        etTittle.requestFocus();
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
                // The checks run in this order: blank title, emoji in the title, blank content,
                // emoji in the content. The first one that fails shows a toast and breaks without
                // sending anything.
                String tittle = etTittle.getText().toString().trim();
                if (StringUtil.isBlank(tittle)) {
                    dataManager.showToast("请输入标题");
                    break;
                } else if (StringUtil.containsEmoji(etTittle.getText().toString().trim())) {
                    dataManager.showToast("不支持emoji表情");
                    break;
                }

                String content = etContent.getText().toString().trim();
                if (StringUtil.isBlank(content)) {
                    dataManager.showToast("请输入内容");
                    break;
                } else if (StringUtil.containsEmoji(content)) {
                    dataManager.showToast("不支持emoji表情");
                    break;
                }
                // htmlEncode turns markup characters into entities before the text is wrapped, so
                // typing "a<b" is sent as "a&lt;b" inside the paragraph.
                content = "<p class=\"content\">" + TextUtils.htmlEncode(content) + "</p>";
                LogUtil.e("imagelist:" + getImagesList(imageList));
                // The HTML body goes out with every img tag appended. txtContent is the raw
                // trimmed text, not encoded. postImages is the comma-joined URL list.
                requestPostSend(tittle, content + getImagesString(images), etContent.getText().toString().trim(), getImagesList(imageList));
                break;
            case R.id.btnAddImage:
                ImageCropUtil.getInstance(activity).showPhotoGraphOrAlbum(activity);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled picker, leave the slots and lists
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3021:
                    ((AddLoadingImageView) btnAddImage.getImageViewList().get(index - 1)).getView_loading().setVisibility(View.VISIBLE);
                    // The bitmap from the result's "data" extra is kept on ImageCropUtil. The file
                    // to upload comes from its getRequestImageFile.
                    ImageCropUtil.getInstance(context).cameraBitmap = data.getParcelableExtra("data");
                    options.destFile = ImageCropUtil.getInstance(context).getRequestImageFile();
                    imageUri = Uri.fromFile(options.destFile);
                    if (NetUtil.isNetworkAvailable(activity)) {
                        requestQiniu();
                    } else {
                        dataManager.showToast(R.string.NoSignalException);
                    }
                    break;
                case 3020:
                    // The picked content URI is turned into a file, and that file is compressed
                    // with the display's width and height as the size limits before upload.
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
                        dataManager.showToast(R.string.NoSignalException);
                    }
                    break;
                case 3023:
                    // The photo file already held by ImageCropUtil is both the source and the
                    // destination of the compression.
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
                        dataManager.showToast(R.string.NoSignalException);
                    }
                    break;
            }
        }
    }

    @Override
    public void onAddImage(int positon, int index) {
        // If the tapped slot already holds an uploaded picture, the menu also offers delete. With
        // 2 pictures, tapping slot 2 offers delete, while slot 3 offers only the two add choices.
        this.index = index;
        if (index <= images.size()) {
            ImageCropUtil.getInstance(context).showPhotoGraphOrAlbumOrDelete(this);
        } else {
            ImageCropUtil.getInstance(context).showPhotoGraphOrAlbum(this);
        }

    }

    @Override
    public void removeImageUpdate() {
        // Removes the view and both list entries for the slot last tapped in onAddImage. That
        // index must still point at the slot the user chose to delete.
        btnAddImage.deleteImage(index);
        images.remove(index - 1);
        imageList.remove(index - 1);
    }


    private void requestQiniu() {
        // Copies the slot, URI and file now, because the user may tap another slot before this
        // upload's callbacks run.
        final int slot = index;
        final Uri uri = imageUri;
        final File file = options.destFile;
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        // Uploading takes two steps: this request fetches a token, and only a statusCode of 0 goes
        // on to the storage upload.
        ZnzHttpClient.post(activity, "https://www.campus-board.example/api/s/getToken.do", params, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                JSONObject response = JSON.parseObject(content);
                if (response.getIntValue("statusCode") == 20011) {
                    dataManager.againLogin(response.getString("message"), activity);
                } else if (response.getIntValue("statusCode") == 0) {
                    String keySever = response.getString("token");
                    UploadManager uploadManager = QiniuUpload.uploadManager();
                    // The key joins the current millisecond time, the 32 hex characters of a
                    // random UUID without dashes, and ".png". This gives each upload its own
                    // object name.
                    String key = System.currentTimeMillis() + UUID.randomUUID().toString().replace("-", "") + ".png";
                    // The final null passes no extra upload options.
                    uploadManager.put(file, key, keySever, new UpCompletionHandler() {

                        @Override
                        public void complete(String key, ResponseInfo info, org.json.JSONObject res) {
                            LogUtil.e("qiniu:" + info + "," + res);
                            // A failed upload only hides the spinner and shows a toast. Neither
                            // list changes, so the slot stays empty.
                            if (!info.isOK()) {
                                ((AddLoadingImageView) btnAddImage.getImageViewList().get(slot - 1)).getView_loading().setVisibility(View.GONE);
                                dataManager.showToast("请求失败");
                                return;
                            }
                            // The stored URL is a fixed file-host prefix followed by the key that
                            // Qiniu reports back.
                            imageUrl = "http://file.campus-board.example/" + key;
                            // The thumbnail is decoded from the captured URI, not from the
                            // uploaded file, and is placed at the captured slot.
                            btnAddImage.addImageView(BitmapUtil.uriToBitmap(uri, context), slot);
                            ((AddLoadingImageView) btnAddImage.getImageViewList().get(slot - 1)).getView_loading().setVisibility(View.GONE);
                            // A filled slot is overwritten in place. Otherwise the picture is
                            // appended, which keeps the lists aligned only when slot is exactly
                            // images.size() + 1.
                            if (slot <= images.size()) {
                                images.set(slot - 1, "<img class=\"picture\" src=\"" + imageUrl + "\">");
                                imageList.set(slot - 1, imageUrl);
                            } else {
                                images.add("<img class=\"picture\" src=\"" + imageUrl + "\">");
                                imageList.add(imageUrl);
                            }

                        }
                    }, null);
                } else {
                    dataManager.showToast(response.getString("message"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // A failed token request shows a toast and prints the stack trace, and no upload
                // is started.
                dataManager.showToast("请求失败");
                error.printStackTrace();
            }
        });
    }

    /**
     * 提交
     */
    private void requestPostSend(String name, String content, String txtContent, String postImages) {
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        params.put("bbsId", bbsId);
        params.put("name", name);
        params.put("content", content);
        params.put("txtContent", txtContent);
        params.put("postImages", postImages);
        LogUtil.e("content:" + content);
        ZnzHttpClient.post(this, "https://www.campus-board.example/api/s/submitPost", params, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // this.content is the response body read by ZnzHttpResponse, not the post content
                // passed in as a parameter.
                JSONObject response = JSON.parseObject(this.content);
                int returnStatusCode = response.getIntValue("statusCode");
                if (returnStatusCode == 20011) {
                    dataManager.againLogin(response.getString("message"), activity);
                } else if (returnStatusCode == 0) {
                    dataManager.showToast("发帖成功");
                    // On success the screen returns RESULT_OK to its caller before it closes.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    dataManager.showToast(response.getString("message"));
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

    /**
     * Joins the img tags with no separator, and an empty list gives "". For example, two tags give
     * "<img…><img…>".
     */
    private String getImagesString(List<String> images) {
        String s = "";
        if (images.size() == 0) {
            return "";
        } else {
            for (int i = 0; i < images.size(); i++) {
                s += images.get(i);
            }
            return s.substring(0, s.length());
        }
    }

    /**
     * Adds a comma after each URL and then cuts the last character off. For example, ["a","b"]
     * builds "a,b," and returns "a,b", and an empty list returns "".
     */
    private String getImagesList(List<String> images) {
        String s = "";
        if (images.size() == 0) {
            return "";
        } else {
            for (int i = 0; i < images.size(); i++) {
                s += images.get(i) + ",";
            }
            return s.substring(0, s.length() - 1);
        }

    }
}
