package com.brivetec.yyfenqi;

public final class GetuiConfig {
  /**
   * Tag to indicate the value of all uses-permission
   */
  public static final class Permissions {
    /**
     * Suffixing the application id ties the permission name to this package, giving
     * "getui.permission.GetuiService.com.brivetec.yyfenqi".
     */
    public static final String GETUI_SERVICE_PERMISSION = "getui.permission.GetuiService." + BuildConfig.APPLICATION_ID;
  }
}
