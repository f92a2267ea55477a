package com.cyreto.studentupzm.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyreto.studentupzm.R;

import java.lang.ref.WeakReference;

/**
 * The app's popups. Each one covers the window of the anchor view with a dimmed backdrop; the back
 * key closes it.
 */
public class PopupWindowUtil {

	/** Message sent to the createMoneyDialog handler; arg1 is the chosen number of coins. */
	private static final int MSG_MONEY = 4369;
	/** Message sent to the createSendPost handler; obj is the circle name. */
	private static final int MSG_SEND_POST = 2;
	private static final int MAX_REWARD = 10;
	private static final String[] CIRCLES = {"玄武圈", "秦淮圈", "建邺圈", "鼓楼圈", "浦口圈", "江宁圈", "雨花台圈", "栖霞圈"};
	private static final int[] CIRCLE_IDS = {R.id.llArea1, R.id.llArea2, R.id.llArea3, R.id.llArea4,
			R.id.llArea5, R.id.llArea6, R.id.llArea7, R.id.llArea8};

	private static PopupWindowUtil instance;

	/** Activity whose views the popups of this instance were made from. */
	private WeakReference<Activity> owner;

	private PopupWindow allDialog;
	private TextView tvAllCancel, tvAllSure;
	private PopupWindow registerDialog;
	private PopupWindow sendPostDialog;
	/** Any other popup (share, reward, introduction, guides, phone, sign-in, withdrawal). */
	private PopupWindow popupWindow;

	private PopupWindowUtil() {
	}

	public static synchronized PopupWindowUtil getInstance(Activity activity) {
		if (instance == null || instance.owner == null || instance.owner.get() != activity) {
			instance = new PopupWindowUtil();
			instance.owner = new WeakReference<Activity>(activity);
		}
		return instance;
	}

	private PopupWindow show(View anchor, View content) {
		PopupWindow window = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		window.setBackgroundDrawable(new ColorDrawable(0x80000000));
		window.setOutsideTouchable(true);
		window.showAtLocation(anchor, Gravity.CENTER, 0, 0);
		return window;
	}

	private static void dismiss(PopupWindow window) {
		if (window != null && window.isShowing()) {
			window.dismiss();
		}
	}

	private View showOther(Activity activity, View anchor, int layout) {
		dismiss(popupWindow);
		View view = LayoutInflater.from(activity).inflate(layout, null);
		popupWindow = show(anchor, view);
		return view;
	}

