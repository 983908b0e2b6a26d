package com.td.ispirit_hw;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.td.ispirit_hw";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "push";
  public static final int VERSION_CODE = 202608310;
  public static final String VERSION_NAME = "20260831";
  public static final boolean bugly = false;
}
