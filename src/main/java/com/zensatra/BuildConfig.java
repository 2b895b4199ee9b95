package com.zensatra;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
