/*
 * Turns ListView touches into a pull-to-refresh gesture. onTouchEvent tracks the finger's vertical
 * movement and grows the header container by a fraction of it. On release it starts a refresh if
 * the pull went past the measured header-content height, and otherwise lets the header collapse.
 * Refresh and load-more are flag-guarded: startRefresh and startLoadMore set the flags and call
 * IXListViewListener, and the caller clears them with stopRefresh and stopLoadMore, so no second
 * request starts while one runs.
 */
package com.cyreto.studentupzm.views.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyreto.studentupzm.R;

/**
 * ListView with pull-to-refresh (drag the top of the list down and release) and a "加载更多"
 * footer that loads the next page when tapped. The refresh header is the list's first header
 * row, so item positions start at 1.
 */
public class RefreshListView extends ListView {

    /** Pull distance is divided by this, so the header follows the finger at a slower pace. */
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * NORMAL shows the pull hint, READY means a release now would refresh, and REFRESHING shows
     * the progress bar.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_REFRESHING = 2;

    private IXListViewListener mListViewListener;

    private LinearLayout mHeaderView;
    private LinearLayout mHeaderContainer;
    private View mHeaderViewContent;
    private View mHeaderArrow;
    private ProgressBar mHeaderProgressBar;
    private TextView mHeaderHintTextView;
    private TextView mHeaderTimeView;
    /**
     * Measured height of the header content, 0 until its first layout. It is both the pull
     * distance needed to refresh and the height the header keeps while refreshing.
     */
    private int mHeaderViewHeight;

    private View mFooterView;
    private View mFooterContent;
    private View mFooterProgressBar;
    private TextView mFooterHintTextView;

    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;
    private boolean mEnablePullLoad = true;
    private boolean mPullLoading = false;
    private boolean mIsFooterReady = false;

