/*
 * Holds one empty private method and no fields or state.
 */
package com.ellelor.s_health;

public class AAA {

	private void MAIN(){
	}
}
