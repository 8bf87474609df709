/*
 * Holds toolbar settings (title, title size, menu, menu listener, navigation icon and listener,
 * title click listener) and applies them to a Toolbar and a title TextView found by id inside
 * rootView. Each setter stores its value and then runs initListener and/or show, and both skip any
 * view that is still null. Only setView(View) runs initView, which looks up those views. Values
 * stored before that lookup are not applied by setView itself; the next setter call after it
 * applies them.
 */
package com.ellelor.widget_view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ellelor.utils.StringUtils;

import prireVel.V2.R;

/**
 * 工具栏生成器
 * 
 */
public class ToolBarBuilder {
	/**
	 * Both stay null until initView finds them in rootView, so every apply step checks them first.
	 */
	protected Toolbar toolbar = null;
	protected TextView toolbarTitle = null;
	public View rootView = null;
	private String title = null;
	private Toolbar.OnMenuItemClickListener menuListener = null;
	private View.OnClickListener onclickListener = null;
	/**
	 * -1 means unset: menuId and navigationIcon are applied only when greater than zero.
	 */
	private int menuId = -1;
	private int navigationIcon = -1;
	private int titleSize = -1;
	private Context context;
	public ToolbarTitleListener toolbarTitleListener ;

	public ToolBarBuilder(Context context) {
		this.context = context;
	}

	/**
	 * @param context
	 * @param rootView
	 */
	public ToolBarBuilder(Context context, View rootView) {
		this.context = context;
		this.rootView = rootView;
	}

	/**
	 * Description 由布局 id 生成 rootView
	 * 
	 * @param context
	 * @param layoutId
	 */
	public ToolBarBuilder(Context context, int layoutId) {
		this.context = context;
		this.rootView = LayoutInflater.from(context).inflate(layoutId, null,
				false);
	}

	/**
	 * 从 rootView 获取特定 view
	 * 
	 * @param layoutId
	 * @return
	 */
	public View findViewById(int layoutId) {
		// rootView must already be set, or this throws NullPointerException.
		return rootView.findViewById(layoutId);
	}

	public ToolBarBuilder setView(View rootView) {
		this.rootView = rootView;
		// Only finds the views; stored title, menu and listeners are applied by later setter
		// calls.
		initView();
		return this;
	}

	public ToolBarBuilder setView(int layoutId) {
		// Unlike setView(View), this overload does not call initView, so toolbar and toolbarTitle
		// keep whatever they referenced before.
		rootView = LayoutInflater.from(context).inflate(layoutId, null, false);
		initListener();
		show();
		return this;
	}

	public ToolBarBuilder setTitle(int titleId) {
		this.title = context.getResources().getString(titleId);
		initListener();
		show();
		return this;
	}

	public ToolBarBuilder setTitle(String title) {
		this.title = title;
		initListener();
		show();
		return this;
	}

	public ToolBarBuilder setTitleSize(int titleSize) {
		this.titleSize = titleSize;
		initListener();
		show();
		return this;
	}

	public ToolBarBuilder setMenu(int menuId) {
		this.menuId = menuId;
		initListener();
		show();
		return this;
	}

	public ToolBarBuilder setMenuListener(Toolbar.OnMenuItemClickListener menuListener) {
		this.menuListener = menuListener;
		initListener();
		show();
		return this;
	}

	/**
	 * Only show() runs here, since the icon needs no listener wiring.
	 */
	public ToolBarBuilder setNavigationIcon(int naviIcon) {
		this.navigationIcon = naviIcon;
		show();
		return this;
	}

	public ToolBarBuilder setNavigationOnClickListener(
			View.OnClickListener onclickListener) {
		this.onclickListener = onclickListener;
		initListener();
		show();
		return this;
	}
	public ToolBarBuilder setToolbarTitleOnClickListener(ToolbarTitleListener toolbarTitleListener) {
		this.toolbarTitleListener = toolbarTitleListener;
		initListener();
		show();
		return this;
	}
	
	private void show() {
		// Text size and text are set together whenever a title exists, using whatever titleSize
		// currently holds.
		if (title != null && toolbarTitle != null) {
			toolbarTitle.setTextSize(titleSize);
			toolbarTitle.setText(title);
		}
		if (navigationIcon > 0 && toolbar != null)
			toolbar.setNavigationIcon(navigationIcon);
	}

	private void initListener() {
		// A menu is applied only when id, listener and toolbar are all present; clearing first
		// keeps repeated setter calls from stacking duplicate items.
		if (menuId > 0 && menuListener != null && toolbar != null) {

			toolbar.getMenu().clear();
			if (menuId > 0) {
				toolbar.inflateMenu(menuId);
				toolbar.setOnMenuItemClickListener(menuListener);
			}
		}
		if (onclickListener != null && toolbar != null) {
			toolbar.setNavigationOnClickListener(onclickListener);
		}
		if(toolbarTitleListener !=null && toolbarTitle !=null){
			// A new wrapper replaces the previous one on each call; it reads the field at click
			// time, so the latest listener is used.
			toolbarTitle.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					toolbarTitleListener.toolbarTitleListener();
				}
			});
		}
	}

	/**
	 * toolbar 不需要菜单
	 * 
	 * @return
	 */
	public ToolBarBuilder setMenuGone() {
		if (toolbar != null) {
			// Only the items are removed; menuId and menuListener stay stored, so the next setter
			// that runs initListener inflates the menu again.
			toolbar.getMenu().clear();
		}
		return this;
	}

	public Toolbar getToolBar() {
		return toolbar;
	}

	private void initView() {
		if (rootView != null) {
			toolbar = (Toolbar) findViewById(R.id.toolbar);
			if (toolbar != null)
				toolbar.setTitle(StringUtils.getEmptyString());
			toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
		}
	}
	public interface ToolbarTitleListener {
		 public void toolbarTitleListener();
		 }


}
