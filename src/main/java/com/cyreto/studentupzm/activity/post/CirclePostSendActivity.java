/*
 * Lets the user write a forum post with a title, body text and uploaded pictures, then publishes
 * it to the server. Picked pictures arrive in onActivityResult, are compressed when they come from
 * a URI, and are uploaded by requestQiniu. requestQiniu first fetches an upload token, then stores
 * each resulting URL in the parallel images and imageList lists at a 1-based slot. The index field
 * carries the slot chosen in onAddImage through to the upload callback, and removeImageUpdate
 * deletes from both lists at that same slot. On submit, onClick checks the text, then either asks
 * for a board name through a popup whose choice comes back to mHandler, or publishes at once,
 * depending on the type extra.
 */
package com.cyreto.studentupzm.activity.post;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import com.cyreto.studentupzm.views.ios.ActionSheetDialog.UIAlertDialog;
import com.cyreto.studentupzm.views.reply.AddLoadingImageView;
import com.cyreto.studentupzm.views.reply.QuestionAddImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.Header;

/** 发帖 */
public class CirclePostSendActivity extends BaseActivity implements View.OnClickListener, QuestionAddImageView.IQuestionAddImageViewCallback, ImageCropUtil.RemoveImageViewCallback {
	private static final String TAG = "RecommendUsActivity";
	private EditText etTittle, etContent;
	private ImageView ivAdd;
	private LinearLayout llParent, nav_back;
	private InputMethodManager imm;
	private String type, moduleId;
	private String tittle, content, imageUrls;
	private QuestionAddImageView btnAddImage;

