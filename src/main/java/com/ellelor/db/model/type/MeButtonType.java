/*
 * Two int codes, 0 and 1, for a bottom button's display state.
 */
package com.ellelor.db.model.type;

/**
 * MeActivity中底部按钮Type
 */
public class MeButtonType {

	public static final int VISABLE = 0;
	
	public static final int INVISABLE = 1;
	
}
