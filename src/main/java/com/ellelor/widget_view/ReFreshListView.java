/*
 * ListView with a pull-to-refresh header. The header is inflated, measured and hidden by a top
 * padding equal to minus its height. Touch events move a state machine from NONE to PULL to RELESE
 * to REFLASHING; lifting the finger in RELESE shows the header and calls onRefresh, and the owner
 * must then call refreshComplete to hide it. Touch handling runs only after setRefreshable(true).
 * Scroll callbacks record the first visible item and are passed on to an optional listener of the
 * nested type.
 */
package com.ellelor.widget_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import prireVel.V2.R;

/**
 * @Description 通过监听MotionEvent来确定mListView的状态,和mListView的header高度相关
 */
public class ReFreshListView extends ListView implements AbsListView.OnScrollListener {
	private View header; // 顶部布局文件；
	private int headerHeight; // 顶部布局文件的高度；
	private int firstVisibleItem; // 当前第一个可见的item的位置；
	private int scrollState; // listview 当前滚动状态；
	private boolean isRemark; // 标记，当前是在listview最顶部还是在listview其他位置；
	private int startY; // 开始的y坐标；
	private int state; // 当前的状态；
	public static final int NONE = 0; //什么都不做
	public static final int PULL = 1; //下拉
	public static final int RELESE = 2; //释放
	public static final int REFLASHING = 3; //刷新
	private OnRefreshListener iReflashListener;
	/**
	 * Defaults to false, so pull handling is skipped until setRefreshable(true).
	 */
	private boolean isRefreshable = false;

	public ReFreshListView(Context context) {
		this(context, null);
	}

	public ReFreshListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ReFreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) { 

		header = LayoutInflater.from(context).inflate(R.layout.listview_header_layout, null);
		measureView(header);
		headerHeight = header.getMeasuredHeight(); 
		// For example, a header measured at 60 px gets a top padding of -60, which pushes it fully
		// out of view.
		topPadding(-headerHeight); 
		this.addHeaderView(header); 
		// The argument is an AbsListView.OnScrollListener, so this resolves to the inherited
		// ListView method, not the local overload that takes the nested interface; the framework
		// then reports scrolling to this view.
		this.setOnScrollListener(this); 
	}

	/**
	 * Measures the header before layout so its height is known; with no layout params it assumes
	 * match-parent width and wrap-content height, and a height that is not positive is measured
	 * unconstrained.
	 */
	private void measureView(View view) {
		ViewGroup.LayoutParams p = view.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int width = p.width;
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		view.measure(childWidthSpec, childHeightSpec);
	}

	private void topPadding(int topPadding) {
		header.setPadding(header.getPaddingLeft(), topPadding, header.getPaddingRight(), header.getPaddingBottom());
		header.invalidate();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Stored so that ACTION_DOWN can tell whether the list is at its top.
		this.firstVisibleItem = firstVisibleItem;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When refresh is off, the switch is skipped; in all cases the event still reaches super,
		// so normal scrolling keeps working.
		if (isRefreshable)
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Tracking starts only if the press begins while the first item, the header, is
				// visible.
				if (firstVisibleItem == 0) {
					isRemark = true;
					startY = (int) ev.getY();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				onMove(ev);
				break;
			case MotionEvent.ACTION_UP:
				if (state == RELESE) {
					state = REFLASHING;
					// A top padding of 50 keeps the header visible; the state stays REFLASHING
					// until refreshComplete.
					topPadding(50); // 修改headerView
					if (iReflashListener != null) {
						iReflashListener.onRefresh();
					}
				} else if (state == PULL) {
					state = NONE;
					isRemark = false;
					topPadding(-headerHeight);
				}
				break;
			default:
				break;
			}
		return super.onTouchEvent(ev);
	}

	private void onMove(MotionEvent ev) {
		if (!isRemark) {
			return;
		}
		int tempY = (int) ev.getY();
		int space = tempY - startY;
		// Example: with a 100 px header and a 40 px downward drag, the padding is -60, so 40 px of
		// the header show.
		int topPadding = space - headerHeight; /* 根据space计算出当前header的topPadding值 */ 
		// REFLASHING matches no case, so moves during a refresh leave the padding alone.
		switch (state) {
		case NONE:
			if (space > 0) {
				state = PULL;
			}
			break;
		case PULL:
			topPadding(topPadding);
			// The threshold is the header height plus 30; with a 100 px header, a drag of more
			// than 130 px switches to RELESE.
			if (space > headerHeight + 30 /* 释放刷新界面 */) {
				state = RELESE;
			}
			break;
		case RELESE:
			topPadding(topPadding);
			// Dragging back under the threshold returns to PULL, so releasing there will not
			// refresh.
			if (space < headerHeight + 30) {
				state = PULL;
			} else if (space <= 0) {
				state = NONE;
				isRemark = false;
			}
			break;
		}
	}

	/**
	 * The owner calls this when the refresh work is done; until then the header stays shown and
	 * the state stays REFLASHING.
	 */
	public void refreshComplete() { /* 取消刷新; 分三步 */
		state = NONE;  /* 第一步，state = NONE */
		isRemark = false; /* 第二步，isRemark = false */
		topPadding(-headerHeight); /* 第三步，topPadding = -headerHeight */
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setRefreshable(boolean isRefreshable) {
		this.isRefreshable = isRefreshable;
	}

	public void setOnRefreshListener(OnRefreshListener iReflashListener) {
		this.iReflashListener = iReflashListener;
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	/**
	 * Receives the forwarded scroll callbacks; the framework-level listener slot stays held by
	 * this view itself.
	 */
	private OnScrollListener scrollListener;

	/**
	 * Takes the nested interface, so it stores the callback locally and does not replace the
	 * view's own registration with ListView.
	 */
	public void setOnScrollListener(OnScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	public interface OnScrollListener {
		void onScrollStateChanged(AbsListView arg0, int arg1);

		void onScroll(AbsListView arg0, int arg1, int arg2, int arg3);
	}
}
