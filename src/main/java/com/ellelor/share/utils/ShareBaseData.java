/*
 * Supplies share content three ways, each from a Context: text, CSV, CSV title.
 */
package com.ellelor.share.utils;

import android.content.Context;

public interface ShareBaseData {

    public String share_TXT(Context context);

    public String share_CSV(Context context);

    public String share_CSV_Title(Context context);

}
