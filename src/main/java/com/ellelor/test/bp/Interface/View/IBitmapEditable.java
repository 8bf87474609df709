/*
 * Lets an object's bitmap be replaced after it has been built.
 */
package com.ellelor.test.bp.Interface.View;

import android.graphics.Bitmap;

public interface IBitmapEditable {

    public void setBitmap(Bitmap bitmap);
}
