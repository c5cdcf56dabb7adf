/*
 * Walks a view tree and gives every TextView the shared typeface with subpixel text rendering.
 */
package com.brirerix.android.pressyourluck.tools;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewTypefaceDecorator {

  public static void decorate(View view) {
    if (view instanceof ViewGroup) {
      ViewGroup vg = (ViewGroup) view;
      int lenght = vg.getChildCount();

      for (int i = 0; i < lenght; i++) {
        decorate(vg.getChildAt(i));
      }

    } else if (view instanceof TextView) {
      TextView textView = (TextView) view;
      // Before DefaultTypeface.init has run, this is monospace.
      textView.setTypeface(DefaultTypeface.getTypeFace());

      // The OR keeps the existing paint flags and adds the subpixel flag.
      textView.setPaintFlags(textView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
  }
}
