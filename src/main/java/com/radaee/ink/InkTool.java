/*
 * Lists the two ink tools, each paired with the string used for it on the wire. The companion's
 * fromWire maps a wire string back to a tool and falls back to PEN, so callers always get a tool
 * even for unknown input.
 */
package com.radaee.ink;

import java.util.Iterator;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum InkTool {
  PEN("pen"),
  HIGHLIGHTER("highlighter");

  public static final class Companion {

    private Companion() {}

    /** Returns the tool with the given wire value, or PEN when none matches. */
    public InkTool fromWire(String wire) {
      InkTool found;
      search: {
        // Entries are walked in declaration order and the first tool whose wire string equals the
        // input wins; Intrinsics.areEqual tolerates a null input, which matches nothing because
        // both wire strings are non-null.
        Iterator iterator = InkTool.getEntries().iterator();
        Object candidate;

        do {
          if (!iterator.hasNext()) {
            found = null;
            break search;
          }

          candidate = iterator.next();
        } while (!Intrinsics.areEqual(((InkTool)candidate).getWire(), wire));

        found = (InkTool)candidate;
      }

      InkTool tool = found;
      // No match, for example "marker" or null, falls back to PEN rather than returning null.
      if (found == null) {
        tool = InkTool.PEN;
      }

      return tool;
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }

  public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
  /**
   * Built once from values() and shared by every getEntries call.
   */
  private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
  private final String wire;

  InkTool(String wire) {
    this.wire = wire;
  }

  public final String getWire() {
    return this.wire;
  }

  /**
   * Static bridge so callers can write InkTool.fromWire without going through Companion.
   */
  public static InkTool fromWire(String wire) { return Companion.fromWire(wire); }

  public static EnumEntries getEntries() {
    return entries;
  }
}
