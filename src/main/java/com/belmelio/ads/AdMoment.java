/*
 * Holds an immutable moment name, read back through name().
 */
package com.belmelio.ads;

public class AdMoment {

  private final String name;

  public AdMoment(String name) {
    this.name = name;
  }

  public String name() {
    return name;
  }
}
