package com.lorrivex.sunflower.uniqueadapter.library;

/**
 * Type of the library item layout's "listener" variable; nothing calls into it.
 */
public interface Listener {
}
