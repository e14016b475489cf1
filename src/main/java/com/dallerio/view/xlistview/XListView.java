/*
 * A ListView with a pull-to-refresh header and a load-more footer. The header is a header view
 * that starts at height zero; during a downward drag at the top of the list its height follows the
 * finger. Releasing beyond the threshold sets mRefreshing and calls onRefresh; releasing below it
 * collapses the header. The footer text shows the load state. Loading starts from a footer tap or
 * when scrolling stops with the last row visible. The caller ends either with
 * stopRefreshAndLoading. Loading can't start while refreshing, and the header ignores drags while
 * loading.
 */
package com.dallerio.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉（点击底部）加载更多的ListView。
 * 刷新头是第一个HeaderView，调用方自己的头部排在其后。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Finger movement is divided by this, so the header grows slower than the drag: a 90 px drag
	 * adds 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f;

	/**
	 * −1 means there is no reference position; it is reset at the end of each gesture.
	 */
	private float mLastY = -1;
	private OnScrollListener mScrollListener;
	private IXListViewListener mListViewListener;

	private LinearLayout mHeaderView;
	private TextView mHeaderText;
	private int mHeaderHeight;
	private LinearLayout mFooterView;
	private TextView mFooterText;

	private boolean mCanRefreshing;
	private boolean mCanLoading;
	private boolean mRefreshing;
	private boolean mLoading;

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		// The pull threshold: the header has to be dragged past 60dp to trigger a refresh.
		mHeaderHeight = (int) (60 * density);

		mHeaderView = new LinearLayout(context);
		mHeaderView.setGravity(Gravity.BOTTOM);
		mHeaderText = new TextView(context);
		mHeaderText.setGravity(Gravity.CENTER);
		mHeaderText.setTextColor(0xFF999999);
		// The text has a fixed height inside a bottom-aligned container, so as the container grows
		// the text is revealed from its lower edge.
		mHeaderView.addView(mHeaderText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeaderHeight));
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		// Added during construction, before the caller can add headers, so it is always the first
		// header; it can't be selected.
		addHeaderView(mHeaderView, null, false);

		mFooterView = new LinearLayout(context);
		mFooterText = new TextView(context);
		mFooterText.setGravity(Gravity.CENTER);
		mFooterText.setTextColor(0xFF666666);
		mFooterText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		mFooterView.addView(mFooterText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density)));
		addFooterView(mFooterView, null, false);
		updateFooter();

		// Registers this view with the superclass directly. The override below only stores outside
		// listeners, so this registration is never replaced.
		super.setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListViewListener = listener;
	}

	/**
	 * 外部滚动监听：保留自身的滚动处理，并转发给它
	 */
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	public void setCanRefreshing(boolean canRefreshing) {
		mCanRefreshing = canRefreshing;
	}

	public void setPullRefreshEnable(boolean enable) {
		setCanRefreshing(enable);
	}

	public void setCanLoading(boolean canLoading) {
		mCanLoading = canLoading;
		// Enabling makes the footer text visible again after setGonefooter. Disabling leaves
		// visibility alone and only changes the text.
		if (canLoading) {
			mFooterText.setVisibility(View.VISIBLE);
		}
		updateFooter();
	}

	public void setPullLoadEnable(boolean enable) {
		setCanLoading(enable);
	}

	/**
	 * 结束刷新和加载，头部收起，底部按是否还能加载显示
	 */
	public void stopRefreshAndLoading() {
		mRefreshing = false;
		mLoading = false;
		// Collapses the header. mRefreshing is already false here, so the label resets to the pull
		// hint.
		setHeaderHeight(0);
		updateFooter();
	}

	public void setFootercolor() {
		mFooterText.setTextColor(0xFF999999);
	}

	public void setFooterfinishbgcolor() {
		mFooterView.setBackgroundColor(0xFFF2F2F2);
	}

	public void setGonefooter() {
		mFooterText.setVisibility(View.GONE);
	}

	private void updateFooter() {
		if (mLoading) {
			mFooterText.setText("正在加载...");
		} else if (mCanLoading) {
			mFooterText.setText("点击加载更多");
		} else {
			mFooterText.setText("没有更多了");
		}
	}

	private void startLoadMore() {
		// Allows only one load at a time, none during a refresh, and none without a listener.
		if (mCanLoading && !mLoading && !mRefreshing && mListViewListener != null) {
			mLoading = true;
			updateFooter();
			mListViewListener.onLoadMore();
		}
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
		// Dragging back above zero is clamped, so the height never goes negative.
		lp.height = Math.max(0, height);
		mHeaderView.setLayoutParams(lp);
		if (mRefreshing) {
			mHeaderText.setText("正在刷新...");
		} else if (lp.height > mHeaderHeight) {
			mHeaderText.setText("松开刷新");
		} else {
			mHeaderText.setText("下拉刷新");
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// If the first event seen here isn't ACTION_DOWN, for example when a child consumed the
		// down, that event's position becomes the reference.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				float deltaY = ev.getRawY() - mLastY;
				mLastY = ev.getRawY();
				int visible = mHeaderView.getLayoutParams().height;
				if (mCanRefreshing && !mRefreshing && !mLoading && getFirstVisiblePosition() == 0
						&& (visible > 0 || deltaY > 0)) {
					setHeaderHeight(visible + (int) (deltaY / OFFSET_RADIO));
					// Keeps the list pinned to its top while the header resizes, so the rows don't
					// scroll with the finger.
					setSelection(0);
				}
				break;
			// Covers up, cancel and every other action. Each one ends the drag and settles the
			// header.
			default:
				mLastY = -1;
				if (!mRefreshing && mHeaderView.getLayoutParams().height > 0) {
					// 下拉超过头部高度才刷新
					if (mCanRefreshing && mHeaderView.getLayoutParams().height > mHeaderHeight && mListViewListener != null) {
						mRefreshing = true;
						// Holds the header at exactly its threshold height while refreshing.
						setHeaderHeight(mHeaderHeight);
						mListViewListener.onRefresh();
					} else {
						setHeaderHeight(0);
					}
				}
				break;
		}
		// The superclass still handles the event, so normal scrolling and clicks keep working.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动到底部停下时自动加载更多
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
