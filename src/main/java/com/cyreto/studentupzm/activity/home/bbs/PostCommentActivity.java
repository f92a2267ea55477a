/*
 * Composes and posts a comment on one post, with text plus up to four uploaded pictures. Text
 * typed but not sent is kept as temp data "comment_data" on back press, restored when the screen
 * opens, and removed after a successful post. For pictures, `onAddImage` records which slot was
 * tapped, `onActivityResult` prepares the chosen picture in `options` and `imageUri`, and
 * `requestQiniu` fetches an upload token, uploads `options.destFile` and stores the resulting URL
 * at that slot in two parallel lists. Submitting sends the text with the URL list joined by
 * commas. `index`, `options` and `imageUri` are shared by all these steps and are overwritten by
 * each new pick.
 */
package com.cyreto.studentupzm.activity.home.bbs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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

public class PostCommentActivity extends BaseActivity implements View.OnClickListener, QuestionAddImageView.IQuestionAddImageViewCallback, ImageCropUtil.RemoveImageViewCallback {
    private static final String TAG = "RecommendUsActivity";

    private String postId;
    private TextView submitReply;
    private EditText etContent;
    private LinearLayout replyParentLayout, llOther;
    private QuestionAddImageView btnAddImage;
    private InputMethodManager imm;
    private ImageView ivAdd;
    /**
     * Source of the thumbnail that the upload callback adds to the image strip; each pick replaces
     * it.
     */
    Uri imageUri;
    private String imageUrl;
    /**
     * One-based slot number; the lists and the view list are read at `index - 1`.
     */
    private int index = 1;//点击图片的索引
    /**
     * `images` and `imageList` stay the same length with matching positions: the tag and the plain
     * URL for one slot share an index.
     */
    private List<String> images = new ArrayList<String>();//图片的img标签
    private List<String> imageList = new ArrayList<String>();//七牛返回的图片链接
    ImageCompress compress = new ImageCompress();
    /**
     * `destFile` here is the file `requestQiniu` uploads, so it must be set before that call.
     */
    ImageCompress.CompressOptions options = new ImageCompress.CompressOptions();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reply_post);
        postId = getIntent().getStringExtra("postId");
        initializeView();
        loadDataFromServer();
        initializeData();
    }

    @Override
    protected void initializeNavigation() {
        super.initializeNavigation();
    }

    @Override
    protected void initializeView() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        replyParentLayout = (LinearLayout) ViewHolder.init(activity, R.id.dialog_detail_parent);
        replyParentLayout.setOnClickListener(this);
        llOther = (LinearLayout) ViewHolder.init(activity, R.id.llOther);
        llOther.setOnClickListener(this);
        etContent = (EditText) ViewHolder.init(activity, R.id.etContent);
        ivAdd = (ImageView) ViewHolder.init(activity, R.id.ivAdd);
        ivAdd.setOnClickListener(this);
        submitReply = (TextView) ViewHolder.init(activity, R.id.tv_submit);
        submitReply.setOnClickListener(this);
        btnAddImage = (QuestionAddImageView) ViewHolder.init(this, R.id.btnAddImage);
        btnAddImage.setIQuestionAddImageViewCallback(this);
        // Focus is requested at start so the text box is active when the screen opens.
        etContent.setFocusable(true);
        etContent.setFocusableInTouchMode(true);
        etContent.requestFocus();
        etContent.requestFocusFromTouch();
        // Hides the image strip when the text box is pressed; returning false leaves the touch to
        // the `EditText`, so normal editing still happens.
        etContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        btnAddImage.setVisibility(View.GONE);
                        break;
                }
                return false;
            }
        });
        // Restores an unsent draft saved by `onBackPressed`.
        if (!StringUtil.isBlank(dataManager.readTempData("comment_data"))) {
            etContent.setText(dataManager.readTempData("comment_data"));
        }
    }

    @Override
    protected void loadDataFromServer() {
        super.loadDataFromServer();
    }

    @Override
    protected void initializeData() {
        // Registers this screen so that deleting a picture through `ImageCropUtil` calls
        // `removeImageUpdate`.
        ImageCropUtil.getInstance(context).setRemoveImageViewCallback(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Only non-blank text is saved, so backing out with an empty box leaves any earlier draft
        // stored.
        if (!StringUtil.isBlank(etContent.getText().toString().trim())) {
            dataManager.saveTempData("comment_data", etContent.getText().toString().trim());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llOther:
                imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                break;
            case R.id.ivAdd:
                // With no pictures yet the picker opens directly; otherwise the existing strip is
                // shown, where slots are chosen. The keyboard is hidden in both cases.
                if (images.size() == 0) {
                    ImageCropUtil.getInstance(activity).showPhotoGraphOrAlbum(activity);
                } else {
                    btnAddImage.setVisibility(View.VISIBLE);
                }
                imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                break;
            case R.id.tv_submit:
                // Blank text is refused before the network check; pictures alone cannot be posted.
                String content = etContent.getText().toString().trim();
                if (StringUtil.isBlank(content)) {
                    dataManager.showToast("请输入内容");
                } else if (NetUtil.isNetworkAvailable(activity)) {
                    requestCommentData(content);
                } else {
                    dataManager.showToast(R.string.NoSignalException);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only `RESULT_OK` results are handled; a cancelled pick changes nothing, including the
        // loading indicator.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                // The spinner is shown on slot `index` first; the upload callback hides it on
                // success or failure.
                case 3021:
                    ((AddLoadingImageView) btnAddImage.getImageViewList().get(index - 1)).getView_loading().setVisibility(View.VISIBLE);
                    // This branch saves the returned bitmap to a file for the upload and does not
                    // compress it, unlike 3020 and 3023.
                    ImageCropUtil.getInstance(context).cameraBitmap = data.getParcelableExtra("data");
                    options.destFile = ImageCropUtil.getInstance(context).getRequestImageFile();
                    imageUri = Uri.fromFile(options.destFile);
                    if (NetUtil.isNetworkAvailable(activity)) {
                        requestQiniu();
                    } else {
                        dataManager.showToast(R.string.NoSignalException);
                    }
                    break;
                // The picture arrives as a content URI and is converted to a file; compression
                // then targets that file, bounded by the screen width and height.
                case 3020:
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
                    btnAddImage.setVisibility(View.VISIBLE);
                    break;
                // Source and destination are the same current photo file, so compression works on
                // the file that is later uploaded.
                case 3023:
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
                    btnAddImage.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /***
     * 请求七牛token
     */
    private void requestQiniu() {
        // The slot is captured now so the upload callback fills the slot that was tapped, even if
        // `index` changes while the token request and upload run.
        final int slot = index;
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        ZnzHttpClient.post(activity, "https://www.service.example/api/s/getToken.do", params, new ZnzHttpResponse() {
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                JSONObject response = JSON.parseObject(content);
                // Status 20011 goes to `againLogin`, 0 starts the upload with the returned token,
                // and any other code shows the server message.
                if (response.getIntValue("statusCode") == 20011) {
                    dataManager.againLogin(response.getString("message"), activity);
                } else if (response.getIntValue("statusCode") == 0) {
                    String keySever = response.getString("token");
                    UploadManager uploadManager = QiniuUpload.uploadManager();
                    // The key is the current milliseconds followed by a dash-free UUID and ".png",
                    // e.g. 1700000000000 + 32 hex characters + ".png", so two uploads do not share
                    // a key.
                    String key = System.currentTimeMillis() + UUID.randomUUID().toString().replace("-", "") + ".png";
                    uploadManager.put(options.destFile, key, keySever, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, org.json.JSONObject res) {
                            // only the upload result is logged
                            LogUtil.e("qiniu:" + info);
                            // On a failed upload the spinner is hidden and neither list is
                            // changed.
                            if (!info.isOK()) {
                                ((AddLoadingImageView) btnAddImage.getImageViewList().get(slot - 1)).getView_loading().setVisibility(View.GONE);
                                dataManager.showToast("请求失败");
                                return;
                            }
                            imageUrl = "http://file.service.example/" + key;
                            // The thumbnail is decoded from `imageUri` as it stands when the
                            // upload finishes and placed at the captured slot.
                            btnAddImage.addImageView(BitmapUtil.uriToBitmap(imageUri, context), slot);
                            ((AddLoadingImageView) btnAddImage.getImageViewList().get(slot - 1)).getView_loading().setVisibility(View.GONE);
                            //处理集合
                            if (slot <= images.size()) {
                                // An occupied slot is replaced in place: with two pictures,
                                // re-picking slot 2 overwrites position 1, while slot 3 appends.
                                images.set(slot - 1, "<img class=\"picture\" src=" + imageUrl + ">");
                                imageList.set(slot - 1, imageUrl);
                            } else {
                                images.add("<img class=\"picture\" src=\"" + imageUrl + "\">");
                                imageList.add(imageUrl);
                            }
                            // Called once four pictures are held, matching the four-picture limit
                            // enforced in `onAddImage`.
                            if (images.size() >= 4) {
                                btnAddImage.setVisible();
                            }
                        }
                    }, null);
                } else {
                    dataManager.showToast(response.getString("message"));
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(i, headers, bytes, throwable);
                // Covers a failed token request; a failed upload is reported in the upload
                // callback instead.
                dataManager.showToast("请求失败");

                error.printStackTrace();
            }
        });
    }

    /***
     * 上传评论帖子的评论
     */
    private void requestCommentData(String content) {
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        params.put("content", content);
        params.put("postId", postId);
        // URLs are sent as one comma-separated string; with no pictures this is an empty string.
        params.put("images", TextUtils.join(",", imageList));
        ZnzHttpClient.post(this, "https://www.service.example/api/s/commentAll", params, new ZnzHttpResponse() {
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                JSONObject response = JSON.parseObject(this.content);
                int returnStatusCode = response.getIntValue("statusCode");
                if (returnStatusCode == 20011) {
                    dataManager.againLogin(response.getString("message"), activity);
                } else if (returnStatusCode == 0) {
                    dataManager.showToast("评论成功");
                    // Reports `RESULT_OK` to the starting activity and drops the saved draft
                    // before closing.
                    setResult(RESULT_OK);
                    dataManager.removeTempData("comment_data");
                    finish();
                } else {
                    dataManager.showToast(response.getString("message"));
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

    @Override
    public void onAddImage(int positon, int index) {
        // Stored for the later `onActivityResult` and `removeImageUpdate` calls, which both act on
        // this slot.
        this.index = index;
        // A slot that already has a picture gets the dialog that also allows deletion. A new slot
        // gets the plain picker only while `positon` is below 5; otherwise a limit toast is shown.
        if (index <= images.size()) {
            ImageCropUtil.getInstance(context).showPhotoGraphOrAlbumOrDelete(this);
        } else if (positon < 5) {
            ImageCropUtil.getInstance(context).showPhotoGraphOrAlbum(this);
        } else {
            dataManager.showToast("只能添加4张");

        }
    }

    //删除图片
    @Override
    public void removeImageUpdate() {
        LogUtil.e("删除图片");
        // Removes from the view and from both lists at the same slot so positions stay aligned; it
        // relies on `index` still being the slot last chosen in `onAddImage`.
        btnAddImage.deleteImage(index);
        images.remove(index - 1);
        imageList.remove(index - 1);
    }

}
