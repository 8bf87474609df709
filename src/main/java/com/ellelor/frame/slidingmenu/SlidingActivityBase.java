/*
 * Declares what a host of a SlidingMenu offers: setting the behind view from a layout id or a
 * View, getting the menu, and toggling or showing content, menu or secondary menu.
 */
package com.ellelor.frame.slidingmenu;

import android.view.View;
import android.view.ViewGroup;

public interface SlidingActivityBase {
	
    public void setBehindContentView(int id);
    
	public void setBehindContentView(View v, ViewGroup.LayoutParams params);
	
	public void setBehindContentView(View v);
	
	public SlidingMenu getSlidingMenu();

	public void toggle();

	public void showContent();
	
	public void showMenu();

    public void showSecondaryMenu();

	public void setSlidingActionBarEnabled(boolean b);
	
}
