/*
 * Callback an ObservableScrollView calls with its new and previous scroll offsets.
 */
package com.ellelor.result.bp;

public interface ScrollViewListener {
	
	void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx,  
			int oldy); 

}