    /**
     * Raw Y of the previous touch event; -1 means no reference point, so the next event becomes
     * the reference and adds no movement.
     */
    private float mLastY = -1;

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        // The header row holds a container whose height grows with the pull; its content keeps its size.
        // (A list row of height 0 would be measured to its content, so the container carries the height.)
        mHeaderView = new LinearLayout(context);
        mHeaderContainer = new LinearLayout(context);
        mHeaderContainer.setOrientation(LinearLayout.VERTICAL);
        mHeaderContainer.setGravity(Gravity.BOTTOM);
        inflater.inflate(R.layout.xlistview_header, mHeaderContainer, true);
        // The container starts at height 0, which keeps the header hidden until a pull or a
        // refresh opens it.
        mHeaderView.addView(mHeaderContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        mHeaderViewContent = mHeaderView.findViewById(R.id.xlistview_header_content);
        mHeaderArrow = mHeaderView.findViewById(R.id.xlistview_header_arrow);
        mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progressbar);
        mHeaderHintTextView = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
        mHeaderTimeView = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
        // Added as not selectable, so the header row is not treated as a selectable list item.
        addHeaderView(mHeaderView, null, false);
        mHeaderViewContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mHeaderViewContent.getHeight() > 0) {
                    boolean firstMeasure = mHeaderViewHeight == 0;
                    mHeaderViewHeight = mHeaderViewContent.getHeight();
                    // A startRefresh that came before the first layout could only open the header
                    // to 0 px; once the real height is known, the header opens to it.
                    if (firstMeasure && mPullRefreshing) {
                        setHeaderVisibleHeight(mHeaderViewHeight);
                    }
                }
            }
        });

        mFooterView = inflater.inflate(R.layout.xlistview_footer, null);
        mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
        mFooterProgressBar = mFooterView.findViewById(R.id.xlistview_footer_progressbar);
        mFooterHintTextView = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        setHeaderState(STATE_NORMAL);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added here, once, so that it stays below every header the caller adds.
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            // The footer is not selectable either; its own click listener starts the load.
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // INVISIBLE rather than GONE keeps the content laid out, so its measured height stays
        // valid as the threshold.
        mHeaderViewContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    /** Shows ("加载更多", tappable) or hides the footer. */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (enable) {
            // Also clears a load still marked as running, without waiting for stopLoadMore.
            mPullLoading = false;
            mFooterContent.setVisibility(View.VISIBLE);
            setFooterLoading(false);
        } else {
            mFooterContent.setVisibility(View.GONE);
        }
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    /** Ends the refresh: the header goes back up. */
    public void stopRefresh() {
        // Does nothing unless a refresh is running, so repeated calls have no effect.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            setHeaderState(STATE_NORMAL);
            setHeaderVisibleHeight(0);
        }
    }

    /** Ends the load-more: the footer shows "加载更多" again. */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            setFooterLoading(false);
        }
    }

    /** Text of the header's last-refresh time. */
    public void setRefreshTime(String time) {
        mHeaderTimeView.setText(time);
    }

    /** Shows the refreshing header and asks the listener to refresh, as a completed pull would. */
    public void startRefresh() {
        if (mEnablePullRefresh && !mPullRefreshing) {
            mPullRefreshing = true;
            setHeaderState(STATE_REFRESHING);
            // Before the first layout this height is still 0; the global-layout listener opens the
            // header once the content is measured.
            setHeaderVisibleHeight(mHeaderViewHeight);
            if (mListViewListener != null) {
                mListViewListener.onRefresh();
            }
        }
    }

    private void startLoadMore() {
        if (mEnablePullLoad && !mPullLoading) {
            mPullLoading = true;
            setFooterLoading(true);
            if (mListViewListener != null) {
                mListViewListener.onLoadMore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture takes its reference from the first touch.
                mLastY = ev.getRawY();
                break;
            // A finger going down or up clears the reference, so the next move measures from the
            // remaining finger instead of jumping by the distance between fingers.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                mLastY = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down the screen.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Only with the list at its top, and only when the header is already open, so
                // upward moves can shrink it, or when the finger moves down. For example, a 90 px
                // drag adds 90 / 1.8 = 50 px of header.
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                }
                break;
            default:
                // Up, cancel and any other action end the pull.
                mLastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // The pull has to pass the full content height, not just reach it.
                    if (mEnablePullRefresh && !mPullRefreshing && getHeaderVisibleHeight() > mHeaderViewHeight) {
                        startRefresh();
                    }
                    // Runs after startRefresh, so a pull that started a refresh settles at the
                    // full header height and any other pull collapses.
                    resetHeaderHeight();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void updateHeaderHeight(float delta) {
        // Each event's share is truncated, e.g. 10 / 1.8 = 5.55 adds 5 px.
        setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
        // While refreshing, the hint stays at the refreshing state however far the header is
        // pulled.
        if (!mPullRefreshing) {
            setHeaderState(getHeaderVisibleHeight() > mHeaderViewHeight ? STATE_READY : STATE_NORMAL);
        }
        // Keeps the list scrolled to the header row while it grows.
        setSelection(0);
    }

    /** After a release: the full header while refreshing, else hidden. */
    private void resetHeaderHeight() {
        setHeaderVisibleHeight(mPullRefreshing ? mHeaderViewHeight : 0);
    }

    private int getHeaderVisibleHeight() {
        return mHeaderContainer.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHeaderContainer.getLayoutParams();
        // Clamped at 0, so a long upward drag closes the header rather than asking for a negative
        // height.
        params.height = Math.max(height, 0);
        mHeaderContainer.setLayoutParams(params);
    }

    private void setHeaderState(int state) {
        switch (state) {
            case STATE_READY:
                mHeaderArrow.setVisibility(View.VISIBLE);
                mHeaderProgressBar.setVisibility(View.INVISIBLE);
                mHeaderHintTextView.setText(R.string.xlistview_header_hint_ready);
                break;
            case STATE_REFRESHING:
                mHeaderArrow.setVisibility(View.INVISIBLE);
                mHeaderProgressBar.setVisibility(View.VISIBLE);
                mHeaderHintTextView.setText(R.string.xlistview_header_hint_loading);
                break;
            default:
                mHeaderArrow.setVisibility(View.VISIBLE);
                mHeaderProgressBar.setVisibility(View.INVISIBLE);
                mHeaderHintTextView.setText(R.string.xlistview_header_hint_normal);
                break;
        }
    }

    private void setFooterLoading(boolean loading) {
        // Loading shows only the progress bar; otherwise only the hint text shows.
        mFooterProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        mFooterHintTextView.setVisibility(loading ? View.GONE : View.VISIBLE);
    }

    /** Receives the refresh and load-more requests. */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
