/*
 * Static helpers that paint a set of drawables and turn a queue of integer samples into the flat
 * x0,y0,x1,y1 segment arrays that Canvas.drawLines expects. Sample order picks the x position and
 * sample value picks the y position, measured upward from a baseline of 850.
 */
package com.ellelor.test.po;

import android.graphics.Canvas;

import com.ellelor.log.LogUtils;
import com.ellelor.test.bp.Interface.View.IDrawable;

import java.util.Queue;

public class LayerDrawablePO {
	private static String TAG = "LayerDrawablePO";
	public static String name = "developer";

	/**
	 * Draws in array order, so later entries land on top; a null array or null entries are
	 * skipped.
	 */
	public static void draw(Canvas canvas, IDrawable[] drawables) {
		if (drawables != null) {
			int length = drawables.length;
			for (int i = 0; i < length; i++) {
				if (drawables[i] != null) {
					drawables[i].draw(canvas);
				}
			}
		}

	}

	@Deprecated
	public static float[] getLinesPoints2(Queue<Integer> queueParm) {

		float[] temp = null;
		int size = queueParm.size() - 1;
		if (size == 0) {
			return null;
		} else {
			Object[] lss = queueParm.toArray();
			temp = new float[size * 4];
			for (int i = 0; i < size; i++) {
				temp[0 + i * 4] = (float) ((100 - size + i) * 4.8 + 100);
				temp[1 + i * 4] = 850 - 0.25f * (Integer) lss[i];
				temp[2 + i * 4] = (float) ((100 - size + i + 1) * 4.8 + 100);
				temp[3 + i * 4] = 850 - 0.25f * (Integer) lss[i + 1];
			}
		}
		return temp;
	}

	public static float[] getLinesPoints2(Queue<Integer> queueParm, int differenceHeight) {

		float[] pointsData = null;
		// N samples give N-1 segments of four floats each; a single sample returns null.
		int lineCount = queueParm.size() - 1;
		if (lineCount == 0) {
			return null;
		} else {
			Object[] lss = queueParm.toArray();
			pointsData = new float[lineCount * 4];
			for (int i = 0; i < lineCount; i++) {
				// Segments are right-aligned so the newest always ends at x=580: with 3 segments,
				// segment 2 spans (97+2)*4.8+100=575.2 to 580.
				pointsData[0 + i * 4] = (float) ((100 - lineCount + i) * 4.8 + 100);

				LogUtils.e(TAG, "differenceHeight:" + differenceHeight);
				// Vertical scale uses a half-height of at least 1200
				if (differenceHeight <= 1200) {
					differenceHeight = 1200;
				}
				// With the floor of 1200 the scale is never above 0.25: height 1200 gives 0.25, so
				// a sample of 400 plots at 850-100=750, while height 3000 gives 0.1.
				float sss = 600f / (differenceHeight * 2);
				LogUtils.e(TAG, "differenceHeightChange:" + differenceHeight + "__SSS:" + sss);

				pointsData[1 + i * 4] = 850 - sss * (Integer) lss[i];
				pointsData[2 + i * 4] = (float) ((100 - lineCount + i + 1) * 4.8 + 100);
				pointsData[3 + i * 4] = 850 - sss * (Integer) lss[i + 1];
			}

		}
		return pointsData;

	}
	
	@Deprecated
	public static float[] redirect(float[] src) {
		int len = src.length;
		float[] data = new float[len];
		for (int i = 0; i < len; i += 2) {
			// Takes x,y pairs: x becomes 230+4.7x truncated to a whole number, and y becomes
			// 660-400y.
			data[i] = (int) (230 + src[i] * 4.7);
			data[i + 1] = 660 - src[i + 1] * 400;
		}
		return data;
	}
}
