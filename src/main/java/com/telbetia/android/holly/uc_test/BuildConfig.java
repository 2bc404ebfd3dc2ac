package com.telbetia.android.holly.uc_test;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.telbetia.android.holly.uc_test";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "XM360";
  public static final int VERSION_CODE = 58;
  public static final String VERSION_NAME = "6.6";
  public static final boolean LOG_DEBUG = true;
}
