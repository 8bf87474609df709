/*
 * Draws a landscape blood-pressure trend chart in which each reading is a pair of values, shown as
 * two dots joined by a dashed vertical line and coloured by the JNC range from
 * PublicMethod.getJNCrang or by the reading's WHO level, as PublicMethod.isWHO() selects. setValue
 * must run before any drawing, because drawChart and drawGoal read the scale bounds and goals it
 * stores. Readings are laid out right to left from startDrawX, one grey column per index.
 * startDrawX is shifted by a page (isLeft) or by a drag offset (setStartPosition), or replaced
 * outright (resetStartPosition). drawChart also hands the base class the off-grid point counts,
 * the dot coordinates and the x positions for date labels.
 */
package com.ellelor.trends.screenOrientation.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.ellelor.main.AppsDeviceParameters;
import com.ellelor.trends.screenOrientation.util.OrientationTrendBean;
import com.ellelor.utils.PublicMethod;

import prireVel.V2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 横屏测量血压
 * 
 */
public class BPDateOrientationTrendView extends BaseOrientationTrendView{
	private OrientationTrendBean orientationTrendBean;
	private float maxValue;// max水银柱血压值
	private float minValue;// min水银柱血压值
	/**
	 * Two goal values as strings. drawGoal turns index 0 and index 1 into horizontal reference
	 * lines, and hides both if either is null or zero.
	 */
	private String[] goals;
	/**
	 * Indexed by JNC range minus one in getBPColor, so range 1 takes the first entry.
	 */
	private String[] m_jncColor = { "#e55959", "#ef9057", "#f6c660", "#97cb70" };// JNC标准颜色
	/**
	 * Tag image for the selected reading, reloaded by initTagBitmap each time that reading is
	 * drawn; bitMapRect_src and bitMapRect_dst hold its source bounds and its on-screen box.
	 */
	private Bitmap bitmap;
	private Rect bitMapRect_src, bitMapRect_dst;
	/**
	 * Refreshed from PublicMethod.isWHO() inside getBPColor; initTagBitmap reads it without
	 * refreshing, so it depends on getBPColor being called first.
	 */
	private boolean mISwho=false; 
	/**
	 * Base x of reading index 0 before the per-draw offset; each later reading sits one
	 * grayBackgroundWidth further left.
	 */
	private float startDrawX;
    /**
     * Counts of drawn readings past the right edge (lineTop[2]) and left of the grid start; both
     * are rebuilt on each drawChart.
     */
    private int leftNumber;
    private int rightNumber;

	public BPDateOrientationTrendView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	public void setValue(OrientationTrendBean orientationTrendBean) {
		// Caches the bounds and goals before the base class gets the bean, since drawing reads
		// these fields; getMaxminValue()[0] is the top of the scale and [1] is the bottom.
		this.orientationTrendBean=orientationTrendBean;
		this.maxValue=orientationTrendBean.getMaxminValue()[0];
		this.minValue=orientationTrendBean.getMaxminValue()[1];
		this.goals=orientationTrendBean.getGoals();
		super.setValue(orientationTrendBean);
	}

	public BPDateOrientationTrendView(Context context) {
		this(context, null);
	}

