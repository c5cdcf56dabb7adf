package com.brirerix.android.pressyourluck;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