	private int index = 1;//当前添加图片的ImageView的位置
	/**
	 * Holds one HTML img tag per uploaded picture, in the same order and length as imageList,
	 * which holds the bare URLs; both are indexed by slot minus one.
	 */
	private List<String> images = new ArrayList<>();
	private List<String> imageList = new ArrayList<>();
	ImageCompress compress = new ImageCompress();
	ImageCompress.CompressOptions options = new ImageCompress.CompressOptions();
	/**
	 * Tracks the picture strip: -1 before any picture or after the last is removed, 1 while
	 * btnAddImage is shown, 2 while it is hidden; ivAdd toggles only between 1 and 2.
	 */
	private int addImageState = -1;
	Uri imageUri;
	private String imageUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_post);
		// type selects the submit path in onClick ("1" popup, "2" direct), and moduleId is sent
		// with every post.
		type = getIntent().getStringExtra("type");
		moduleId = getIntent().getStringExtra("moduleId");
		initializeNavigation();
		initializeView();
		loadDataFromServer();
		initializeData();
	}

	@Override
	protected void initializeNavigation() {
		super.initializeNavigation();
		setTitleName("发帖");
		nav_right.setVisibility(View.VISIBLE);
		nav_right_tv.setText("提交");
		nav_right.setOnClickListener(this);
	}

	@Override
	protected void initializeView() {
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		ivAdd = (ImageView) ViewHolder.init(this, R.id.ivAdd);
		ivAdd.setOnClickListener(this);
		nav_back = (LinearLayout) ViewHolder.init(this, R.id.nav_back);
		nav_back.setOnClickListener(this);
		llParent = (LinearLayout) ViewHolder.init(this, R.id.llParent);
		llParent.setOnClickListener(this);
		etTittle = (EditText) ViewHolder.init(this, R.id.etTittle);
		etContent = (EditText) ViewHolder.init(this, R.id.etContent);
		btnAddImage = (QuestionAddImageView) ViewHolder.init(this, R.id.btnAddImage);
		btnAddImage.setIQuestionAddImageViewCallback(this);
		ImageCropUtil.getInstance(context).setRemoveImageViewCallback(this);
		etTittle.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// The trimmed text is checked, so text longer than 30 characters is cut to its
				// first 30; setText fires this watcher again, but the shorter text then passes, so
				// it does not loop. An emoji here only warns, while submit rejects it.
				String str = etTittle.getText().toString().trim();
				if (StringUtil.containsEmoji(str)) {
					dataManager.showToast("标题不能包含表情符号");
				}
				if(str.length()>30){
					dataManager.showToast("标题不能超过30个字");
					etTittle.setText(str.substring(0,30));
					dataManager.moveCursorEnd(etTittle);
				}
			}
		});
		etTittle.setFocusable(true);
		etTittle.setFocusableInTouchMode(true);
		etTittle.requestFocus();
		etTittle.requestFocusFromTouch();
		// Touching either field hides the picture strip and marks it hidden; returning false
		// leaves the touch to the EditText, so focus and the keyboard still work.
		etContent.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				switch (motionEvent.getAction()) {
					case MotionEvent.ACTION_DOWN:
						btnAddImage.setVisibility(View.GONE);
						addImageState = 2;
						break;
				}
				return false;
			}
		});
		etTittle.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				switch (motionEvent.getAction()) {
					case MotionEvent.ACTION_DOWN:
						btnAddImage.setVisibility(View.GONE);
						addImageState = 2;
						break;
				}
				return false;
			}
		});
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
				imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
				tittle = etTittle.getText().toString().trim();
				// Checks run in order: title blank, title emoji, content blank, content emoji; the
				// first failure shows a toast and aborts before anything is sent.
				if (StringUtil.isBlank(tittle)) {
					dataManager.showToast("请输入标题");
					return;
				}
				if (StringUtil.containsEmoji(etTittle.getText().toString().trim())) {
					dataManager.showToast("不支持emoji表情");
					return;
				}
				content = etContent.getText().toString().trim();
				if (StringUtil.isBlank(content)) {
					dataManager.showToast("请输入内容");
					return;
				}
				if (StringUtil.containsEmoji(content)) {
					dataManager.showToast("不支持emoji表情");
					return;
				}
				for(String str:imageList){
					imageUrls=str+","+imageUrls;
				}
				// The body is HTML-escaped and wrapped in a paragraph, so a < b becomes <p
				// class="content">a &lt; b</p>; the plain trimmed text is sent separately as
				// txtContent.
				content="<p class=\"content\">" + TextUtils.htmlEncode(content)+"</p>";
				LogUtil.e("imagelist:"+getImagesList(imageList));
				// With type "1" the board name is picked in a popup that reports back through
				// mHandler; with "2" the post goes out at once under the fixed board name 其他.
				if (type.equals("1")) {
					popupWindowUtil.createSendPost(this, nav_right, mHandler);
				} else if (type.equals("2")) {
                    requestPostSend(moduleId, "其他", tittle, content+getImagesString(images), etContent.getText().toString().trim(), getImagesList(imageList));
				}
				break;
			case R.id.llParent:
				btnAddImage.setVisibility(View.GONE);
				addImageState = 2;
				break;
			case R.id.ivAdd:
				// With no pictures yet the button opens the picker directly; otherwise it shows or
				// hides the strip of existing pictures.
				if (images.size() == 0) {
					ImageCropUtil.getInstance(activity).showPhotoGraphOrAlbum(activity);
				} else {
					if (addImageState == 1) {
						btnAddImage.setVisibility(View.GONE);
						addImageState = 2;
					} else if (addImageState == 2) {
						addImageState = 1;
						btnAddImage.setVisibility(View.VISIBLE);
					}

				}
				imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
				break;
			case R.id.nav_back:
				// Same confirm dialog as onBackPressed: the negative button labelled 确定 closes the
				// screen, and the positive one labelled 取消 only dismisses the dialog.
				new UIAlertDialog(context).builder()
						.setMsg("是否放弃发帖")
						.setNegativeButton("确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						})
						.setPositiveButton("取消", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						}).show();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				// The URI comes from the result intent; options.destFile, which requestQiniu later
				// uploads, is set from uri2File before compressing with the screen size as the
				// limit.
				case 3020:
					imageUri = data.getData();
					options.uri = imageUri;
					options.destFile = ImageCropUtil.getInstance(activity).uri2File(imageUri);
					options.maxWidth = this.getWindowManager().getDefaultDisplay().getWidth();
					options.maxHeight = this.getWindowManager().getDefaultDisplay().getHeight();
					compress.compressFromUri(this, options);
					((AddLoadingImageView) btnAddImage.getImageViewList().get(index - 1)).getView_loading().setVisibility(View.VISIBLE);
					if (NetUtil.isNetworkAvailable(activity)) {
						requestQiniu();
					} else {
						dataManager.showToast(R.string.NoSignalException);
					}
					btnAddImage.setVisibility(View.VISIBLE);
					addImageState = 1;
					break;
				// This branch skips compression: the bitmap extra is handed to the shared
				// ImageCropUtil instance, and the file from getRequestImageFile becomes both the
				// upload source and the preview URI. It leaves the strip visibility and
				// addImageState as they were.
				case 3021:
					((AddLoadingImageView) btnAddImage.getImageViewList().get(index - 1)).getView_loading().setVisibility(View.VISIBLE);

					ImageCropUtil.getInstance(context).cameraBitmap = (Bitmap) data.getParcelableExtra("data");
					options.destFile = ImageCropUtil.getInstance(context).getRequestImageFile();
					imageUri = Uri.fromFile(options.destFile);
					if (NetUtil.isNetworkAvailable(activity)) {
						requestQiniu();
					} else {
						dataManager.showToast(R.string.NoSignalException);
					}
					break;
				// Works like the URI branch, but source and destination are both the file
				// ImageCropUtil holds as the current photo.
				case 3023:
					imageUri = Uri.fromFile(ImageCropUtil.getInstance(context).getmCurrentPhotoFile());
					options.uri = imageUri;
					options.destFile = ImageCropUtil.getInstance(context).getmCurrentPhotoFile();
					options.maxWidth = this.getWindowManager().getDefaultDisplay().getWidth();
					options.maxHeight = this.getWindowManager().getDefaultDisplay().getHeight();
					compress.compressFromUri(this, options);
					((AddLoadingImageView) btnAddImage.getImageViewList().get(index - 1)).getView_loading().setVisibility(View.VISIBLE);
					if (NetUtil.isNetworkAvailable(activity)) {
						requestQiniu();
					} else {
						dataManager.showToast(R.string.NoSignalException);
					}
					btnAddImage.setVisibility(View.VISIBLE);
					addImageState = 1;
					break;
			}
		}
	}

	@Override
	public void onAddImage(int positon, int index) {
		this.index = index;
		if (index <= images.size()) {
			ImageCropUtil.getInstance(context).showPhotoGraphOrAlbumOrDelete(this);
		} else {
			ImageCropUtil.getInstance(context).showPhotoGraphOrAlbum(this);
		}
	}

	@Override
	public void removeImageUpdate() {
		btnAddImage.deleteImage(index);
		images.remove(index - 1);
		imageList.remove(index - 1);
		if (images.size() == 0) {
			btnAddImage.setVisibility(View.GONE);
			addImageState = -1;
		}
	}

	/**
	 * Uploads options.destFile in two steps: a POST fetches an upload token, then the Qiniu
	 * UploadManager sends the file under a new key. The slot is copied from index now, so a later
	 * onAddImage cannot move where this result lands.
	 */
	private void requestQiniu() {
		final int slot = index;
		RequestParams params = new RequestParams();
		params.put("accessToken", dataManager.getAccessToken());
		ZnzHttpClient.post(activity, "https://www.example-site.example/api/s/getToken.do", params, new ZnzHttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
				super.onSuccess(statusCode, headers, bytes);
				// content here is the field inherited from ZnzHttpResponse (the same one read as
				// this.content in requestPostSend), not the activity's post body, and it is parsed
				// as the JSON reply.
				JSONObject response = JSON.parseObject(content);
				// A statusCode of 20011 passes its message to dataManager.againLogin, 0 proceeds
				// to the upload, and any other value shows the server message.
				if (response.getIntValue("statusCode") == 20011){
					// 重新登录
					dataManager.againLogin(response.getString("message"),activity);
				} else if (response.getIntValue("statusCode") == 0) {
					String keySever = response.getString("token");
					UploadManager uploadManager = QiniuUpload.uploadManager();
					// The current time in milliseconds plus a random UUID keeps names distinct
					// between uploads.
					String key = System.currentTimeMillis() + UUID.randomUUID().toString() + ".png";
					uploadManager.put(options.destFile, key, keySever,
							new UpCompletionHandler() {
								@Override
								public void complete(String key, ResponseInfo info, org.json.JSONObject res) {
									LogUtil.e("qiniu:" + key + ", " + info + "," + res);
									// On a failed upload only this slot's loading indicator is
									// cleared; both lists stay unchanged.
									if (!info.isOK()) {
										((AddLoadingImageView) btnAddImage.getImageViewList().get(slot - 1)).getView_loading().setVisibility(View.GONE);
										dataManager.showToast("请求失败");
										return;
									}
									// The public URL is built from the uploaded key, then stored
									// at the slot taken from index when the upload started.
									imageUrl = "http://file.example-site.example/" + key;
									btnAddImage.addImageView(BitmapUtil.uriToBitmap(imageUri, context), slot);
									((AddLoadingImageView) btnAddImage.getImageViewList().get(slot - 1)).getView_loading().setVisibility(View.GONE);
									// A slot within the current list replaces its entry, and a
									// slot one past the end appends. With two pictures, slot 2
									// overwrites position 1 and slot 3 adds a third.
									if (slot <= images.size()) {
										images.set(slot - 1, "<img class=\"picture\" src=" + imageUrl + ">");
										imageList.set(slot-1,imageUrl);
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
			public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
				super.onFailure(statusCode, headers, bytes, throwable);
				dataManager.showToast("请求失败");
				error.printStackTrace();
			}
		});
	}


	/**
	 * Only message 2 does work: it closes the popup and publishes under the board name carried in
	 * msg.obj, using the title and content stored by the preceding submit click.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					break;
				case 1:
					break;
				case 2:
					popupWindowUtil.cancalSendPost();
					String bbsName = (String) msg.obj;
					requestPostSend(moduleId, bbsName, tittle, content + getImagesString(images), etContent.getText().toString().trim(), getImagesList(imageList));
					break;
			}
		}
	};

	/*
	发帖
	 */
	private void requestPostSend(final String id, String bbsName, final String name, String content ,String txtContent, final String postImages) {
		// Sends content as the HTML body with image tags appended, txtContent as plain text, and
		// postsImages as comma-separated URLs.
		RequestParams params = new RequestParams();
		params.put("accessToken", dataManager.getAccessToken());
		params.put("moduleId", id);
		params.put("bbsName", bbsName);
		params.put("name", name);
		params.put("content", content);
		params.put("txtContent", txtContent);
		params.put("postsImages", postImages);
		LogUtil.e("content:"+content);
		ZnzHttpClient.post(this, "https://www.example-site.example/api/s/publishPosts", params, new ZnzHttpResponse() {
			@Override
			public void onSuccess(int status, Header[] headers, byte[] bytes) {
				super.onSuccess(status, headers, bytes);
				JSONObject response = JSON.parseObject(this.content);
				// Reply codes follow the same scheme as the token request: 20011 goes to
				// againLogin, 0 is success, and anything else shows the server message.
				int returnStatusCode = response.getIntValue("statusCode");
				if (returnStatusCode == 20011){
					// 重新登录
					dataManager.againLogin(response.getString("message"),activity);
				}else if (returnStatusCode == 0) {
					dataManager.showToast("发帖成功");
					// The reward toast follows the success toast only when isReward is the string
					// true; RESULT_OK then tells the caller the post was published.
					if (response.getString("isReward").equals("true"))
						dataManager.showToast("发帖成功赠送1个花币");
					setResult(RESULT_OK);
					finish();
				}else {
					dataManager.showToast(response.getString("message"));
				}
			}

			@Override
			public void onFailure(int status, Header[] headers, byte[] bytes, Throwable throwable) {
				super.onFailure(status, headers, bytes, throwable);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});

	}

	/**
	 * Concatenates the img tags with no separator and gives an empty string for an empty list; the
	 * substring over the full length returns the whole result.
	 */
	private String getImagesString(List<String> images) {
		String s;
		if (images.size() == 0) {
			s = "";
		} else {
			String result = "";
			for (int i = 0; i < images.size(); i++) {
				result = result + images.get(i);
			}
			s = result.substring(0, result.length());
		}
		return s;
	}

	/**
	 * Joins URLs with commas and drops the trailing one, so a list of a and b builds a,b, and
	 * returns a,b; an empty list gives an empty string.
	 */
	private String getImagesList(List<String> images) {
		String s;
		if (images.size() == 0) {
			s = "";
		} else {
			String result = "";
			for (int i = 0; i < images.size(); i++) {
				result = result + images.get(i) + ",";
			}
			s = result.substring(0, result.length() - 1);
		}
		return s;
	}

	/**
	 * 	监听返回键退出帖子编辑
	 */
	@Override
	public void onBackPressed() {
		new UIAlertDialog(context).builder()
				.setMsg("是否放弃发帖")
				.setNegativeButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				})
				.setPositiveButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
	}
}
