package com.synovo;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
