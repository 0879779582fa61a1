package cz.obrirel.auth;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "cz.obrirel.auth";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final String SZN_OAUTH_HOST = "https://login.szn.cz";
  public static final String SZN_OAUTH_PATH = "/api/v1/oauth/";
  public static final String SZN_PROFILE_HOST = "https://ucet.obrirel.cz";
  public static final String SZN_DEFAULT_REDIRECT_URI = "https://login.szn.cz/api/v1/oauth/result";
  public static final boolean SZN_PROD_ENVIRONMENT = true;
}
