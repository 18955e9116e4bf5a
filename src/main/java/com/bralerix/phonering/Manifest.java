package com.bralerix.phonering;

/**
 * Permission name constant. The split literal joins into one dotted name.
 */
public final class Manifest {
  public static final class permission {
    public static final String TT_PANGOLIN = "com.bralerix.phonering.openadsdk.permission" +
            ".TT_PANGOLIN";
  }
}
