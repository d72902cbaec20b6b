package eu.quamera.mia;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "eu.quamera.mia";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 39;
  public static final String VERSION_NAME = "1.6.1";
  public static final String TECHNICAL_VERSION_INFO_BRANCH = "HEAD";
  public static final String TECHNICAL_VERSION_INFO_HASH = "0ced39e";
  public static final String TECHNICAL_VERSION_INFO_ID = "703";
}
