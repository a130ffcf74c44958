package com.calravel;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.calravel.pra.wvpb";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "wvpb";
  public static final int VERSION_CODE = 605;
  public static final String VERSION_NAME = "12.0.5";
}
