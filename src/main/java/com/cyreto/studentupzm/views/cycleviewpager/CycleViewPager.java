package com.cyreto.studentupzm.views.cycleviewpager;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.views.cycleviewpager.bean.ADInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner carousel fragment. With setCycle(true) the page list must start with a copy of the last
 * banner and end with a copy of the first; the pager then jumps from a copy to the real page, so
 * the banners scroll round without end. setWheel(true) turns the pages every setTime ms.
 */
public class CycleViewPager extends Fragment implements ViewPager.OnPageChangeListener {

	private final List<ImageView> imageViews = new ArrayList<ImageView>();
	private final List<ADInfo> infos = new ArrayList<ADInfo>();
	private ImageView[] indicators;
	private ViewPager viewPager;
	private LinearLayout indicatorLayout;
	private ViewPagerAdapter adapter;
	private CycleViewPagerHandler handler;
	private ImageCycleViewListener mImageCycleViewListener;
	private int time = 5000;
	/** Pager position of the page shown. */
	private int currentPosition = 0;
	private boolean isCycle = false;
	private boolean isWheel = false;
	private boolean isScrolling = false;
	/** When the user last let go of the pager; the wheel waits a full period after that. */
	private long releaseTime = 0;

	public interface ImageCycleViewListener {
		void onImageClick(ADInfo info, int position, View imageView);
	}

	private final Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (getActivity() == null || getActivity().isFinishing() || !isWheel) {
				return;
			}
			if (!isScrolling && System.currentTimeMillis() - releaseTime > time - 500 && imageViews.size() > 1) {
				int next = currentPosition + 1;
				if (next >= imageViews.size()) {
					next = isCycle ? 1 : 0;
				}
				viewPager.setCurrentItem(next, true);
			}
			handler.postDelayed(runnable, time);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_cycle_viewpager_contet, container, false);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		indicatorLayout = (LinearLayout) view.findViewById(R.id.layout_viewpager_indicator);
		handler = new CycleViewPagerHandler(getActivity());
		return view;
	}

	/**
	 * Shows the pages; list holds one ADInfo per real banner. Call setCycle first.
	 */
	public void setData(List<ImageView> views, List<ADInfo> list, ImageCycleViewListener listener) {
		mImageCycleViewListener = listener;
		imageViews.clear();
		imageViews.addAll(views);
		infos.clear();
		infos.addAll(list);

		int count = isCycle ? imageViews.size() - 2 : imageViews.size();
		if (count < 0) {
			count = 0;
		}
		indicators = new ImageView[count];
		indicatorLayout.removeAllViews();
		for (int i = 0; i < count; i++) {
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_cycle_viewpager_indicator, indicatorLayout, false);
			indicators[i] = (ImageView) view.findViewById(R.id.image_indicator);
			indicatorLayout.addView(view);
		}

		adapter = new ViewPagerAdapter();
		viewPager.setOffscreenPageLimit(3);
		viewPager.setOnPageChangeListener(this);
		viewPager.setAdapter(adapter);
		currentPosition = isCycle && imageViews.size() > 2 ? 1 : 0;
		viewPager.setCurrentItem(currentPosition, false);
		setIndicator(0);
	}

	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	public boolean isCycle() {
		return isCycle;
	}

	/**
	 * Starts or stops turning the pages automatically.
	 */
	public void setWheel(boolean isWheel) {
		this.isWheel = isWheel;
		handler.removeCallbacks(runnable);
		if (isWheel) {
			handler.postDelayed(runnable, time);
		}
	}

	/** Period of the automatic turn, in ms. */
	public void setTime(int time) {
		this.time = time;
	}

	/** Puts the dots in the middle under the pages. */
	public void setIndicatorCenter() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		indicatorLayout.setLayoutParams(params);
	}

	private void setIndicator(int selected) {
		for (int i = 0; i < indicators.length; i++) {
			indicators[i].setBackgroundResource(i == selected ? R.drawable.page : R.drawable.page_now);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		currentPosition = position;
		int banner = position;
		if (isCycle && imageViews.size() > 2) {
			int max = imageViews.size() - 1;
			// The copies at both ends stand for the last and the first banner.
			if (position == 0) {
				currentPosition = max - 1;
			} else if (position == max) {
				currentPosition = 1;
			}
			banner = currentPosition - 1;
		}
		setIndicator(banner);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			isScrolling = true;
		} else if (state == ViewPager.SCROLL_STATE_IDLE) {
			isScrolling = false;
			releaseTime = System.currentTimeMillis();
			// Moves from an end copy to the real page without animation.
			if (viewPager.getCurrentItem() != currentPosition) {
				viewPager.setCurrentItem(currentPosition, false);
			}
		}
	}

	@Override
	public void onDestroyView() {
		isWheel = false;
		handler.removeCallbacks(runnable);
		super.onDestroyView();
	}

	private class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView imageView = imageViews.get(position);
			if (mImageCycleViewListener != null) {
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int index = isCycle && imageViews.size() > 2 ? currentPosition - 1 : currentPosition;
						ADInfo info = index >= 0 && index < infos.size() ? infos.get(index) : null;
						mImageCycleViewListener.onImageClick(info, currentPosition, v);
					}
				});
			}
			container.addView(imageView);
			return imageView;
		}
	}
}
