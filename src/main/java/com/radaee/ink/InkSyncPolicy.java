package com.radaee.ink;

import kotlin.text.StringsKt;

public final class InkSyncPolicy {
  public static final InkSyncPolicy INSTANCE = new InkSyncPolicy();

  private InkSyncPolicy() {}

  /** Sync is enabled only when not disabled and the trimmed id parses to a positive number. */
  public static final boolean syncEnabled(String rawId, boolean disabled) {
    check: {
      if (!disabled && rawId != null) {
        String trimmed = StringsKt.trim((CharSequence)rawId).toString();
        if (trimmed != null) {
          Long parsed = StringsKt.toLongOrNull(trimmed);
          if (parsed != null && parsed > 0) {
            return true;
          }
          // A zero, negative or unparsable id skips to the false result.
          break check;
        }
      }

      // Every failed check lands here, so resetting disabled makes the method return false.
      disabled = false;
    }

    return disabled;
  }
}
