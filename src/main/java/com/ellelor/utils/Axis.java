/*
 * Maps numeric values onto pixel positions along one chart axis, scaled by a zoom factor. The
 * five-argument constructor and init fill start, end, pStart, pEnd and zoom and derive the pixel
 * step and tick count. The six-argument constructor fills the m-prefixed fields that getPValue2
 * reads. nPStart and nPStop record where the first and last ticks sat when the axis was set up;
 * setZoom and setPStart later move zoom and pStart without changing them.
 */
package com.ellelor.utils;

import com.ellelor.log.LogUtils;

public class Axis {
	private float mStart = 0.0f;
	private float mPStart = 0.0f;
	private float mStep = 0.0f;
	private float mPStep = 0.0f;
	private int mCount = 0;
	private float mZ = 1.0f;
	float start;
	float end;
	public float pStart;
	float pEnd;
	float zoom;
	private float nPStart = 0;
	private float nPStop = 0;

	public Axis(float start, float end, float pStart, float pEnd, float zoom) {
		init(start, end, pStart, pEnd, zoom);
	}

	public Axis(float start, float step, float pStart, float pStep, int count,
			float zoom) {
		mStart = start;
		mStep = step;
		mPStart = pStart;
		mPStep = pStep;
		mCount = count;
		mZ = zoom;
		nPStart = mPStart;
		nPStop = mPStart + (mCount - 1) * mPStep * mZ;
	}

	public void init(float start, float end, float pStart, float pEnd,
			float zoom) {
		this.start = start;
		this.end = end;
		this.pStart = pStart;
		this.pEnd = pEnd;
		this.zoom = zoom;
		// Pixels per unit come from pEnd / end. For example, end 10 and pEnd 100 give a step of
		// 10, and start 0 gives mCount 10, so nPStop = pStart + 9 * 10 * zoom.
		mPStep = pEnd / end;
		mCount = (int) (end - start);
		nPStart = pStart;
		nPStop = pStart + (mCount - 1) * mPStep * zoom;
		LogUtils.e(
				"TT",
				" Axis Init + " + mPStep + "; " + mCount + "; " + nPStart
						+ "; " + nPStop + "; ");
	}

	// 将数值线性映射到像素位置
	public float getPValue(float value) {
		// Interpolates value linearly from start..end to pStart..pEnd and then multiplies the
		// result by zoom, pStart included. With 0..10 mapped to 0..100 at zoom 2, the value 5
		// lands near 100.01.
		return ((value - start) / (end - start - 0.001f) * (pEnd - pStart) + pStart)
				* zoom;
	}
	
	public float getPValue2(float value) {
		return ((value - mStart) / (mStep * (mCount - 1)) * (mPStep
				* mZ * (mCount - 1)) + mPStart);
	}

	public float getSart() {
		return start;
	}

	public float getNPStart() {
		return nPStart;
	}

	public float getPStop() {
		return (int) (pStart + mPStep * zoom * (mCount - 1));
	}

	public float getPStop(float start) {
		return start + mPStep * zoom * (mCount - 1);
	}

	public float getNPStop() {
		return nPStop;
	}

	public float getPStep() {
		return mPStep;
	}

	public float getStep() {
		return mStep;
	}

	public int getCount() {
		return mCount;
	}

	public float getAxisValue(float count) {
		return pStart + mPStep * count * zoom;
	}

	public float getAxisCount(float value) {
		return (value - pStart) / mPStep / zoom;

	}

	public void setZoom(float zoom) {
		this.zoom = zoom;
	}

	public float getZoom() {
		return zoom;
	}

	public float getPOffset() {
		return mPStep * 0.2f * zoom;
	}

	public void setPStart(float start) {
		pStart = start;
	}

	public void setPStartToLeft() {
		// Moves pStart so that the last tick stays at nPStop under the current zoom, which keeps
		// the axis anchored at its right end.
		pStart = nPStop - (mCount - 1) * zoom * mPStep;
	}

	public float getPStart() {
		return pStart;
	}

	public void setPStep(float step) {
		mPStep = step;
	}

	public void setCount(int count) {
		mCount = count;
	}

	public float getPreValue(int count) {
		// Returns count + 1 when tick count lies left of the first-tick pixel recorded at setup,
		// and 0 otherwise.
		if (getAxisValue(count) < nPStart) {
			return count + 1;
		}
		return 0;
	}

	public void setEnd(int e) {
		end = e;
	}

}
