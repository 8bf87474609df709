/*
 * Builds a row of equal-width TextView options once the view is inflated, using the count read
 * from XML. setResource then labels each option and tags it with an id, clicks report that id, and
 * makeSelected highlights the option whose tag matches. The call order is: inflation creates the
 * children, setResource tags them, and only then can makeSelected run.
 */
package com.ellelor.widget_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellelor.utils.UIUtils;

import prireVel.V2.R;

/**
 * textview 动态生成 并且通过layout_weight 自适应平均 选择器
 *
 */
public class UnitChooseView extends LinearLayout {
	private Context context;
	/**
	 * 选项个数
	 */
	private int num;
	public interface OnChooseListener{
		public void onChoosed(int checkId);
	}
	private OnChooseListener onChooseListener;
	
	public void setOnChooseListener(OnChooseListener onChooseListener) {
		this.onChooseListener = onChooseListener;
	}
	
	public UnitChooseView(Context context) {
		this(context, null);
	}

	public UnitChooseView(final Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UnitChooseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.UnitChooseView);
		// A count of 0, the default, creates no options. The options are built only in
		// onFinishInflate, so a view created in code gets none.
		num=a.getInt(R.styleable.UnitChooseView_unitCount,0);
		
		a.recycle();
		
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setBackgroundResource(R.drawable.setting_unit_gray_bg);
		setGravity(Gravity.CENTER);
		// Every option has weight 1, so they share the row width equally.
		for (int i=0;i<num;++i) {
		TextView tv=new TextView(context);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(UIUtils.px2sp(UIUtils.getDimens(R.dimen.x34)));
			// The dimension is turned into text, any "px" is removed, and the rest is parsed as a
			// float and truncated, so 72.6 becomes 72.
			int height=Float.valueOf(String.valueOf(UIUtils.getDimens(R.dimen.y72)).replace("px","")).intValue();
		LayoutParams layoutParams=new LayoutParams(LayoutParams.MATCH_PARENT, height,1);
		
		
		int px=Float.valueOf(String.valueOf(UIUtils.getDimens(R.dimen.x6)).replace("px","")).intValue();
			layoutParams.setMargins(px,0,px,0);
			tv.setLayoutParams(layoutParams);
			tv.setBackgroundColor(Color.TRANSPARENT);
			tv.setTextColor(Color.parseColor("#999999"));
		addView(tv);
		}
	}
	public void setResource(String[] strs,int[] checkId){
		final int s=getChildCount();
		// The loop runs over the children, so both arrays need at least getChildCount() entries,
		// or an ArrayIndexOutOfBoundsException is thrown.
		for (int i=0;i<s;++i) {
			// The id is captured here so that a click reports checkId[i] and not the index.
			final int tag=checkId[i];
			TextView tv= (TextView) getChildAt(i);
			tv.setText(strs[i]);
			tv.setTag(tag);
			tv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (onChooseListener!=null) {
						onChooseListener.onChoosed(tag);
					}
				}
			});
			
		}
	}

	public void makeSelected(int tag) {

		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			TextView tv = (TextView) getChildAt(i);
			// The tag is unboxed, so a child that setResource never tagged throws
			// NullPointerException.
			if (((Integer) tv.getTag()) == tag) {
				tv.setBackgroundResource(R.drawable.text_view_border);
				tv.setTextColor(Color.parseColor("#48a0dc"));
			} else {
				tv.setBackgroundColor(Color.TRANSPARENT);
				tv.setTextColor(Color.parseColor("#999999"));
			}
		}
	}
}
