package com.belmelio.zero;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.belmelio.zero";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "";
  // Fields from build type: release
  public static final int LOG_LEVEL = 6;
  public static final String UDP_SERV = "proxy.zero.example";
  public static final int UDP_PORT = 8888;
  public static final String TCP_SERV = "proxy.zero.example";
  public static final int TCP_PORT = 1080;
}
