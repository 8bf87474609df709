/*
 * Holds static drawing helpers. draw paints an array of IDrawables in index order, so later
 * entries land on top; it skips a null array and null entries. The getLinesPoints methods turn a
 * queue of integer samples into flat segment arrays of the form x0, y0, x1, y1 per segment,
 * suitable for Canvas.drawLines. They map a sample's index to x, with the newest sample at a fixed
 * right edge, and map its value to a y that falls as the value rises.
 */
package com.ellelor.test.bp.baseDrawable;

import android.graphics.Canvas;

import com.ellelor.test.bp.Interface.View.IDrawable;

import java.util.Queue;

/**
 * 接收一个对象数组，并把它们组织成一个图层集合的对象。
 * 集合中的每一个对象,根据他们在数组中的顺序,是绘制到对应的屏幕上.在数组中的最后一个对象,是最上面的图层绘制.
 * 融合了多个实体类的实体类
 */
public class LayerDrawable {
	public static String name = "sampleuser";

	public static void draw(Canvas canvas, IDrawable[] drawables) {
		if (null != drawables) {
			for (int i = 0, j = drawables.length; i < j; i++) {
				if (null != drawables[i]) {
					drawables[i].draw(canvas);
				}
			}
		}
	}

	/**
	 * 将存储点的队列转换为可以连接的点组
	 *
	 * @return
	 */
	@Deprecated
	public static float[] getLinesPoints(Queue<Integer> queue) {
		int size = queue.size();
		float[] floats = new float[size * 2];
		Object[] o = queue.toArray();
		for (int i = 0; i < size; i++) {
			// The last sample always gets x 99, whatever the size; for example, 3 samples give x
			// values 97, 98 and 99.
			floats[i * 2] = 100 - size + i;
			floats[i * 2 + 1] = (Integer) o[i];
		}
		// Each adjacent pair of points becomes one four-float segment; with one point or none, the
		// raw array is returned unmapped.
		int size2 = floats.length / 2 - 1;
		if (size2 <= 0) {
			return floats;
		} else {
			int size3 = size2 * 4;
			float[] floats2 = new float[size3];

			for (int j = 0; j < size2; j++) {
				floats2[j * 4] = floats[j * 2];
				floats2[j * 4 + 1] = floats[j * 2 + 1];
				floats2[j * 4 + 2] = floats[j * 2 + 2];
				floats2[j * 4 + 3] = floats[j * 2 + 3];
			}

			return redirect(floats2);
		}
	}

	public static float[] getLinesPoints2(Queue<Integer> queue) {
		// n samples give n-1 segments, and fewer than two samples return null. With 3 samples, x
		// runs from 98*4.7+100=560.6 to 570. Value 95 maps to y 300 and value 0 maps to y 700.
		int size = queue.size() - 1;
		float[] floats;
		if (size <= 0) {
			return null;
		} else {
			Object[] o = queue.toArray();
			int size3 = size * 4;
			floats = new float[size3];
			for (int j = 0; j < size; j++) {
				floats[j * 4] = (float) ((100 - size + j) * 4.7 + 100);
				floats[j * 4 + 1] = 700 - (float) ((Integer) o[j]) * (400.0F / 95.0F);
				floats[j * 4 + 2] = (float) ((100 - size + j + 1) * 4.7 + 100);
				floats[j * 4 + 3] = 700 - (float) ((Integer) o[j + 1]) * (400.0F / 95.0F);
			}
		}
		return floats;
	}

	/**
	 * This matches getLinesPoints2 but is shifted 130 right and 60 down, so the newest point sits
	 * at x 700 and value 0 maps to y 760.
	 */
	public static float[] getLinesPoints3(Queue<Integer> queue) {
		int size = queue.size() - 1;
		float[] floats;
		if (size <= 0) {
			return null;
		} else {
			Object[] o = queue.toArray();
			int size3 = size * 4;
			floats = new float[size3];
			for (int j = 0; j < size; j++) {
				floats[j * 4] = (float) ((100 - size + j) * 4.7 + 230);
				floats[j * 4 + 1] = 760 - (float) ((Integer) o[j]) * (400.0F / 95.0F);
				floats[j * 4 + 2] = (float) ((100 - size + j + 1) * 4.7 + 230);
				floats[j * 4 + 3] = 760 - (float) ((Integer) o[j + 1]) * (400.0F / 95.0F);
			}
		}
		return floats;
	}

	/**
	 * 将点数组的每个点对应到数据范围中
	 *
	 * @param pointArray
	 * @return
	 */
	@Deprecated
	public static float[] redirect(float[] pointArray) {
		float[] floats = new float[pointArray.length];
		for (int i = 0; i < floats.length; i = i + 2) {
			float ax = pointArray[i];
			float ay = pointArray[i + 1];
			// The int cast truncates x; for example, ax 99 gives 230+465.3, which becomes 695.
			floats[i] = (int) (230 + 4.7 * ax);
			floats[i + 1] = 660 - ay * 400 / 95;
		}
		return floats;
	}
}
