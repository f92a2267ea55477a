package com.cyreto.studentupzm.views.cycleviewpager.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.utils.ImageNetwrokUtil;

/**
 * Builds the page views of the banner carousel.
 */
public class ViewFactory {

	/**
	 * A banner ImageView that loads the image at url.
	 */
	public static ImageView getImageView(Context context, String url) {
		ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.view_banner, null);
		ImageNetwrokUtil.getInstance(context).setBitmap(url, imageView, false);
		return imageView;
	}
}
