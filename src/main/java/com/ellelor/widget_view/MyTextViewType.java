/*
 * TextView that picks its typeface from the textType attribute of the mytexttype styleable. Each
 * constructor call loads six fonts from assets into static fields shared by all instances, and
 * then applies the one that matches the type.
 */
package com.ellelor.widget_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import prireVel.V2.R;

/**
 * @Description 按属性中的类型设置字体的TextView
 */
public class MyTextViewType extends TextView {

	public static final int TYPEFACE = 0;
	public static final int TYPEFACE_LIGHT = 1;
	public static final int TYPEFACE_NUMBER = 2;
	public static final int TYPEFACE_BEBASNEUE = 3;
	public static final int TYPEFACE_BEBAS = 4;
	public static final int TYPEFACE_MEDIUM = 5;

	/**
	 * Static, so each new instance reassigns all six and earlier instances share the same objects.
	 */
	public static Typeface typeFace;
	public static Typeface typeFace_number;
	public static Typeface typeFace_light;
	public static Typeface typeFace_BebasNeue;
	public static Typeface typeFace_Bebas;
	public static Typeface typeFace_Medium;

	int type = 0;

	public MyTextViewType(Context context) {
		this(context, null);
	}

	public MyTextViewType(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyTextViewType(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.mytexttype);
		// Without the attribute the type is 0, which takes the TYPEFACE case.
		type = a.getInt(R.styleable.mytexttype_textType, 0);
		a.recycle();
		typeFace_number = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Light.ttf");
		typeFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf");
		typeFace_light = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Light.ttf");
		typeFace_BebasNeue = Typeface.createFromAsset(getContext().getAssets(), "fonts/BebasNeue-Regular.ttf");
		typeFace_Bebas = Typeface.createFromAsset(getContext().getAssets(), "fonts/Bebas.ttf");
		typeFace_Medium = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Medium.ttf");

		// 根据类型，设置相应的字体
		switch (type) {
		// Both 0 and TYPEFACE_MEDIUM apply the Roboto-Medium face.
		case TYPEFACE:
			setTypeface(typeFace_Medium);
			break; 
		// TYPEFACE_NUMBER and TYPEFACE_LIGHT both load Roboto-Light. A value with no matching case
		// leaves the TextView's default typeface in place.
		case TYPEFACE_NUMBER:
			setTypeface(typeFace_number);
			break;
		case TYPEFACE_LIGHT:
			setTypeface(typeFace_light);
			break;
		case TYPEFACE_BEBASNEUE:
			setTypeface(typeFace_BebasNeue);
			break;
		case TYPEFACE_BEBAS:
			setTypeface(typeFace_Bebas);
			break;
		case TYPEFACE_MEDIUM:
			setTypeface(typeFace_Medium);
			break;
		}
	}
}
