/*
 * Holds the Android API level numbers for M, N and N_MR1 as plain integers.
 */
package com.dratelix.utils;

public class OSVersionConstants {
    public static final int Build_VERSION_CODES_M = 23;
    public static final int Build_VERSION_CODES_N = 24;
    public static final int Build_VERSION_CODES_N_MR1 = 25;
}
