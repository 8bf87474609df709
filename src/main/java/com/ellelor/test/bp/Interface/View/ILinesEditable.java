/*
 * Lets an object take a new float array of points for its lines.
 */
package com.ellelor.test.bp.Interface.View;

public interface ILinesEditable {
	public void setLines(float[] pts);
}
