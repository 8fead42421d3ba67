package com.gv.plusfootball;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
