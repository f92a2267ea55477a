/*
 * Shows a one-line ticker that cycles through a list of strings, scrolling up one row every two
 * seconds. initialize stores the list, appends a copy of its first item and builds a vertical
 * column of fixed-height TextViews. The Handler then steps scroll_index, smooth-scrolls to that
 * row and reschedules itself. The loop is started by a post from addChilds, restarted on attach
 * and stopped on detach. A tap on the view or any row opens BlackboardActivity through
 * DataManager.
 */
package com.cyreto.studentupzm.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.activity.version_one.BlackboardActivity;
import com.cyreto.studentupzm.common.DataManager;
import com.cyreto.studentupzm.utils.DipUtil;
import com.cyreto.studentupzm.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class NewScrollView extends ScrollView {
	private static final String TAG = "NewsScrollView";
	private Context context;
	private List<String> datas = new ArrayList<String>();
	/**
	 * Height of the view and of each row; every scroll offset is a multiple of it.
	 */
	private final static int HEIGHT = DipUtil.dipToPixels(20f);
	private static final int TIME_OFFSET = 2000;
	/**
	 * Row currently scrolled into view, from 0 to datas.size()-1.
	 */
	private int scroll_index;
	private Handler timer = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// The last row duplicates the first, so jumping from it to offset 0 without animation
			// looks unchanged, and the smooth scroll then moves on to row 1. With three items plus
			// the copy (indices 0-3), index 3 resets to 0, becomes 1, and the view scrolls to
			// HEIGHT.
			if (scroll_index == datas.size() - 1) { // 最后一条无缝衔接
				scroll_index = 0;
				scrollTo(0, 0);
				scroll_index++;
			} else {
				scroll_index++;
			}
			smoothScrollTo(0, HEIGHT * scroll_index);

			// Each message schedules the next, so one pending message 0 keeps the loop alive.
			timer.sendEmptyMessageDelayed(0, TIME_OFFSET); // 循环
		}
	};
	public NewsCallback callback;

	public NewScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public NewScrollView(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * The list object itself is kept and grown, so the caller's list gets the extra item. An empty
	 * list makes get(0) throw. Each further call appends again and adds another container.
	 */
	public void initialize(final List<String> datas) { // 数据初始化
		this.datas = datas;
		setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, HEIGHT));
		// 防止最后一条数据消失过渡不自然
		this.datas.add(datas.get(0));
		setVerticalScrollBarEnabled(false);
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DataManager.getInstance(context).gotoActivity(BlackboardActivity.class);
			}
		});
		scroll_index = 0;
		addChilds();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// With no data there is nothing to scroll, so the loop is not restarted. removeMessages
		// keeps the loop from running twice when the post from addChilds has already queued a
		// message.
		if (!datas.isEmpty()) {
			timer.removeMessages(0);
			timer.sendEmptyMessageDelayed(0, TIME_OFFSET);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Dropping the pending message ends the loop, so the Handler stops scrolling a detached
		// view.
		timer.removeMessages(0);
		super.onDetachedFromWindow();
	}

	public void setCallback(NewsCallback callback) {
		this.callback = callback;
	}

	public interface NewsCallback {
		public void onClickNews(int index);
	}

	private void addChilds() { // 添加子view
		LogUtil.d(TAG, "数据源大小：" + datas.size());
		final LinearLayout container = new LinearLayout(context);
		container.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, HEIGHT * datas.size()));
		container.setOrientation(LinearLayout.VERTICAL);
		addView(container);
		for (int i = 0; i < datas.size(); i++) {
			final TextView tvChild = new TextView(context);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, HEIGHT);
			layoutParams.setMargins(20, 0, 20, 0);
			tvChild.setLayoutParams(layoutParams);
			tvChild.setText(datas.get(i));
			tvChild.setTextColor(context.getResources().getColor(
					R.color.text_gray));
			tvChild.setSingleLine(true);
			tvChild.setEllipsize(TextUtils.TruncateAt.END);
			tvChild.setTextSize(14);
			container.addView(tvChild);
			final int index = i;
			// The tag records the row position; the listener below opens the same activity
			// whichever row is tapped.
			tvChild.setTag(index);
			tvChild.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					DataManager.getInstance(context).gotoActivity(BlackboardActivity.class);
				}
			});
		}
		// Posting defers the first schedule until the view has been laid out, and clearing first
		// avoids two parallel loops if attach already queued one.
		post(new Runnable() {
			@Override
			public void run() {
				timer.removeMessages(0);
				timer.sendEmptyMessageDelayed(0, TIME_OFFSET); // 开始
			}
		});
	}
}
