package cz.obrirel.cmp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "cz.obrirel.cmp";
  public static final String BUILD_TYPE = "release";
  public static final String CMP_VERSION = "2.1.1";
  public static final String CMP_URL = "https://h.example/html/cmp-mobile.html";
}
