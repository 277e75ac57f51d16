/*
 * Common parent for the list row models; they are Serializable as well as adapter Items.
 */
package com.norvador.jlbsales.ui.item;

import com.lorrivex.sunflower.uniqueadapter.library.Item;

import java.io.Serializable;

public abstract class BaseItem implements Item, Serializable {
}
