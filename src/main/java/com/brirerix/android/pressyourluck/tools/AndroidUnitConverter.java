package com.brirerix.android.pressyourluck.tools;

import android.content.Context;

public class AndroidUnitConverter {

  public static int convertDpToPixel(int dp, Context context) {
    // Scale by the density of this screen
    return (int) (dp * context.getResources().getDisplayMetrics().density);
  }
}
