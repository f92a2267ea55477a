package com.cyreto.studentupzm.views.cycleviewpager;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyreto.studentupzm.R;
import com.cyreto.studentupzm.adapter.home.ViewpagerAdapter;
import com.cyreto.studentupzm.views.cycleviewpager.bean.ADInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner carousel fragment. With setCycle(true) the page list must start with a copy of the last
 * banner and end with a copy of the first; the pager then jumps from a copy to the real page, so
 * the banners scroll round without end. setWheel(true) turns the pages every setTime ms.
 */
public class CycleViewPager extends Fragment implements ViewPager.OnPageChangeListener {

	private List<View> imageViews = new ArrayList<View>();
	private final List<ADInfo> infos = new ArrayList<ADInfo>();
	private ImageView[] indicators;
	private ViewPager viewPager;
	private LinearLayout indicatorLayout;
	private CycleViewPagerHandler handler;
	private ImageCycleViewListener mImageCycleViewListener;
	private int time = 5000;
	/** Pager position of the page shown. */
	private int currentPosition = 0;
	private boolean isCycle = false;
	private boolean isWheel = false;
	private boolean isScrolling = false;
	/** When the user last let go of the pager; the wheel skips a turn that comes too soon after. */
	private long releaseTime = 0;

	public interface ImageCycleViewListener {
		void onImageClick(ADInfo info, int position, View imageView);
	}

	private final Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (!isWheel) {
				return;
			}
			if (!isScrolling && System.currentTimeMillis() - releaseTime > time - 500) {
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
		imageViews = new ArrayList<View>(views);
		infos.clear();
		infos.addAll(list);
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index = isCycle ? currentPosition - 1 : currentPosition;
				mImageCycleViewListener.onImageClick(infos.get(index), currentPosition, v);
			}
		};
		for (View imageView : imageViews) {
			imageView.setOnClickListener(click);
		}

		int count = isCycle ? imageViews.size() - 2 : imageViews.size();
		indicators = new ImageView[count];
		indicatorLayout.removeAllViews();
		for (int i = 0; i < count; i++) {
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_cycle_viewpager_indicator, indicatorLayout, false);
			indicators[i] = (ImageView) view.findViewById(R.id.image_indicator);
			indicatorLayout.addView(view);
		}

		viewPager.setOffscreenPageLimit(3);
		viewPager.setOnPageChangeListener(this);
		viewPager.setAdapter(new ViewpagerAdapter(imageViews));
		currentPosition = isCycle ? 1 : 0;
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
			indicators[i].setBackgroundResource(i == selected ? R.drawable.page_now : R.drawable.page);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		currentPosition = position;
		int banner = position;
		if (isCycle) {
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

}