	private View.OnClickListener closeOther() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss(popupWindow);
			}
		};
	}

	/**
	 * Message with a left and a right button; the listeners decide what happens, including
	 * closing it through cancalAllDialog. setStyle, called afterwards, sets the button labels.
	 */
	public void createAllDiolog(Activity activity, View view, String content,
			View.OnClickListener leftListener, View.OnClickListener rightListener) {
		dismiss(allDialog);
		View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_all, null);
		((TextView) layout.findViewById(R.id.tvContent)).setText(content);
		tvAllCancel = (TextView) layout.findViewById(R.id.tvCancel);
		tvAllSure = (TextView) layout.findViewById(R.id.tvSure);
		tvAllCancel.setOnClickListener(leftListener);
		tvAllSure.setOnClickListener(rightListener);
		allDialog = show(view, layout);
	}

	/**
	 * Button labels of the last createAllDiolog: 1 leave (left confirms), 2 confirm a choice, 3 not
	 * enough coins, 4 done (right opens the result), 6 delete (left deletes), 7 notice with one
	 * button (right).
	 */
	public void setStyle(int style) {
		String left = "取消";
		String right = "确定";
		switch (style) {
			case 1:
				left = "确定";
				right = "取消";
				break;
			case 3:
				left = "取消";
				right = "知道了";
				break;
			case 4:
				left = "知道了";
				right = "去看看";
				break;
			case 6:
				left = "删除";
				right = "取消";
				break;
			case 7:
				right = "知道了";
				break;
			default:
				break;
		}
		tvAllCancel.setText(left);
		tvAllSure.setText(right);
		tvAllCancel.setVisibility(style == 7 ? View.GONE : View.VISIBLE);
	}

	public void cancalAllDialog() {
		dismiss(allDialog);
	}

	/**
	 * Share sheet. The share SDK is not part of the build, so each platform hands the text to the
	 * system share chooser. Arguments after type: image URL, link, title, text; the rest (the id of
	 * the article, post or activity) are not needed for that. Type 1 (all null) shares the app.
	 */
	public void createShareDialog(final Activity activity, View view, int type, String imageUrl, String url,
			String title, String content, String articleId, String postId, String activityId, String other) {
		final StringBuilder text = new StringBuilder();
		final String subject = TextUtils.isEmpty(title) ? activity.getString(R.string.app_name) : title;
		text.append(subject);
		if (!TextUtils.isEmpty(content)) {
			text.append('\n').append(content);
		}
		if (!TextUtils.isEmpty(url)) {
			text.append('\n').append(url);
		}
		View layout = showOther(activity, view, R.layout.dialog_share);
		int[] platforms = {R.id.llWX, R.id.llWXCricle, R.id.llQQFriend, R.id.llQQZone};
		final String[] names = {"微信", "朋友圈", "QQ", "QQ空间"};
		for (int i = 0; i < platforms.length; i++) {
			final String name = names[i];
			layout.findViewById(platforms[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss(popupWindow);
					Intent send = new Intent(Intent.ACTION_SEND);
					send.setType("text/plain");
					send.putExtra(Intent.EXTRA_SUBJECT, subject);
					send.putExtra(Intent.EXTRA_TEXT, text.toString());
					activity.startActivity(Intent.createChooser(send, "分享到" + name));
				}
			});
		}
		layout.findViewById(R.id.tvCancel).setOnClickListener(closeOther());
	}

	/**
	 * Reward: choose 1 to 10 coins (starting at count when that is such a number); confirming
	 * sends message 4369 with the amount in arg1 to handler.
	 */
	public void createMoneyDialog(Activity activity, View view, String count, final Handler handler) {
		int start = 1;
		try {
			start = Integer.parseInt(count.trim());
		} catch (NumberFormatException e) {
			// not a number: start at 1
		}
		if (start < 1 || start > MAX_REWARD) {
			start = 1;
		}
		final int[] amount = {start};
		View layout = showOther(activity, view, R.layout.dialog_money);
		final TextView tvMoneyCount = (TextView) layout.findViewById(R.id.tvMoneyCount);
		tvMoneyCount.setText(String.valueOf(amount[0]));
		layout.findViewById(R.id.llCutIcon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (amount[0] > 1) {
					amount[0]--;
					tvMoneyCount.setText(String.valueOf(amount[0]));
				}
			}
		});
		layout.findViewById(R.id.llAddIcon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (amount[0] < MAX_REWARD) {
					amount[0]++;
					tvMoneyCount.setText(String.valueOf(amount[0]));
				}
			}
		});
		layout.findViewById(R.id.tvSure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss(popupWindow);
				handler.obtainMessage(MSG_MONEY, amount[0], 0).sendToTarget();
			}
		});
		layout.findViewById(R.id.ivClose).setOnClickListener(closeOther());
	}

	/** Withdrawal notice of the wallet. */
	public void createGetMoney(Activity activity, View view) {
		View layout = showOther(activity, view, R.layout.dialog_cost_money);
		layout.findViewById(R.id.tvSure).setOnClickListener(closeOther());
	}

	/** Title and full text (e.g. a school's introduction) in a scrolling box. */
	public void createSchoolIntroduceDialog(Activity activity, View view, String title, String content) {
		View layout = showOther(activity, view, R.layout.dialog_school_introduce);
		((TextView) layout.findViewById(R.id.school_introduce_title)).setText(title);
		((TextView) layout.findViewById(R.id.school_introduce_data)).setText(content);
		layout.findViewById(R.id.school_introduce_back).setOnClickListener(closeOther());
	}

	private void createGuide(Activity activity, View view, int layoutId) {
		View layout = showOther(activity, view, layoutId);
		layout.setOnClickListener(closeOther());
	}

	/** First-visit hint of the circle page; a tap closes it. */
	public void createGuideDialog2(Activity activity, View view) {
		createGuide(activity, view, R.layout.guide_two);
	}

	/** First-visit hint of the school map. */
	public void createGuideDialog3(Activity activity, View view) {
		createGuide(activity, view, R.layout.guide_three);
	}

	/** Hint shown after the school map's first list load. */
	public void createGuideDialog4(Activity activity, View view) {
		createGuide(activity, view, R.layout.guide_four);
	}

	/** Hint of the school map's chooser list. */
	public void createGuideDialog5(Activity activity, View view) {
		createGuide(activity, view, R.layout.guide_five);
	}

	/** First-visit hint of the school area map. */
	public void createGuideDialog6(Activity activity, View view) {
		createGuide(activity, view, R.layout.guide_six);
	}

	/** Shows the number; "呼叫" opens the dialer with it. */
	public void createPhoneDialog(final Activity activity, View view, final String phone) {
		View layout = showOther(activity, view, R.layout.dialog_phone);
		((TextView) layout.findViewById(R.id.dialog_phone)).setText(phone);
		layout.findViewById(R.id.dialog_call).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss(popupWindow);
				activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
			}
		});
		layout.findViewById(R.id.dialog_cancel).setOnClickListener(closeOther());
	}

	/** Registration done; the listeners close it through cancalRegisterDialog. */
	public void createRegisterDialog(Activity activity, View view, View.OnClickListener leftListener,
			View.OnClickListener rightListener) {
		dismiss(registerDialog);
		View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_register, null);
		layout.findViewById(R.id.tvCancel).setOnClickListener(leftListener);
		layout.findViewById(R.id.tvSure).setOnClickListener(rightListener);
		registerDialog = show(view, layout);
	}

	public void cancalRegisterDialog() {
		dismiss(registerDialog);
	}

	/**
	 * Circle chooser for a new post: a choice sends message 2 (obj = circle name) to handler, which
	 * closes it through cancalSendPost.
	 */
	public void createSendPost(Activity activity, View view, final Handler handler) {
		dismiss(sendPostDialog);
		View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_send_post, null);
		for (int i = 0; i < CIRCLE_IDS.length; i++) {
			final int index = i;
			layout.findViewById(CIRCLE_IDS[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handler.obtainMessage(MSG_SEND_POST, CIRCLES[index]).sendToTarget();
				}
			});
		}
		layout.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancalSendPost();
			}
		});
		sendPostDialog = show(view, layout);
	}

	public void cancalSendPost() {
		dismiss(sendPostDialog);
	}

	/** Sign-in reward notice. */
	public void createSignDialog(Activity activity, View view) {
		View layout = showOther(activity, view, R.layout.dialog_sign);
		layout.findViewById(R.id.tvSure).setOnClickListener(closeOther());
	}
}
