/*
 * Finds the text size at which a string fits a pixel width by starting at the default size and
 * stepping down one unit at a time until the measured bounds are narrow enough.
 */
package com.brirerix.android.pressyourluck.tools;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Log;

public class CalculateHelper {

  public static int calculateTextSize(String text, int lengthInPixels, int defaultTextSize, Typeface tf) {

    if (text != null) {
      Paint paint = new Paint();

      int lenght = text.length();

      paint.setTypeface(tf);
      paint.setTextSize(defaultTextSize);

      Rect bounds = new Rect();

      paint.getTextBounds(text, 0, lenght, bounds);

      // Shrink the text size until the text fits into the given width
      while (Math.abs(bounds.width()) > lengthInPixels) {
        // Each step lowers the size by one and measures again, so a default of 40 ends at the
        // first size whose text is at most lengthInPixels wide.
        paint.setTextSize(paint.getTextSize() - 1);
        paint.getTextBounds(text, 0, lenght, bounds);
      }

      Log.e("Wartosc:", "" + paint.getTextSize());
      return (int) paint.getTextSize();
    }

    // A null string yields 0.
    return 0;
  }
}
