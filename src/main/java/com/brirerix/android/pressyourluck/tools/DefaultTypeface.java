package com.brirerix.android.pressyourluck.tools;

import android.content.Context;
import android.graphics.Typeface;

public class DefaultTypeface {

  // The font is loaded lazily by init()
  public static Typeface defaultTypeFace;

  public static Typeface getTypeFace() {
    // Fall back to monospace until init() has loaded the font
    if (defaultTypeFace == null)
      return Typeface.MONOSPACE;
    else // Else, return the loaded one
    return defaultTypeFace;
  }

  /**
   * Loads the font only while none is set, so later calls keep the first typeface; call before
   * decorating views.
   */
  public static void init(Context context) {
    if (defaultTypeFace == null) {
      synchronized(DefaultTypeface.class) {
        defaultTypeFace = Typeface.createFromAsset(context.getAssets(), "kenyan_coffee_bd.ttf");
      }
    }
  }
}
