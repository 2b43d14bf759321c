package com.seldatra.audiolibrary;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.seldatra.audiolibrary";
  public static final String BUILD_TYPE = "release";
}
