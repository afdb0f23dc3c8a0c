/*
 * Pairs an upload's raw bytes with its last-modified time and derives, on first request, whether
 * the contents flag a pending legacy merge. The bytes are decoded as UTF-8 and parsed with InkFile
 * only when getLegacyMergePending is first called, and the result is then reused.
 */
package com.radaee.ink;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Charsets;

public final class InkUpload {
  /**
   * Stored as the array passed in, so changes the caller makes before the first
   * getLegacyMergePending call affect the parsed result.
   */
  private final byte[] bytes;
  private final Lazy legacyMergePendingLazy;
  private final long lastModified;

  public InkUpload(byte[] bytes, long lastModified) {
    this.bytes = bytes;
    this.lastModified = lastModified;

    // Parsed lazily; contents that cannot be parsed count as a pending legacy merge.
    final class LegacyMergePendingLoader extends Lambda implements Function0 {
      public LegacyMergePendingLoader() {
        super(0);
      }

      @Override
      public final Boolean invoke() {
        InkFileContents contents = InkFile.INSTANCE.parse(new String(InkUpload.this.getBytes(), Charsets.UTF_8));
        boolean pending;
        if (contents != null) {
          pending = contents.getLegacyMergePending();
        } else {
          // Contents InkFile cannot parse are treated as a pending merge, so the upload counts as
          // needing one.
          pending = true;
        }

        return pending;
      }
    }
    // The loader runs at most once; later calls return the cached Boolean.
    this.legacyMergePendingLazy = LazyKt.lazy(new LegacyMergePendingLoader());
  }

  public final byte[] getBytes() {
    return this.bytes;
  }

  public final long getLastModified() {
    return this.lastModified;
  }

  public final boolean getLegacyMergePending() {
    return (Boolean)this.legacyMergePendingLazy.getValue();
  }
}
