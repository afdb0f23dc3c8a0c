/*
 * Holds fixed integer identifiers for named raw resources, one public static final field each,
 * with no methods or mutable state.
 */
package com.jalrenia.thaipbs;

public final class RawResourceIds {
  /**
   * These initializers are compile-time constants, so code that uses them gets the number copied
   * in.
   */
  public static final int amiri_regular = 2131755008;
  public static final int arimo = 2131755009;
  public static final int arimob = 2131755010;
  public static final int arimobi = 2131755011;
  public static final int arimoi = 2131755012;
  public static final int beep = 2131755013;
  public static final int cmaps = 2131755014;
  public static final int cmyk_rgb = 2131755015;
  public static final int cousine = 2131755017;
  public static final int cousineb = 2131755018;
  public static final int cousinebi = 2131755019;
  public static final int cousinei = 2131755020;
  public static final int droidsanschinese = 2131755021;
  /**
   * Set in the static block instead, so this field is no compile-time constant: readers fetch it
   * at run time, and it cannot serve as a switch case label.
   */
  public static final int gdig2_bundle;
  public static final int radaee_test = 2131755023;
  public static final int rdf013 = 2131755024;
  public static final int symbol = 2131755025;
  public static final int texgy = 2131755026;
  public static final int texgyb = 2131755027;
  public static final int texgybi = 2131755028;
  public static final int texgyi = 2131755029;
  public static final int umaps = 2131755030;

  static {
    // Runs once, when the class is initialized.
    gdig2_bundle = 2131755022;
  }
}
