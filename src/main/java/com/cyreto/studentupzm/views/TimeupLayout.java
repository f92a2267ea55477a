/*
 * Countdown widget that shows the remaining time as zero-padded days, hours, minutes and seconds
 * with a status label. initdata counts down to an end and, when the time runs out, shows all zeros
 * with "已结束". initdataNew counts down to a start and, when it finishes, hands over to initdata
 * with the time left until endTime. Both use the one CountDownTimer field and cancel the previous
 * timer first, so only one timer writes the text; the timer is also cancelled on detach.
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

public class TimeupLayout extends LinearLayout{
	private Context context;
	private TextView dayTx , hourTx , minTx , secTx , tvStartOrEnd;
	/**
	 * Only stored and returned; nothing here reads it for the display.
	 */
	private String timeStr;
	private CountDownTimer timer;
	public TimeupLayout(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	public TimeupLayout(Context context, AttributeSet attrs) {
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
		View view = LayoutInflater.from(context).inflate(R.layout.view_timeup, this);
		dayTx = ViewHolder.init(view, R.id.dayTx);
		tvStartOrEnd = ViewHolder.init(view, R.id.tvStartOrEnd);
		hourTx = ViewHolder.init(view, R.id.hourTx);
		minTx = ViewHolder.init(view, R.id.minTx);
		secTx = ViewHolder.init(view, R.id.secTx);
	}
	
	/**
	 * millionSeconds is a duration in milliseconds. Zero or less shows the ended state and starts
	 * no timer.
	 */
	public void initdata(long millionSeconds) {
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
					// Splits whole seconds into fields: 90061000 ms gives 90061 s, which is 1 day,
					// 1 hour, 1 minute and 1 second, shown as 01 01 01 01. Days are not capped, so
					// 100 or more shows three digits.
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
					// Passing 0 reuses the ended branch to show zeros and the ended label.
					initdata(0);
				}
			}.start();
		}
	}
	
	/**
	 * endTime is an absolute time on the System.currentTimeMillis() scale. It is read only when
	 * the start countdown finishes.
	 */
	public void initdataNew(long millionSeconds , final long endTime) {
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
					// The end countdown is measured from the moment the start countdown completes.
					// If endTime has already passed, this shows the ended state.
					initdata(endTime-System.currentTimeMillis());
				}
			}.start();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Cancelling stops ticks from writing into a view that is no longer on screen.
		if (timer != null) {
			timer.cancel();
		}
	}
	
}
