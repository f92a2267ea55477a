/*
 * Shows one circle post with its replies, and lets the user reply with attached images, praise,
 * collect, share and reward the post. onCreate reads the post id from the intent, builds the
 * header and the list, and requests the post detail. When the detail arrives, initializeData fills
 * the header and requests the replies. Network callbacks either update views directly or post a
 * numbered message to mHandler, which adjusts the counters and the shared collection flag. Reply
 * images flow from the picker through onActivityResult to requestQiniu, which uploads the file and
 * stores the resulting URL at the slot chosen in onAddImage.
 */
package com.cyreto.studentupzm.activity.post;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.base.BaseListActivity;
import com.cyreto.studentupzm.activity.common.ImageShowActivity;
import com.cyreto.studentupzm.adapter.circle.CirclePostReplyAdapter;
import com.cyreto.studentupzm.bean.CirclePostModel;
import com.cyreto.studentupzm.bean.PutExtraImageUrlModel;
import com.cyreto.studentupzm.bean.ReplyModel;
import com.cyreto.studentupzm.common.Constants;
import com.cyreto.studentupzm.https.QiniuUpload;
import com.cyreto.studentupzm.https.ZnzHttpClient;
import com.cyreto.studentupzm.https.ZnzHttpResponse;
import com.cyreto.studentupzm.utils.BitmapUtil;
import com.cyreto.studentupzm.utils.ImageCompress;
import com.cyreto.studentupzm.utils.ImageCropUtil;
import com.cyreto.studentupzm.utils.ImageNetwrokUtil;
import com.cyreto.studentupzm.utils.ListViewUtil;
import com.cyreto.studentupzm.utils.LogUtil;
import com.cyreto.studentupzm.utils.NetUtil;
import com.cyreto.studentupzm.utils.PopupWindowUtil;
import com.cyreto.studentupzm.utils.StringUtil;
import com.cyreto.studentupzm.utils.StudentUpUtil;
import com.cyreto.studentupzm.utils.ViewHolder;
import com.cyreto.studentupzm.views.reply.AddLoadingImageView;
import com.cyreto.studentupzm.views.reply.QuestionAddImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.Header;

/**
 * The activity is its own click listener, the image panel's add-image callback and the crop
 * helper's remove-image callback. It also inherits the pull-to-refresh list and dataList from
 * BaseListActivity, so replies are held in the base class's list.
 */
