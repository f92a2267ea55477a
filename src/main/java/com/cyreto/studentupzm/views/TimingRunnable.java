/*
 * Counts down once a second on a Handler and reports the remaining milliseconds through
 * TimeingCallback. startTime sets the value and posts the first run; each run reposts itself,
 * subtracts a second and calls back until finishTime stops it.
 */
package com.cyreto.studentupzm.views;

import android.os.Handler;

/**
 * 每秒递减计时并回调剩余时间
 */
public class TimingRunnable implements Runnable {
	private TimeingCallback callback;
	public static TimingRunnable instance;

	/**
	 * Lazily creates the shared instance; finishTime nulls it, so the next call builds a fresh
	 * one.
	 */
	public static TimingRunnable getInstance() {
		if (instance == null)
			instance = new TimingRunnable();
		return instance;
	}

	/**
	 * Handler对象
	 */
	Handler handler = new Handler();
	/**
	 * 标志位
	 */
	private Boolean isRun = true;
	/**
	 * 计时器时间
	 */
	private final int TIME = 1000;
	/**
	 * 时间
	 */
	private long CURRENT_TIME = 1000 * 60;

	public TimingRunnable() {
		handler = new Handler();
	}

	/**
	 * The callback must be set before startTime. startTime(60000) reports 59000 after one second;
	 * nothing stops at zero.
	 */
	public void run() {
		if (isRun) {
			handler.postDelayed(this, TIME);
			CURRENT_TIME -= TIME;
			callback.updateTimer(CURRENT_TIME);
		}
	}

	/**
	 * 开始计时
	 */
	public void startTime(long current_time) {
		this.CURRENT_TIME = current_time;
		isRun = true;
		handler.postDelayed(this, TIME);
	}
	/**
	 * 结束计时
	 */
	public void finishTime(){
		// A post already queued is removed so it cannot run again.
		isRun = false;
		handler.removeCallbacks(this);
		instance = null;
	}
	

	public void setTimeingCallback(TimeingCallback callback) {
		this.callback = callback;
	}

	public interface TimeingCallback {
		void updateTimer(long time);
	}
}
