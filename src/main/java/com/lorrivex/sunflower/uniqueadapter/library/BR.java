package com.lorrivex.sunflower.uniqueadapter.library;

/**
 * Variable ids of the library's item layout. They share one id space with the app's BR, so
 * item (3) and presenter (2) are the ids the app's row bindings accept for their item and
 * presenter variables.
 */
public class BR {
    public static final int _all = 0;
    public static final int listener = 1;
    /**
     * These values must match the app BR, because UniqueAdapter binds rows with these ids.
     */
    public static final int presenter = 2;
    public static final int item = 3;
}