	public BPDateOrientationTrendView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * 设置起始点==横屏左半部分的中间位置上
	 */
	@Override 
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Centre of the sixth grey column: with grayBackgroundstartX 100 and grayBackgroundWidth
		// 50 this is 100 + 250 + 25 = 375.
		this.startDrawX=this.grayBackgroundstartX+ grayBackgroundWidth*5 + grayBackgroundWidth/2;
	}

	@Override
	 protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	/**
	 * 移动图表
	 */
	public void isLeft(boolean isLeft) {
		// Clears the base-class lock so the chart can move again, then shifts by a whole page of
		// six columns, which is 300 px when a column is 50 px.
		this.isLock=false;
		if (isLeft) { //移动到左屏，减去 （grayNumber==6）
			startDrawX-=(6*grayBackgroundWidth);
		}else {
			startDrawX+=(6*grayBackgroundWidth);
		}
	}	public void resetLock() {
		this.isLock=false;
	}
	/**
	 * 偏移
	 */
	@Override
	public void setStartPosition(float pianyiLength) {
		// The pianyiLength passed to drawChart applies to one draw only, but this offset is kept
		// in startDrawX.
		startDrawX -= pianyiLength;
	}
	/**
	 * 重置
	 */
	@Override
	public void resetStartPosition(float startDrawX) {
      this.startDrawX=startDrawX;
	}

	@Override
    public void drawChart(Canvas canvas,float pianyiLength,int colorRectIndex) {
		// Reset here because the counts accumulate only over readings with two positive values
		// during the line pass below.
		leftNumber=0;
		rightNumber=0;
		List<Float> xlist=new ArrayList<Float>(); 
		//计算坐标点
		float nGridSize = (minValuePosition[1] - maxValuePosition[1])/ (maxValue - minValue);
		List<float[]> values=orientationTrendBean.getValues();
		orientationTrendBean.getTimes();
		List<Integer> levels=orientationTrendBean.getLevels();
    	//判断数据值的个数，确定启始点绘图位置
		float firstdrawx=values.size()>6?startDrawX:(startDrawX-(6-values.size())*grayBackgroundWidth);
		// startX begins at reading 0's x, which is where the first line starts when reading 0 is
		// valid.
		float startX=firstdrawx-pianyiLength;//初始化起始点x坐标值  pianyiLength偏移距离
		List<float[]> coordinate=new ArrayList<float[]>();//记录中间的点得坐标，为后面显示浮窗点击时使用
        if (values.size()>0) {
        	float lastY=0;//起始点 y坐标值
        	float lastY1=0;//起始点 y坐标值
    		for (int i = 0; i < values.size(); i++) {
    			float first=Float.valueOf(values.get(i)[0]);
    			float second=Float.valueOf(values.get(i)[1]);
				//第一个值
				int value1= (int) (first);
				//第二个值
				int value2= (int) (second);
				// Values are truncated to whole numbers, then placed x10 above the bottom
				// position; with the scale above, 120 maps to 500 - x10 - 80 × 2.5 = 300 - x10.
				float pointY=minValuePosition[1]-generateSize(R.dimen.x10) - (value1 - minValue) * nGridSize;
				float pointY1=minValuePosition[1]-generateSize(R.dimen.x10)  - (value2 - minValue) * nGridSize;
				// A reading with a zero or negative value is left out of the connecting lines, the
				// edge counts and the date positions.
				if (value1>0&&value2>0) {
					// Reading i sits i columns left of the first, so in the example above the four
					// readings fall at 275, 225, 175 and 125 before the offset.
					float pointX=(values.size()>6?startDrawX-i*grayBackgroundWidth:(startDrawX-(6-values.size())*grayBackgroundWidth-i*grayBackgroundWidth))-pianyiLength;
					if (pointX>lineTop[2]) {//判断点在哪屏上
						rightNumber++;
					}
					if (pointX<grayBackgroundstartX) {
						leftNumber++;		
					}
					xlist.add(pointX);
					Paint mPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
					mPaint.setStrokeWidth(generateSize(R.dimen.x3));
					// The first valid point only records its x and y values. Each later one draws
					// from the previous valid point, then advances startX.
					if (lastY>0&&lastY1>0) {
						//绘制连接线
						//白色线
						mPaint.setColor(Color.parseColor("#dcdcdc"));
						canvas.drawLine(startX, lastY, pointX, pointY, mPaint);
						canvas.drawLine(startX, lastY1, pointX, pointY1, mPaint);
					}
					startX=pointX;
					lastY = pointY;
					lastY1 = pointY1;
				}
    		}
    		//绘制中间点和点缀颜色------------bitmap
    		for (int i = 0; i < values.size(); i++) {
    			float[]m=new float[2];
    			
    			float first=Float.valueOf(values.get(i)[0]);
    			float second=Float.valueOf(values.get(i)[1]);
				//第一个值
				int value1 = (int) (first);
				//第二个值
				int value2 = (int) (second);
				int level = levels.get(i);
				float pointY = minValuePosition[1]-generateSize(R.dimen.x10) - (value1 - minValue) * nGridSize;
				float pointY1 = minValuePosition[1]-generateSize(R.dimen.x10) - (value2 - minValue) * nGridSize;
				float pointX = (values.size()>6?startDrawX-i*grayBackgroundWidth:(startDrawX-(6-values.size())*grayBackgroundWidth-i*grayBackgroundWidth))-pianyiLength;
				m[0]=pointX;
				// Only the first value's y is stored in the coordinate.
				m[1]=pointY;
				Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
				mPaint.setStrokeWidth(generateSize(R.dimen.x3));
				//通过不同的血压值，获得不同的颜色
				int bpColor=getBPColor(level, value1, value2);
				//选中位置的
				if (i == colorRectIndex) {
					//设置点缀图片
					initTagBitmap(pointX, pointY, level, value1, value2);
					canvas.drawBitmap(bitmap, bitMapRect_src, bitMapRect_dst, mPaint);
					//绘制数值------
					mPaint.setAlpha(255);
					mPaint.setTextSize(generateSize(R.dimen.x38));
					mPaint.setColor(Color.WHITE);
					mPaint.setTextAlign(Align.CENTER);
					FontMetrics fm = mPaint.getFontMetrics();
					float mTextHeight = fm.descent + fm.ascent;
					float currentSize = mPaint.getTextSize();
					// 单位不同，字体大小有差异
					while (mPaint.measureText(orientationTrendBean.getValuesDisplay().get(i)) >= (bitMapRect_dst.width() * 6) / 10) {
						currentSize -= 2;
						mPaint.setTextSize(currentSize);
					}
					// The baseline sits two thirds of the way up the tag; ascent is negative, so
					// subtracting half of descent plus ascent moves the text down to centre it
					// there.
					canvas.drawText(orientationTrendBean.getValuesDisplay().get(i), pointX,pointY-(bitMapRect_dst.bottom - bitMapRect_dst.top)*2/3-mTextHeight/2, mPaint);
					mPaint.setColor(bpColor);
					// Alpha 102 of 255 gives the two halo circles about 40% opacity.
					mPaint.setAlpha(102);
					//绘制圆形
					canvas.drawCircle(pointX, pointY, generateSize(R.dimen.x20), mPaint);
					canvas.drawCircle(pointX, pointY1, generateSize(R.dimen.x20), mPaint);
				}
				mPaint.setColor(bpColor);
				// Dash pattern of x7 drawn and x3 gap, joining the two values of the reading.
				float[] ints = { (int)generateSize(R.dimen.x7), (int)generateSize(R.dimen.x3) };
				PathEffect effects = new DashPathEffect(ints, 0);
				mPaint.setPathEffect(effects);
				Path path = new Path();
				//绘制虚线
				path.moveTo(pointX, pointY);
				path.lineTo(pointX, pointY1);
				mPaint.setStyle(Style.STROKE);
				canvas.drawPath(path, mPaint);
				mPaint.setStyle(Style.FILL);
				//绘制点
				mPaint.setColor(bpColor);
				canvas.drawCircle(pointX, pointY, generateSize(R.dimen.x9), mPaint);
				canvas.drawCircle(pointX, pointY1, generateSize(R.dimen.x9), mPaint);
				mPaint.setColor(Color.WHITE);
				// The white inner dot turns the second value's marker into a ring, setting it
				// apart from the filled first-value dot.
				canvas.drawCircle(pointX, pointY1, generateSize(R.dimen.x5),mPaint);
				coordinate.add(m);
			}
    		setLeftAndRightNUmber(leftNumber, rightNumber);
    		setCoordinate(coordinate);
            // Dates are drawn only at the x positions of readings that passed the positive-value
            // check.
            drawDate(canvas, xlist);
        }else {
			Paint nodataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			nodataPaint.setTypeface(AppsDeviceParameters.typeFace);
			nodataPaint.setTextSize(generateSize(R.dimen.x54));
			nodataPaint.setColor(Color.parseColor("#dedede"));
			nodataPaint.setTextAlign(Align.CENTER);
	        FontMetrics fm = nodataPaint.getFontMetrics();
	        float mTextHeight = fm.descent + fm.ascent;
	        // Uses the same centring as the tag text: subtracting half of the negative
	        // ascent-plus-descent sum centres the message on noDataY.
	        canvas.drawText(mTextNoData, noDataX, noDataY - mTextHeight / (float) 2, nodataPaint);
		}
	}
    /**
     * 绘制goal
     */
	@Override
	public void drawGoal(Canvas canvas) {
		// Both goals must be present and parse to non-zero integers, or neither line is drawn;
		// Integer.valueOf throws NumberFormatException on text that is not an integer.
		if (goals[0]!=null&&goals[1]!=null&&Integer.valueOf(goals[0])!=(0)&&Integer.valueOf(goals[1])!=(0)) {
			float nGridSize = (minValuePosition[1] - maxValuePosition[1])/ (maxValue - minValue);
			// Goals use the same scale and x10 lift as the readings, so a goal lines up with a
			// reading of equal value.
			float pointY= (minValuePosition[1]-generateSize(R.dimen.x10) - (Float.valueOf(goals[0]) - minValue) * nGridSize);
			float pointX=this.grayBackgroundstartX;
			float pointY1= (minValuePosition[1]-generateSize(R.dimen.x10) - (Float.valueOf(goals[1]) - minValue) * nGridSize);
			Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mPaint.setTypeface(AppsDeviceParameters.typeFace);
			mPaint.setAlpha(100);
			mPaint.setStrokeWidth(generateSize(R.dimen.x2));
			mPaint.setColor(Color.parseColor("#ccdafa"));
			//绘制线
			canvas.drawLine(pointX, pointY, lineTop[2], pointY, mPaint);
			Path path=new Path();
			mPaint.setColor(Color.parseColor("#ccdafa"));
			mPaint.setStyle(Style.FILL);
			// Right-pointing triangle at the left end of the line, 2 × x10 tall and 1.44 × x10
			// wide.
			path.moveTo(pointX, pointY-generateSize(R.dimen.x10));
			path.lineTo((float) (pointX+generateSize(R.dimen.x10)*1.44), pointY);
			path.lineTo(pointX, pointY+generateSize(R.dimen.x10));
			path.close();
			canvas.drawPath(path, mPaint);
			//另一条线
		    Path path1=new Path();
			// The second goal gets a green tint; the fill style set above still applies to its
			// triangle.
			mPaint.setColor(Color.parseColor("#c6ebc6"));
			canvas.drawLine(pointX, pointY1, lineTop[2], pointY1, mPaint);
			path1.moveTo(pointX, pointY1-generateSize(R.dimen.x10));
			path1.lineTo((float) (pointX+generateSize(R.dimen.x10)*1.44), pointY1);
			path1.lineTo(pointX, pointY1+generateSize(R.dimen.x10));
			path1.close();
			canvas.drawPath(path1, mPaint);
		}
	}
	
	/**
	 * 根据who或者jnc判断 获取血压对应的颜色
	 */
	private int getBPColor(int level,int value1,int value2) {
		// Read again on each call, so a change of standard shows on the next draw.
		mISwho=PublicMethod.isWHO();
		int bpColor = 0;
		if (!mISwho)// jnc
		{
			// A JNC range outside 1 to 4 leaves bpColor at 0, which as a colour int is fully
			// transparent.
			int jncValue = PublicMethod.getJNCrang(value1, value2);
			switch (jncValue) {
			case 1:
				bpColor = Color.parseColor(m_jncColor[0]);
				break;
			case 2:
				bpColor = Color.parseColor(m_jncColor[1]);
				break;
			case 3:
				bpColor = Color.parseColor(m_jncColor[2]);
				break;
			case 4:
				bpColor = Color.parseColor(m_jncColor[3]);
				break;
			}
		} else //who
		{
			// Level 6 and any unknown level share the darkest green.
			switch (level) {
			case 1:
				bpColor = Color.parseColor("#e55959");
				break;
			case 2:
				bpColor = Color.parseColor("#ef9057");
				break;
			case 3:
				bpColor = Color.parseColor("#f6c660");
				break;
			case 4:
				bpColor = Color.parseColor("#d3db70");
				break;
			case 5:
				bpColor = Color.parseColor("#97cb70");
				break;
			case 6:
				bpColor = Color.parseColor("#5c9875");
				break;
			default:
				bpColor = Color.parseColor("#5c9875");
				break;
			}
		}
		return bpColor;
	}

	/**
	 * 初始化图片信息
	 */
	private void initTagBitmap(float pointX,float pointY,int level,int value1,int value2) {
		// Uses the mISwho value left by getBPColor for this reading; the tag images follow the
		// same range or level numbering as the colours.
		if (!mISwho)// jnc
		{
			int jncValue = PublicMethod.getJNCrang(value1, value2);
			switch (jncValue) {
			case 1:
				bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.trendtag_orientation4_1);
				break;
			case 2:
				bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.trendtag_orientation4_2);
				break;
			case 3:
				bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.trendtag_orientation4_3);
				break;
			case 4:
				bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.trendtag_orientation4_4);
				break;
			}
		} else //who
		{
			switch (level) {
			case 1:
				bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.trendtag_orientation6_1);
				break;
			case 2:
				bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.trendtag_orientation6_2);
				break;
			case 3:
				bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.trendtag_orientation6_3);
				break;
			case 4:
				bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.trendtag_orientation6_4);
				break;
			case 5:
				bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.trendtag_orientation6_5);
				break;
			case 6:
				bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.trendtag_orientation6_6);
				break;
			default:
				bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.trendtag_orientation6_6);
				break;
			}
		}
		
		//设置bitmap绘制的真实矩形
		bitMapRect_src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// Tag height comes from generateSize on a name built from x and the bitmap height. If the
		// tag would reach above lineTop[1], the height is cut to 90% of the gap: pointY 150,
		// lineTop[1] 50 and a 120 tag give 90.
		float drawHeight=(pointY-generateSize("x"+bitmap.getHeight())<lineTop[1]?(pointY-lineTop[1])*9/10:generateSize("x"+bitmap.getHeight()));
		// The half-width comes from x plus bitmap width / 2, and the integer division runs before
		// the concatenation, so a 121 px bitmap gives x60; the tag's bottom edge sits on the
		// point.
		bitMapRect_dst = new Rect(
				(int) (pointX - generateSize("x"+bitmap.getWidth() / 2)),
				(int) (pointY - drawHeight),
				(int) (pointX +generateSize("x"+bitmap.getWidth() / 2)),
				(int) (pointY-0));
	}

}
