/*
 * Empty class with only a no-argument constructor and no state.
 */
package com.alvovik.k9mailwidget;

public class DataBindingInfo {

  public DataBindingInfo() {
  }
}
