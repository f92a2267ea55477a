/*
 * Countdown widget, inflated from view_timeup_new, that shows the time left as zero-padded day,
 * hour, minute and second fields beside a status label. initData counts down to an end and shows
 * zeros with "已结束" once none is left. initDataNew counts down to a start and then calls initData
 * with the time remaining until endTime. Both replace the shared CountDownTimer after cancelling
 * the old one, and detaching the view cancels it.
 */
package com.cyreto.studentupzm.views;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.utils.ViewHolder;

public class TimeupLayoutNew extends LinearLayout{
	private Context context;
	private TextView dayTx , hourTx , minTx , secTx , tvStartOrEnd;
	/**
	 * Kept only for getTimeStr; the countdown never uses it.
	 */
	private String timeStr;
	private CountDownTimer timer;
	public TimeupLayoutNew(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	public TimeupLayoutNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	
	public void setTimeStr(String time) {
		this.timeStr = time;
	}
	public String getTimeStr() {
		return timeStr;
	}
	
	private void init() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_timeup_new, this);
		dayTx = ViewHolder.init(view, R.id.dayTx);
		tvStartOrEnd = ViewHolder.init(view, R.id.tvStartOrEnd);
		hourTx = ViewHolder.init(view, R.id.hourTx);
		minTx = ViewHolder.init(view, R.id.minTx);
		secTx = ViewHolder.init(view, R.id.secTx);
	}
	
	/**
	 * Takes a duration in milliseconds; a value of 0 or below skips the timer and shows the ended
	 * state directly.
	 */
	public void initData(long millionSeconds) {
		tvStartOrEnd.setText("距结束");
		if (timer != null) {
			timer.cancel();
		}
		if (millionSeconds <= 0) {
			dayTx.setText("00");
			hourTx.setText("00");
			minTx.setText("00");
			secTx.setText("00");
			tvStartOrEnd.setText("已结束");
		}else {
			timer = new CountDownTimer(millionSeconds, 1000) {
				
				@Override
				public void onTick(long millisUntilFinished) {
					// Example: 3725000 ms is 3725 s, giving 0 days, 1 hour, 2 minutes and 5
					// seconds, shown as 00 01 02 05. Every field below 10 gets a leading "0".
					int data = (int) (millisUntilFinished/1000);
					int seconds = data % 60;
					int minutes = (data / 60) % 60;
					int hours = (data / 3600) % 24;
					int days = ((data / 60) / 60)/24;
					if(seconds<=9){
						secTx.setText("0" + seconds);
					}else{
						secTx.setText(seconds + "");
					}
					if(minutes<=9){
						minTx.setText("0" + minutes);
					}else{
						minTx.setText(minutes +"");
					}
					if (hours<=9) {
						hourTx.setText("0" + hours);
					}else {
						hourTx.setText(hours + "");
					}
					if (days<=9) {
						dayTx.setText("0" + days);
					}else {
						dayTx.setText(days + "");
					}
				}
				
				@Override
				public void onFinish() {
					// Finishing falls back to the ended branch by passing 0.
					initData(0);
				}
			}.start();
		}
	}
	
	/**
	 * The first argument is the time until start, and endTime is an absolute time on the
	 * System.currentTimeMillis() scale.
	 */
	public void initDataNew(long millionSeconds , final long endTime) {
		tvStartOrEnd.setText("距开始");
		if (timer != null) {
			timer.cancel();
		}
			timer = new CountDownTimer(millionSeconds, 1000) {
				
				@Override
				public void onTick(long millisUntilFinished) {
					int data = (int) (millisUntilFinished/1000);
					int seconds = data % 60;
					int minutes = (data / 60) % 60;
					int hours = (data / 3600) % 24;
					int days = ((data / 60) / 60)/24;
					if(seconds<=9){
						secTx.setText("0" + seconds);
					}else{
						secTx.setText(seconds + "");
					}
					if(minutes<=9){
						minTx.setText("0" + minutes);
					}else{
						minTx.setText(minutes +"");
					}
					if (hours<=9) {
						hourTx.setText("0" + hours);
					}else {
						hourTx.setText(hours + "");
					}
					if (days<=9) {
						dayTx.setText("0" + days);
					}else {
						dayTx.setText(days + "");
					}
				}
				
				@Override
				public void onFinish() {
					// The remaining time is computed when the start countdown ends, so the end
					// countdown follows the real clock rather than a precomputed duration.
					initData(endTime-System.currentTimeMillis());
				}
			}.start();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Prevents the timer from updating views after the layout leaves the window.
		if (timer != null) {
			timer.cancel();
		}
	}
	
}
