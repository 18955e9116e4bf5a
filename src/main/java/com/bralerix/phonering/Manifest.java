/*
 * Holds a custom permission name as a string constant under a nested permission class.
 */
package com.bralerix.phonering;

/**
 * Permission name constant.
 */
public final class Manifest {
  public static final class permission {
    public static final String TT_PANGOLIN = "com.bralerix.phonering.openadsdk.permission.TT_PANGOLIN";
  }
}
