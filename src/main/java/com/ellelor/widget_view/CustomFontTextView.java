/*
 * A text view that, when constructed, applies one of the shared typefaces from
 * AppsDeviceParameters. The choice comes from the integer textType attribute in XML, which
 * defaults to 0, the regular face.
 */
package com.ellelor.widget_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ellelor.main.AppsDeviceParameters;

import prireVel.V2.R;

/**
 * The constants match the integer values expected in the textType attribute.
 */
public class CustomFontTextView extends androidx.appcompat.widget.AppCompatTextView {
    public static final int TYPEFACE = 0;
    public static final int TYPEFACE_LIGHT = 1;
    public static final int TYPEFACE_NUMBER = 2;
    public static final int TYPEFACE_BEBASNEUE = 3;
    public static final int TYPEFACE_BEBAS = 4;
    public static final int TYPEFACE_MEDIUM = 5;

    int type = 0;

    /**
     * Both shorter constructors chain into the three-argument one, so the typeface is chosen in
     * one place.
     */
    public CustomFontTextView(Context context) {
        this(context, null);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.mytexttype);
        type = a.getInt(R.styleable.mytexttype_textType, 0);
        // Only the integer is needed, so the typed array is recycled before the switch.
        a.recycle();
        // A value outside 0 to 5 matches no case and keeps the typeface the base class set up.
        switch (type) {
            case TYPEFACE:
                setTypeface(AppsDeviceParameters.typeFace);
                break;
            case TYPEFACE_LIGHT:
                setTypeface(AppsDeviceParameters.typeFace_light);
                break;
            case TYPEFACE_NUMBER:
                setTypeface(AppsDeviceParameters.typeFace_number);
                break;
            case TYPEFACE_BEBASNEUE:
                setTypeface(AppsDeviceParameters.typeFace_BebasNeue);
                break;
            case TYPEFACE_BEBAS:
                setTypeface(AppsDeviceParameters.typeFace_Bebas);
                break;
            case TYPEFACE_MEDIUM:
                setTypeface(AppsDeviceParameters.typeFace_Medium);
                break;
        }
    }
}
