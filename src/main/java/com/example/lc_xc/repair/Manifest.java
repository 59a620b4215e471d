package com.example.lc_xc.repair;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.example.lc_xc.repair.permission.JPUSH_MESSAGE";
  }
}
