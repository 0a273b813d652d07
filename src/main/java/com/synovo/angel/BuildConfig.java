package com.synovo.angel;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
