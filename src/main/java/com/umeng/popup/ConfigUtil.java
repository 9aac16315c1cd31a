package com.umeng.popup;

/**
 * Key and gates of the popup's second table group. Every gate here is positive, like seed itself.
 */
public class ConfigUtil {

    public static int seed = 0xd6;
    public static int seedA = seed;
    public static int key = seed;

    public static int gate() { return 1 ^ seed; }

    public static int guard() { return 2 ^ seed; }

    public static int checkState() { return 3 ^ seed; }
}