public class CirclePostDetailActivity extends BaseListActivity<ReplyModel> implements View.OnClickListener,
        QuestionAddImageView.IQuestionAddImageViewCallback,ImageCropUtil.RemoveImageViewCallback{
    private final static String TAG = "RecommendUsActivity";


    /**
     * llParent is the collapsed bottom bar and llParentNew is the expanded reply input row. Only
     * one of them is visible at a time: et_post_reply shows the input row, and hideReply swaps
     * them back.
     */
    private LinearLayout llParent;
    private LinearLayout llParentNew;
    private TextView tvBroseSize;
    private TextView tvCommentSize;
    private TextView tvMoneyCount;
    private TextView tvAllComment;
    private ImageView ivPostPraise;
    private TextView tvPostPraise;
    private ImageView ivPostSeen;
    private TextView tvPoseSeen;
    private TextView tvPostName;
    private ImageView userHead;
    private TextView userName;
    private TextView tvContent;
    private ImageView userGender;
    private TextView updateDate;
    private WebView wvHtml;
    private ImageView ivImages;

    private LinearLayout llPostReward;
    private InputMethodManager imm;
    private EditText etContent;
    private ImageView ivAdd;
    private TextView submitReply;
    private LinearLayout llPostParise;
    private ImageView ivPostReward;
    private LinearLayout nav_left;
    private ImageView ivPostCollection;
    private LinearLayout llPostCollection;
    private TextView tvPostCollection;
    /**
     * This flag is not read anywhere in this class.
     */
    private boolean pariseFlag = true;
    private TextView postTitle;
    private TextView etPostReply;
    private LinearLayout llHeader;
    private ListView lvPost;
    /**
     * The header view is inflated once and added to lvPost, so every post-level view found through
     * it scrolls together with the replies.
     */
    private View header;
    private QuestionAddImageView btnAddImage;
    /**
     * This is the 1-based slot in the reply image panel that the user last tapped. onAddImage sets
     * it, and onActivityResult and removeImageUpdate read it, so slot 1 maps to list position 0.
     */
    private int index = 1;
    /**
     * These are HTML img tags for the uploaded reply images. They are kept index-aligned with
     * imageList, and their size drives the count badge and the panel limit.
     */
    private List<String> images = new ArrayList<>();
    private List<String> imageList = new ArrayList<String>();//回帖时需要服务端的图片地址，并提交
    /**
     * These are image URLs split from the post's images field. The WebView touch handler passes
     * them to the full-screen viewer.
     */
    private List<String> webImage = new ArrayList<String>();

    /**
     * The compressor and its options object are shared. onActivityResult fills options.destFile,
     * and requestQiniu later uploads that same file, so a second pick overwrites what a pending
     * upload will read.
     */
    ImageCompress compress = new ImageCompress();
    ImageCompress.CompressOptions options = new ImageCompress.CompressOptions();
    private PopupWindowUtil popupWindowUtil;
    private String imageUrl;
    private TextView ivRemind;
    private CirclePostReplyAdapter adapter;
    /**
     * This is the Uri of the most recently picked or captured image. requestQiniu reads it when an
     * upload completes in order to build the thumbnail.
     */
    Uri imageUri;
    private String bbsId;
    /**
     * Image panel state: -1 means no pending images, 1 means the panel is shown and 2 means it is
     * hidden. The ivAdd button only toggles between 1 and 2.
     */
    private int imagePanelState = -1;
    /**
     * This is null until requestPostDetail gets status 0. Only the share branch checks for null;
     * the other click handlers read it directly.
     */
    private CirclePostModel circlePostModel;
    private String postId;

    private String isEssence;
    private ImageView ivEssence;

    /**
     * This is the collection state as the server's string "true" or "false". mHandler case 0 flips
     * it after each successful collection request, and onResume and initializeData redraw the star
     * icon from it.
     */
    private String flag;




    /**
     * postId must be read before loadDataFromServer, because requestPostDetail and both reply-list
     * requests send it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_post_detail);
        postId = getIntent().getStringExtra("postId");
        initializeNavigation();
        initializeView();
        loadDataFromServer();
    }

    /**
     * The star icon is redrawn from flag on every resume. Before the detail loads, flag is null,
     * so the icon shows the unfilled star.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if("true".equals(flag)){
            ivPostCollection.setBackgroundResource(R.drawable.newsdetl_starhit);
        }else{
            ivPostCollection.setBackgroundResource(R.drawable.newsdetl_star);
        }
    }

    /**
     * Views under the post header are looked up in the inflated header, and bottom-bar views are
     * looked up in the activity layout. Looking up a header id in the activity would not find the
     * view, because the header is not yet attached.
     */
    @Override
    protected void initializeView() {
        super.initializeView();
        header = LayoutInflater.from(activity).inflate(R.layout.header_circle_post_detail, null);
        userHead = ViewHolder.init(header, R.id.user_head);
        userName = ViewHolder.init(header, R.id.user_name);
        userGender = ViewHolder.init(header, R.id.user_gender);
        wvHtml = ViewHolder.init(header, R.id.wvHtml);
        updateDate = ViewHolder.init(header, R.id.post_update_time);
        postTitle = ViewHolder.init(header, R.id.tv_post_title);
        ivEssence = ViewHolder.init(header, R.id.ivEssence);
        ivImages = ViewHolder.init(header, R.id.ivImages);
        tvContent = ViewHolder.init(header, R.id.tvContent);
        ivPostSeen = ViewHolder.init(header, R.id.iv_post_seen);
        tvPostName = ViewHolder.init(header, R.id.tvPostName);
        tvPoseSeen = ViewHolder.init(header, R.id.tv_post_seen);
        ivRemind = ViewHolder.init(this, R.id.ivRemind);
        llParent = ViewHolder.init(this, R.id.llParent);
        llParentNew = ViewHolder.init(this, R.id.llParentNew);
        ivPostCollection = ViewHolder.init(this, R.id.iv_post_collection);
        llPostCollection = ViewHolder.init(this,R.id.llPostCollection);
        tvBroseSize = ViewHolder.init(header, R.id.tvBroseSize);
        tvCommentSize = ViewHolder.init(header, R.id.tvCommentSize);
        llPostCollection.setOnClickListener(this);
        llHeader = ViewHolder.init(header, R.id.llHeader);
        llHeader.setOnClickListener(this);
        llPostParise =  (LinearLayout) ViewHolder.init(activity, R.id.llPostParise);
        llPostParise.setOnClickListener(this);
        llPostReward = ViewHolder.init(header, R.id.llPostReward);
        llPostReward.setOnClickListener(this);
        tvPostCollection = ViewHolder.init(this, R.id.tv_post_collection);
        ivPostPraise =  (ImageView) ViewHolder.init(activity, R.id.iv_post_praise);
        ivPostReward = ViewHolder.init(header, R.id.iv_post_reward);
        tvPostPraise =  (TextView) ViewHolder.init(activity, R.id.tv_post_praise);
        tvMoneyCount =  (TextView) ViewHolder.init(header, R.id.tvMoneyCount);
        etPostReply =  (TextView)ViewHolder.init(activity, R.id.et_post_reply);
        tvAllComment =  (TextView) ViewHolder.init(header, R.id.tvAllComment);
        lvPost =  (ListView) ViewHolder.init(activity, R.id.lvPost);
        etPostReply.setOnClickListener(this);
        nav_left = (LinearLayout) ViewHolder.init(activity, R.id.nav_left);
        nav_left.setOnClickListener(this);
        popupWindowUtil = PopupWindowUtil.getInstance(activity);
        wvHtml.setOnClickListener(this);
        imm = (InputMethodManager)getSystemService(activity.INPUT_METHOD_SERVICE);
        etContent =  (EditText) ViewHolder.init(activity, R.id.etContent);
        ivAdd =  (ImageView) ViewHolder.init(activity, R.id.ivAdd);
        ivAdd.setOnClickListener(this);
        submitReply =  (TextView) ViewHolder.init(activity, R.id.tv_submit);
        submitReply.setOnClickListener(this);
        btnAddImage = ViewHolder.init(this, R.id.btnAddImage);
        btnAddImage.setIQuestionAddImageViewCallback(this);
        // addHeaderView is called before setAdapter, which older platform versions require.
        // Passing false makes the header row unselectable.
        lvPost.addHeaderView(header, null, false);
        adapter = new CirclePostReplyAdapter<ReplyModel>(activity,dataList,imm,etContent);
        lvPost.setAdapter(adapter);
        lvPost.setClickable(false);
        lvPost.setOnItemClickListener(this);
        // Pressing on the reply box hides the image panel. Returning false lets the EditText still
        // take focus and place the cursor.
        etContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        btnAddImage.setVisibility(View.GONE);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * The loading indicator is shown first; requestPostDetail hides it only when the detail
     * returns status 0. Without a network, only a toast is shown.
     */
    @Override
    protected void loadDataFromServer() {
        super.loadDataFromServer();
        showLoding();
        if(NetUtil.isNetworkAvailable(activity)){
            requestPostDetail(postId);
            gotoTop();
        }else{
            dataManager.showToast(R.string.NoSignalException);
        }
    }

    @Override
    protected void initializeNavigation() {
        super.initializeNavigation();
        // The right navigation button is shown here and routed to onClick, where it opens the
        // share dialog.
        nav_right.setVisibility(View.VISIBLE);
        nav_right.setOnClickListener(this);
    }

    /**
     * This runs from requestPostDetail's success path, after circlePostModel is set. It registers
     * this activity for image-removal callbacks, copies the essence and collection flags, and
     * fills the header. It then configures the WebView and requests the first page of replies.
     */
    @Override
    protected void initializeData() {
        ImageCropUtil.getInstance(context).setRemoveImageViewCallback(this);
        isEssence = circlePostModel.getEssence();
        flag = circlePostModel.getCollection();
        // Only the exact string "true" shows the image and essence markers. A value that is blank,
        // null or anything else hides them.
        if(!StringUtil.isBlank(circlePostModel.getHaveImage())){
            if(circlePostModel.getHaveImage().equals("true")){
                ivImages.setVisibility(View.VISIBLE);
            }else{
                ivImages.setVisibility(View.GONE);
            }
        }else{
            ivImages.setVisibility(View.GONE);
        }
        if(!StringUtil.isBlank(isEssence)){
            if(isEssence.equals("true")){
                ivEssence.setVisibility(View.VISIBLE);
            }else {
                ivEssence.setVisibility(View.GONE);
            }
        }else {
            ivEssence.setVisibility(View.GONE);
        }
        // Blank counts are shown as "0". mHandler later parses these texts with Integer.parseInt,
        // so for example an empty fcoin becomes "0", and a reward of 3 then gives "3".
        if(StringUtil.isBlank(circlePostModel.getFcoin())){
            tvMoneyCount.setText("0");
        }else {
            tvMoneyCount.setText(circlePostModel.getFcoin());
        }
        if(StringUtil.isBlank(circlePostModel.getCollectionSize())){
            tvPostCollection.setText("0");
        }else {
            tvPostCollection.setText(circlePostModel.getCollectionSize());
        }
        if("true".equals(flag)){
            ivPostCollection.setBackgroundResource(R.drawable.newsdetl_starhit);
        }else{
            ivPostCollection.setBackgroundResource(R.drawable.newsdetl_star);
        }
        // A sex value of "2" shows the woman icon, and any other non-null value shows the man
        // icon. When the value is null, the icon is left unchanged.
        if(circlePostModel.getSex() != null){
            if(circlePostModel.getSex().equals("2")){
                userGender.setBackgroundResource(R.drawable.icon_woman);
            }else{
                userGender.setBackgroundResource(R.drawable.icon_man);
            }
        }
        tvBroseSize.setText(circlePostModel.getBroseSize());
        tvCommentSize.setText(circlePostModel.getCommentSize());
        userName.setText(circlePostModel.getUserNickname());
        updateDate.setText(StringUtil.getTimeDescription(circlePostModel.getPublishDate()));
        postTitle.setText(circlePostModel.getTitle());
        if(circlePostModel.getUserHeadImage() != null){
            ImageNetwrokUtil.getInstance(activity).setBitmap(circlePostModel.getUserHeadImage(), userHead,true);
        }
        if(circlePostModel.getBroseSize() == null){
            tvPoseSeen.setText("0");
        }else{
            tvPoseSeen.setText(circlePostModel.getBroseSize());
        }
        if (StringUtil.isBlank(circlePostModel.getPraiseSize())) {
            tvPostPraise.setText("0");
        }else {
            tvPostPraise.setText(circlePostModel.getPraiseSize());
        }
        // The post content is rendered through Html.fromHtml, so tags in the content become styled
        // text in tvContent.
        tvContent.setText(Html.fromHtml(circlePostModel.getContent()));

        // The page is laid out in a single column, fitted to the screen width, with zoom and
        // JavaScript enabled.
        WebSettings settings = wvHtml.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            // The value 0 is WebSettings.MIXED_CONTENT_ALWAYS_ALLOW, which lets an https page load
            // http resources. That setting exists only from API 21 on, hence the version check.
            settings.setMixedContentMode(0);
        }

        wvHtml.loadUrl(StudentUpUtil.checkUrl(circlePostModel.getUrl()));
        // The images field is a comma-separated URL list; for example "a.png,b.png" adds two
        // entries to webImage. A field equal to the literal marker string adds nothing.
        if(circlePostModel.getImages() != null && !circlePostModel.getImages().equals("有图")){
            String[] imageArray = circlePostModel.getImages().split(",");
            for (int i = 0; i < imageArray.length; i++) {
                webImage.add(imageArray[i]);
            }
        }

        // On finger-up, an open keyboard is closed and the reply row collapsed. Otherwise, if the
        // post has images, the viewer opens with all of webImage. Returning true consumes every
        // touch, so the WebView's own touch handling does not run.
        wvHtml.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_UP:
                        if(imm.isActive(etContent)){
                            imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                            btnAddImage.requestFocus();
                            hideReply();
                        }else{
                            if(webImage.size() > 0 && circlePostModel.getHaveImage().equals("true")){
                                Intent pushImageShow = new Intent(context, ImageShowActivity.class);
                                pushImageShow.putExtra("image_urls",new PutExtraImageUrlModel(webImage,null,0));
                                startActivity(pushImageShow);
                                overridePendingTransition(0, 0);
                            }
                        }
                        break;
                }
                return true;
            }
        });
        // The reply list is requested only after the detail has loaded, because the header label
        // and counts depend on the post being shown.
        requestCommentListData(Constants.PAGE_SIZE,currentPageIndex);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The temporary "comment_data" entry is removed both here and on the left navigation
        // button, so either exit path clears it.
        dataManager.removeTempData("comment_data");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_left:
                // The keyboard is hidden before finish so that it does not stay over the previous
                // screen.
                dataManager.removeTempData("comment_data");
                imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                finish();
                break;
            case R.id.nav_right:
                hideReply();
                if (circlePostModel == null) {
                    break;
                }
                // The share link appends the post URL and a share flag to the fixed base address.
                // Non-breaking space entities in the title are replaced by plain spaces before
                // sharing.
                popupWindowUtil.createShareDialog(activity,v,2,circlePostModel.getUserHeadImage(),
                          "https://www.campus.example/api" + circlePostModel.getUrl()+"&share=true",circlePostModel.getTitle().replaceAll("&nbsp;"," "),
                            circlePostModel.getDigest(),null,postId,null,null);
                break;
            case R.id.et_post_reply:
                // This swaps the bottom bar for the input row. The image panel reopens only if
                // images are already pending, and both focus calls plus SHOW_FORCED are used so
                // that the keyboard appears.
                llParent.setVisibility(View.GONE);
                llParentNew.setVisibility(View.VISIBLE);
                if(images.size() > 0){
                    btnAddImage.setVisibility(View.VISIBLE);
                    imagePanelState = 1;
                }
                etContent.setFocusable(true);
                etContent.setFocusableInTouchMode(true);
                etContent.requestFocus();
                etContent.requestFocusFromTouch();
                imm.showSoftInput(etContent, InputMethodManager.SHOW_FORCED);
                break;
            case R.id.llPostCollection:
                // The button stays unclickable until mHandler case 0 re-enables it, which blocks
                // double taps. The current flag is sent as the cancel value: "false" asks to
                // collect and "true" asks to remove the collection.
                llPostCollection.setClickable(false);
                if("false".equals(flag)){
                    requestCollection(circlePostModel.getPostsId(),"false");
                }else if("true".equals(flag)){
                    requestCollection(circlePostModel.getPostsId(),"true");
                }
                break;
            case R.id.llPostParise://点赞
                // Praise always sends cancel "false". Nothing in this class makes the button
                // clickable again, so it accepts one tap per visit.
                llPostParise.setClickable(false);
                requestParise(circlePostModel.getPostsId(),"false");
                break;
            case R.id.ivAdd:
                // With no pending images, this opens the camera-or-album chooser. Otherwise it
                // toggles the panel between states 1 and 2, and state -1 leaves the panel
                // unchanged. The keyboard is hidden in every case.
                if(images.size() == 0){
                    ImageCropUtil.getInstance(activity).showPhotoGraphOrAlbum(activity);

                }else{
                    if(imagePanelState == 1){
                        btnAddImage.setVisibility(View.GONE);
                        imagePanelState = 2;
                    }else if(imagePanelState == 2){
                        btnAddImage.setVisibility(View.VISIBLE);
                        imagePanelState = 1;
                    }
                }
                imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
                break;
            case R.id.tv_submit://回复帖子
                // Blank input and input containing emoji stop here with a toast. The method
                // returns, so no request is sent.
                String content = etContent.getText().toString().trim();
                String imageUrls = "";
                if (StringUtil.isBlank(content)) {
                    dataManager.showToast("请输入内容");
                    return;
                }
                if(StringUtil.containsEmoji(content)){
                    dataManager.showToast("不支持emoji表情");
                    return;
                }
                // Each URL is prepended with a trailing comma. For example, ["a","b"] gives "a,"
                // and then "b,a,", so the order is reversed and ends with a comma. An empty list
                // sends "".
                for (int i = 0; i < imageList.size(); i++) {
                    imageUrls = imageList.get(i) + "," + imageUrls;
                }
                LogUtil.e(imageUrls);
                if (NetUtil.isNetworkAvailable(activity)) {
                    requestCommentData(content, imageUrls); // 回复帖子
                } else {
                    dataManager.showToast(R.string.NoSignalException);
                }
                break;
            case R.id.llHeader:
                hideReply();
                break;
            case R.id.llPostReward:

                hideReply();
                // The post owner gets a dialog instead of the reward picker. Other users get the
                // money dialog, which is handed mHandler so that it can post a message to it.
                if(circlePostModel.getIsMine().equals("true")){
                    popupWindowUtil.createAllDiolog(activity, llPostReward, "不能打赏自己的帖子", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindowUtil.cancalAllDialog();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindowUtil.cancalAllDialog();
                        }
                    });
                    popupWindowUtil.setStyle(7);
                } else{
                    popupWindowUtil.createMoneyDialog(activity, ivPostReward, "1", mHandler);
                }
                break;
        }
    }

    /**
     * This always collapses to the bottom bar and sets the panel state to 2, even when there are
     * no pending images.
     */
    private void hideReply() {
        imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
        llParent.setVisibility(View.VISIBLE);
        llParentNew.setVisibility(View.GONE);
        imagePanelState = 2;
    }

    /**
     * Tapping any reply row collapses the reply input. The header is not selectable, so header
     * taps do not reach this method.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        switch (parent.getId()) {
            case R.id.lvPost:
                hideReply();
                break;

        }

    }

    /**
     * Status 20011 sends the user to log in again, and status 0 parses the "posts" object and
     * calls initializeData. Any other status only shows the server message, and the loading
     * indicator stays visible.
     */
    private void requestPostDetail(String postsId) {
        RequestParams params = new RequestParams();
        params.put("accessToken",dataManager.getAccessToken());
        params.put("postsId",postsId);
        ZnzHttpClient.post(this, "https://www.campus.example/api/s/postsDetail", params,new ZnzHttpResponse(){
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                JSONObject response  = JSON.parseObject(content);
                int returnStatusCode = response.getIntValue("statusCode");
                if(returnStatusCode == 20011){
                    dataManager.againLogin(response.getString("message"),activity);
                }else if(returnStatusCode == 0){
                    hideLoding();
                    circlePostModel = response.getObject("posts", CirclePostModel.class);
                    initializeData();
                    LogUtil.e(circlePostModel.toString());
                }else{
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

    /**
     * The request sends commentType "3" and a fixed rows value of "1000", so the pageSize argument
     * does not reach the server. The commentList field is itself a JSON string holding the list
     * and pageCount.
     */
    private void requestCommentListData(int pageSize,final int pageNo) {
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        params.put("commentType","3");
        params.put("postId",postId);
        params.put("page",""+pageNo);
        params.put("rows","1000");
        ZnzHttpClient.post(this, "https://www.campus.example/api/s/commentList", params, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                JSONObject response = JSON.parseObject(content);
                int returnStatusCode = response.getIntValue("statusCode");
                if (returnStatusCode == 20011) {
                    dataManager.againLogin(response.getString("message"), activity);
                } else if (returnStatusCode == 0) {
                    JSONObject data = JSON.parseObject(response.getString("commentList"));
                    // On a refresh the old replies are cleared first. On load-more the new page is
                    // appended.
                    if (scrollState == STATE.REFRESH) {
                        dataList.clear();
                    }
                    dataList.addAll(JSONObject.parseArray(data.getString("commentList"), ReplyModel.class));
                    // Message 3 switches the header label between "no replies" and "all replies"
                    // based on the updated dataList size.
                    mHandler.sendEmptyMessage(3);
                    stopRefreshOrLoadmore();
                    adapter.notifyDataSetChanged();
                    ListViewUtil.setListViewHeightBasedOnChildren(data_listview);
                    // Loading more stays enabled while the page number is below pageCount. For
                    // example, page 1 of 3 enables it, and page 3 of 3 disables it.
                    int count = Integer.parseInt(data.getString("pageCount"));
                    if (pageNo < count) {
                        data_listview.setPullLoadEnable(true);
                    } else {
                        data_listview.setPullLoadEnable(false);
                    }
                } else {
                    // Any non-zero status other than 20011 also goes through againLogin here,
                    // whereas the detail request only shows a toast for such statuses.
                    dataManager.againLogin(response.getString("message"), activity);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }
        });
    }

    /**
     * This sends the same request as requestCommentListData, used after posting a reply. It
     * scrolls to the last row so that the new reply is visible, and it skips message 3 and the
     * height adjustment.
     */
    private void requestCommentListDataNew(int pageSize,final int pageNo) {
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        params.put("commentType","3");
        params.put("postId",postId);
        params.put("page",""+pageNo);
        params.put("rows","1000");
        ZnzHttpClient.post(this, "https://www.campus.example/api/s/commentList", params, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                JSONObject response = JSON.parseObject(content);
                int returnStatusCode = response.getIntValue("statusCode");
                if (returnStatusCode == 20011) {
                    dataManager.againLogin(response.getString("message"), activity);
                } else if (returnStatusCode == 0) {
                    JSONObject data = JSON.parseObject(response.getString("commentList"));
                    if (scrollState == STATE.REFRESH) {
                        dataList.clear();
                    }
                    dataList.addAll(JSONObject.parseArray(data.getString("commentList"), ReplyModel.class));
                    stopRefreshOrLoadmore();
                    adapter.notifyDataSetChanged();
                    // getCount on the list's adapter includes the header row, so getCount minus 1
                    // is the last reply.
                    lvPost.smoothScrollToPosition(lvPost.getAdapter().getCount() - 1);
                    int count = Integer.parseInt(data.getString("pageCount"));
                    if (pageNo < count) {
                        data_listview.setPullLoadEnable(true);
                    } else {
                        data_listview.setPullLoadEnable(false);
                    }
                } else {
                    dataManager.againLogin(response.getString("message"), activity);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }
        });
    }
    /**
     * The request sends type "3" with the post id as recordId. The cancel string decides whether
     * the post is collected or un-collected, and success hands off to mHandler case 0.
     */
    private void requestCollection(String postId, String cancel) {
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        params.put("type","3");
        params.put("cancel",cancel);
        params.put("recordId",postId);
        ZnzHttpClient.post(this,"https://www.campus.example/api/s/collection", params, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                JSONObject response = JSON.parseObject(content);
                int returnStatusCode = response.getIntValue("statusCode");
                if (returnStatusCode == 20011) {
                    dataManager.againLogin(response.getString("message"), activity);
                } else if (returnStatusCode == 0) {
                    mHandler.sendEmptyMessage(0);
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
     * The request sends type "1" with the post id. Success posts message 1, which increments the
     * praise counter.
     */
    private void requestParise(String postId,String cancel) {
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        params.put("type","1");
        params.put("recordId",postId);
        params.put("cancel",cancel);
        ZnzHttpClient.post(this,"https://www.campus.example/api/s/praise", params, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                JSONObject response = JSON.parseObject(content);
                int returnStatusCode = response.getIntValue("statusCode");
                if(returnStatusCode == 20011){
                    dataManager.againLogin(response.getString("message"),activity);
                }else if (returnStatusCode == 0) {
                    mHandler.sendEmptyMessage(1);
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
     * This holds the reward amount taken from the last message 4369, and it is passed on to
     * requestReward as a string.
     */
    private int count;
    /**
     * Statuses 20016 and 20015 each show a one-message dialog, and status 20018 is handled
     * silently. Status 0 posts message 2 with the reward amount, which mHandler adds to the shown
     * total.
     */
    private void requestReward(String postId,final String fCoin){
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        params.put("postsId",postId);
        params.put("fCoin",fCoin);
        ZnzHttpClient.post(this,"https://www.campus.example/api/s/reward", params, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                JSONObject response = JSON.parseObject(content);
                int returnStatusCode = response.getIntValue("statusCode");
                if (returnStatusCode == 20011) {
                    dataManager.againLogin(response.getString("message"),activity);
                } else if(returnStatusCode == 20016){
                    popupWindowUtil.createAllDiolog(activity, llPostReward, "抱歉，每日打赏花币个数\n不能超过10枚！", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindowUtil.cancalAllDialog();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindowUtil.cancalAllDialog();
                        }
                    });
                    popupWindowUtil.setStyle(7);
                }else if(returnStatusCode == 20018){

                }else if (returnStatusCode == 20015) {
                    popupWindowUtil.createAllDiolog(activity, llPostReward, "余额不足", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindowUtil.cancalAllDialog();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindowUtil.cancalAllDialog();
                        }
                    });
                    popupWindowUtil.setStyle(7);

                }else if (returnStatusCode == 0) {
                    // The amount travels as msg.obj, so case 2 can add it to the count without
                    // another request.
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = fCoin;
                    mHandler.sendMessage(msg);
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
     * The images parameter is the comma string built in the submit branch. Success posts message
     * 65285, which resets the reply input.
     */
    private void requestCommentData(String content, String images) {
        RequestParams params = new RequestParams();
        params.put("accessToken", dataManager.getAccessToken());
        params.put("content", content);
        params.put("postId",postId);
        params.put("images",images);
        ZnzHttpClient.post(this, "https://www.campus.example/api/s/commentAll", params,
                new ZnzHttpResponse() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        // this.content is used because the method parameter named content shadows
                        // the callback's response text.
                        JSONObject response = JSON.parseObject(this.content);
                        int returnStatusCode = response.getIntValue("statusCode");
                        if (returnStatusCode == 20011) {
                            dataManager.againLogin(response.getString("message"),activity);
                        } else  if (returnStatusCode == 0) {
                            mHandler.sendEmptyMessage(65285);
                        } else {
                            dataManager.showToast(response.getString("message"));
                        }
                    }
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                    }
                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * The Handler is created while the activity is constructed on the main thread, so every case
     * here runs on the UI thread and may touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The collection state is flipped and the count adjusted from the current
                    // label. For example, with "4" shown and flag "false", the label becomes "5"
                    // and flag "true".
                    if("false".equals(flag)){
                        dataManager.showToast("收藏成功");
                        ivPostCollection.setBackgroundResource(R.drawable.newsdetl_starhit);
                        tvPostCollection.setText(Integer.parseInt(tvPostCollection.getText().toString().trim())+1+"");
                        flag = "true";
                    }else if("true".equals(flag)){
                        dataManager.showToast("已取消收藏");
                        ivPostCollection.setBackgroundResource(R.drawable.newsdetl_star);
                        tvPostCollection.setText(Integer.parseInt(tvPostCollection.getText().toString().trim())-1+"");
                        flag = "false";
                    }
                    llPostCollection.setClickable(true);
                    break;
                case 1:
                    dataManager.showToast("点赞成功");
                    ivPostPraise.setBackgroundResource(R.drawable.newsdetl_handhit);
                    // The praise label is parsed and incremented. initializeData guarantees it
                    // holds at least "0".
                    tvPostPraise.setText(Integer.parseInt(tvPostPraise.getText().toString().trim())+1+"");
                    break;
                case 2:
                    final String  moneyCount = (String) msg.obj;
                    dataManager.showToast("打赏成功");
                    // The label and the amount are summed as integers; for example, "7" plus "3"
                    // shows "10".
                    tvMoneyCount.setText(Integer.parseInt(tvMoneyCount.getText().toString().trim())+Integer.parseInt(moneyCount)+"");
                    break;
                case 3:
                    // An empty dataList shows the no-replies text, and any reply shows the
                    // all-replies text.
                    if(dataList.size() <= 0){
                        tvAllComment.setText("暂无回帖");
                    }else{
                        tvAllComment.setText("全部回帖");
                    }
                    break;
                case 4369:
                    // The reward button is re-enabled here. arg1 carries the chosen amount, which
                    // is sent as a string to requestReward for the current post.
                    llPostReward.setClickable(true);
                    count = msg.arg1;
                    requestReward(circlePostModel.getPostsId(),count+"");
                    break;
                case 65285://帖子评论
                    dataManager.showToast("评论成功");
                    if (NetUtil.isNetworkAvailable(activity)) {
                        // A blank count becomes "1", and otherwise it is incremented; for example,
                        // "12" becomes "13". The post time label is set to the "just now" text.
                        if(StringUtil.isBlank(tvCommentSize.getText().toString().trim())){
                            tvCommentSize.setText("1");
                        }else{
                            tvCommentSize.setText((Integer.parseInt(tvCommentSize.getText().toString().toString()) + 1) + "");
                        }
                        updateDate.setText("刚刚");
                        // The list is reloaded with the scrolling variant. All pending reply
                        // images, thumbnails, text and the badge are then cleared, so the next
                        // reply starts empty.
                        requestCommentListDataNew(Constants.PAGE_SIZE, currentPageIndex);
                        images.clear();
                        imageList.clear();
                        btnAddImage.removeAllViews();
                        etContent.setText("");
                        ivRemind.setText("0");
                        ivRemind.setVisibility(View.GONE);
                        hideReply();
                    } else {
                        dataManager.showToast(R.string.NoSignalException);
                    }
                    break;
            }
        }
    };

    /**
     * Only RESULT_OK results are handled. Each case sets options.destFile, shows the spinner on
     * the tapped slot (index minus 1) and starts requestQiniu. Gallery and file results are first
     * compressed to fit the display size.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap bitmap;
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode) {
                case 3020:
                    // This branch takes the picked image's Uri from the result Intent and resolves
                    // it to a file through the crop helper.
                    imageUri = data.getData();
                    options.uri = imageUri;
                    options.destFile = ImageCropUtil.getInstance(activity).uri2File(imageUri);
                    options.maxWidth = getWindowManager().getDefaultDisplay().getWidth();
                    options.maxHeight = getWindowManager().getDefaultDisplay().getHeight();
                    compress.compressFromUri(this, options);
                    ((AddLoadingImageView)btnAddImage.getImageViewList().get(index-1)).getView_loading().setVisibility(View.VISIBLE);
                    if (NetUtil.isNetworkAvailable(activity)) {
                        requestQiniu();
                    } else {
                        dataManager.showToast(R.string.NoSignalException);
                    }
                    btnAddImage.setVisibility(View.VISIBLE);
                    imagePanelState = 1;
                    break;
                case 3021:
                    ((AddLoadingImageView)btnAddImage.getImageViewList().get(index-1)).getView_loading().setVisibility(View.VISIBLE);
                    // This branch reads a bitmap from the "data" extra and hands it to the crop
                    // helper, which then supplies the file to upload. The panel visibility and
                    // state are not changed here.
                    bitmap = data.getParcelableExtra("data");
                    ImageCropUtil.getInstance(context).cameraBitmap = bitmap;
                    options.destFile = ImageCropUtil.getInstance(context).getRequestImageFile();
                    imageUri = Uri.fromFile(options.destFile);
                    if (NetUtil.isNetworkAvailable(activity)) {
                        requestQiniu();
                    } else {
                        dataManager.showToast(R.string.NoSignalException);
                    }
                    break;
                case 3023:
                    // This branch uploads the crop helper's current photo file. Both the Uri and
                    // the destination point at that same file.
                    imageUri = Uri.fromFile(ImageCropUtil.getInstance(context).getmCurrentPhotoFile());
                    options.uri = imageUri;
                    options.destFile = ImageCropUtil.getInstance(context).getmCurrentPhotoFile();
                    options.maxWidth = getWindowManager().getDefaultDisplay().getWidth();
                    options.maxHeight = getWindowManager().getDefaultDisplay().getHeight();
                    compress.compressFromUri(this, options);
                    ((AddLoadingImageView)btnAddImage.getImageViewList().get(index-1)).getView_loading().setVisibility(View.VISIBLE);
                    if (NetUtil.isNetworkAvailable(activity)) {
                        requestQiniu();
                    } else {
                        dataManager.showToast(R.string.NoSignalException);
                    }
                    btnAddImage.setVisibility(View.VISIBLE);
                    imagePanelState = 1;
                    break;
            }
        }
    }

    /**
     * Fetches an upload token from the app server, then uploads options.destFile under a key built
     * from the current time and a random identifier.
     */
    private void requestQiniu() {
        // The slot is captured now, because the user may tap another slot before the upload
        // finishes. The callback must update the slot that started the upload.
        final int slot = index;
        RequestParams params = new RequestParams();
        params.put("accessToken",dataManager.getAccessToken());
        ZnzHttpClient.post(activity, "https://www.campus.example/api/s/getToken.do", params, new ZnzHttpResponse() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                super.onSuccess(i, headers, bytes);
                JSONObject response = JSON.parseObject(content);
                // The server first returns an upload token. Status 20011 sends the user to log in
                // again, status 0 starts the upload, and any other status only shows a toast.
                if(response.getIntValue("statusCode")==20011) {
                    dataManager.againLogin(response.getString("message"),activity);
                }else if(response.getIntValue("statusCode")==0) {
                    String keySever = response.getString("token");
                    UploadManager uploadManager = QiniuUpload.uploadManager();
                    // The object key combines the current milliseconds with a random UUID and a
                    // .png suffix, so two uploads do not collide.
                    String key = System.currentTimeMillis() + UUID.randomUUID().toString() + ".png";
                    uploadManager.put(options.destFile, key, keySever, new UpCompletionHandler() {

                        @Override
                        public void complete(String key, ResponseInfo info, org.json.JSONObject res) {
                            LogUtil.e("qiniu:" + key + ", " + info + "," + res);
                            // On a failed upload the slot's spinner is hidden and a toast is
                            // shown. No URL is recorded, so images and imageList are unchanged.
                            if (!info.isOK()) {
                                ((AddLoadingImageView)btnAddImage.getImageViewList().get(slot-1)).getView_loading().setVisibility(View.GONE);
                                dataManager.showToast("请求失败");
                                return;
                            }
                            imageUrl = "http://file.campus.example/" + key;
                            // The thumbnail is decoded from imageUri as it stands when the upload
                            // completes, not when it started.
                            btnAddImage.addImageView(BitmapUtil.uriToBitmap(imageUri, context),slot);
                            ((AddLoadingImageView)btnAddImage.getImageViewList().get(slot-1)).getView_loading().setVisibility(View.GONE);
                            // A slot index not above the list size replaces that slot's URL in both
                            // lists. Otherwise the URL is appended, so images and imageList stay
                            // index-aligned with the 1-based slot numbers.
                            if (slot <= images.size()) {
                                images.set(slot - 1,"<img class=\"picture\" src=" + imageUrl + ">");
                                imageList.set(slot-1,imageUrl);
                            } else {
                                images.add("<img class=\"picture\" src=\"" + imageUrl + "\">");
                                imageList.add(imageUrl);
                            }
                            // Once four images are stored, setVisible is called on the panel. This
                            // matches the four-image limit in onAddImage.
                            if(images.size() >= 4){
                                btnAddImage.setVisible();
                            }
                            // The badge on the bottom bar shows how many reply images are pending,
                            // for example "2", and it is hidden when there are none.
                            if (images.size() > 0) {
                                ivRemind.setVisibility(View.VISIBLE);
                                ivRemind.setText(images.size() + "");
                            } else {
                                ivRemind.setVisibility(View.GONE);
                            }
                        }
                    }, null);
                }else{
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
     * The tapped slot is stored in index for the picker and removal callbacks. A slot that already
     * has an image opens the chooser with a delete option; for example, with 2 images, slot 2
     * offers delete and slot 3 offers add. Positions of 5 or more only show the limit toast.
     */
    @Override
    public void onAddImage(int positon, int index) {

        this.index = index;
        LogUtil.e("添加图片");
        if (index <= images.size()) {
            ImageCropUtil.getInstance(context).showPhotoGraphOrAlbumOrDelete(this);
        }else{
            if(positon < 5){
                ImageCropUtil.getInstance(context).showPhotoGraphOrAlbum(this);
            }else{
                dataManager.showToast("只能添加4张");
            }
        }
    }

    /**
     * The crop helper calls this after the user chooses delete, because initializeData registered
     * the activity for it. The slot index is removed from the panel and from both lists; for
     * example, [A,B,C] with index 2 becomes [A,C].
     */
    @Override
    public void removeImageUpdate() {
        LogUtil.e("删除图片");
        btnAddImage.deleteImage(index);
        images.remove(index-1);
        imageList.remove(index - 1);
        if(images.size() > 0){
            ivRemind.setVisibility(View.VISIBLE);
            ivRemind.setText(images.size() + "");
        }else{
            // When the last image is removed, the panel is hidden and its state returns to -1, so
            // ivAdd opens the chooser again.
            ivRemind.setVisibility(View.GONE);
            btnAddImage.setVisibility(View.GONE);
            imagePanelState = -1;
        }
    }


    /**
     * The base list calls this on pull-to-refresh and on load-more. The base has already recorded
     * the STATE, which requestCommentListData checks to decide whether to clear dataList.
     */
    @Override
    protected void refreshOrLoadmore(int pageNo, STATE state) {
        super.refreshOrLoadmore(pageNo, state);
        if (NetUtil
                .isNetworkAvailable((Activity) context)) {
            requestCommentListData(Constants.PAGE_SIZE, pageNo);
        } else {
            Toast.makeText(context, R.string.NoSignalException, Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
