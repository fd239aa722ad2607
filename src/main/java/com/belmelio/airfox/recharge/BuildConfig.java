package com.belmelio.airfox.recharge;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.belmelio.vivi.recharge2";
  public static final String BUILD_TYPE = "release";
  public static final boolean allowData = false;
  public static final boolean allowRecharge = false;
  public static final String customer_uuid = "YOUR_CUSTOMER_UUID";
  public static final boolean enableCompactLayout = true;
  public static final boolean isICOVersion = true;
  public static final boolean showNotifications = true;
  public static final boolean useLocalWaterfall = false;
  public static final boolean useMicroLoans = false;
  public static final String TEST_MDN = "";
  public static final String TEST_SIM_CARD = "";
  public static final String TEST_USER_NAME = "";
  public static final String TEST_USER_SECRET = "";
  public static final int VERSION_CODE = 10;
  public static final String VERSION_NAME = "1.1.1";
  public static final String FLAVOR = "vivi";
}
