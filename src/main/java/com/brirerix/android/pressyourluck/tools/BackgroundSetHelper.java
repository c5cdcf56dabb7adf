/*
 * Sets a view's background drawable in one static call.
 */
package com.brirerix.android.pressyourluck.tools;

import android.graphics.drawable.Drawable;
import android.view.View;

public class BackgroundSetHelper {

  public static void setBackground(View view, Drawable drawable) {
    // View.setBackground needs API level 16 or higher.
    view.setBackground(drawable);
  }
}
