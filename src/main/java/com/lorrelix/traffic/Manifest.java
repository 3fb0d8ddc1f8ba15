/*
 * Holds the download-manager access permission name as a string constant.
 */
package com.lorrelix.traffic;

public final class Manifest {

  public static final class permission {
    public static final String ACCESS_DOWNLOAD_MANAGER="android.permission.ACCESS_DOWNLOAD_MANAGER";
  }
}
