package com.radaee.ink;

import gh.d_2;

import java.util.Iterator;

import rf.f_2;
import rf.j_2;

public enum InkTool {
  PEN("pen"),
  HIGHLIGHTER("highlighter");

  public static final class Companion {

    private Companion() {}

    /** Returns the tool with the given wire value, or PEN when none matches. */
    public InkTool fromWire(String wire) {
      InkTool found;
      search: {
        Iterator iterator = InkTool.getEntries().iterator();
        Object candidate;

        do {
          if (!iterator.hasNext()) {
            found = null;
            break search;
          }

          candidate = iterator.next();
        } while (!j_2.a(((InkTool)candidate).getWire(), wire));

        found = (InkTool)candidate;
      }

      InkTool tool = found;
      // Unknown or null wire values fall back to PEN rather than failing.
      if (found == null) {
        tool = InkTool.PEN;
      }

      return tool;
    }

    public Companion(f_2 marker) {
      this();
    }
  }

  public static final Companion Companion = new Companion((f_2)null);
  private static final kf.a_2 entries = d_2.r(values());
  private final String wire;

  /**
   * Wire strings are what fromWire matches, so changing one makes older values of it resolve to
   * PEN.
   */
  InkTool(String wire) {
    this.wire = wire;
  }

  public final String getWire() {
    return this.wire;
  }

  public static kf.a_2 getEntries() {
    return entries;
  }
}
