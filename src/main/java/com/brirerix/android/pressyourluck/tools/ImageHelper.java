/*
 * Shrinks a bitmap to fit a target box while keeping its width-to-height ratio; a bitmap already
 * within both limits is returned unchanged, and null gives null.
 */
package com.brirerix.android.pressyourluck.tools;

import android.graphics.Bitmap;

public class ImageHelper {

  public static Bitmap scaleAndKeepRatio(Bitmap original, float width, float height) {
    Bitmap scaledImage = null;

    if (original != null) {
      if (width < original.getWidth() || height < original.getHeight()) {

        float proportion = (float) original.getWidth() / original.getHeight();
        float newWidth = width;
        float newHeight = height;

        // For a 400x200 bitmap and a 100x100 box, the ratio is 2, so the height becomes 50; for a
        // 200x400 bitmap, the else branch gives a width of 50.
        if ((original.getWidth() >= original.getHeight() || height >= original.getHeight())
            && width < original.getWidth()) {
          newHeight = newWidth / proportion;
        } else {
          newWidth = newHeight * proportion;
        }

        scaledImage = Bitmap.createScaledBitmap(original, (int) newWidth,
            (int) newHeight, true);
      } else {
        scaledImage = original;
      }
    }

    return scaledImage;
  }
}
