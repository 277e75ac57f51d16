package com.norvador.jlbsales.model;

/**
 * Mutable holder for one option's title, selection flag and count, all in public fields.
 */
public class OptionItem {

  public String title;
  public boolean selected;
  public int count;


  public OptionItem(String title, boolean selected, int count) {
    this.title = title;
    this.selected = selected;
    this.count = count;
  }
}
