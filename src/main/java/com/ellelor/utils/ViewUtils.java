/*
 * Small view helpers for the text cursor, list heights inside scroll views and the soft keyboard.
 */
package com.ellelor.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.ellelor.widget_view.dialog.SetListViewHeight;

public class ViewUtils {

    /** Puts the cursor after the text. */
    public static void setEditTextEnd(EditText editText) {
        // A null field or null text leaves everything unchanged.
        if (editText != null && editText.getText() != null) {
            editText.setSelection(editText.getText().length());
        }
    }

    /** Makes a list inside a scroll view as tall as all its rows. */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // A list whose adapter is not a BaseAdapter keeps its height; the list itself must not be
        // null.
        if (listView.getAdapter() instanceof BaseAdapter) {
            new SetListViewHeight().setListViewHeightBasedOnChildren(listView, (BaseAdapter) listView.getAdapter());
        }
    }

    public static void hideSoftKeyboard(View view) {
        if (view == null) {
            return;
        }
        // Works from any view in the window, not only the focused one, but it needs the view's
        // window token.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
