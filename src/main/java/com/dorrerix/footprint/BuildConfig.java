package com.dorrerix.footprint;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dorrerix.footprint";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "normal";
  public static final int VERSION_CODE = 50;
  public static final String VERSION_NAME = "2.10.1";
}
