package net.ellelor.mystars;

public final class BuildConfig {
  /** Whether or not we are currently debugging the application. */
  public static final boolean DEBUG = true;
}
