/*
 * Keeps the offset between the server's clock and the device clock, in whole seconds, and converts
 * timestamps in both directions. The offset is learned from the HTTP Date header of POST responses
 * from the sync host, parsed as an RFC 1123 date, and saved through a Store. The shared instance
 * starts with an in-memory store; install replaces it once with one backed by SharedPreferences.
 * Writes go through the synchronized recordServerTime, while reads load the stored value on each
 * call.
 */
package com.radaee.ink;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

public final class ServerClock {
  private final Store store;
  /**
   * Volatile so a clock swapped in by install is seen by other threads; the replacement starts
   * from its own store, so an offset held only in memory is not carried over.
   */
  private static volatile ServerClock shared = new ServerClock(new ServerClock.MemoryStore());
  private static final String KEY = "offset_seconds";
  /**
   * Stored offsets differing from a new one by less than this many seconds are left unchanged.
   */
  private static final long JITTER_SECONDS = 2L;
  public static final Companion Companion = new Companion((DefaultConstructorMarker)null);

  public ServerClock(Store store) {
    this.store = store;
  }

  public static final ServerClock getShared() {
    return Companion.getShared();
  }

  public static final synchronized void install(Context context) {
    Companion.install(context);
  }

  public static final Long parseHttpDate(String value) {
    return Companion.parseHttpDate(value);
  }

  /**
   * No stored offset counts as zero; a stored 3 seconds gives 3000 ms.
   */
  public final long getOffsetMs() {
    Long stored = this.store.load();
    long offsetSeconds;
    if (stored != null) {
      offsetSeconds = stored;
    } else {
      offsetSeconds = 0L;
    }

    return offsetSeconds * 1000L;
  }

  /** Learns the server offset from the Date header of POST responses from the service host. */
  public final void recordResponse(String method, String host, String dateHeader, long deviceNowMs) {
    // A null host records nothing; only POST responses, matched case-insensitively, are used.
    if (host != null) {
      if (!"POST".equalsIgnoreCase(method)) {
        return;
      }

      String lowerHost = host.toLowerCase(Locale.ROOT);
      // The lowercased host must be the sync domain itself or one of its subdomains.
      if (!lowerHost.equals("sync.example") && !StringsKt.endsWith(lowerHost, ".sync.example", false)) {
        return;
      }

      Long serverMs = Companion.parseHttpDate(dateHeader);
      if (serverMs != null) {
        this.recordServerTime(serverMs, deviceNowMs);
      }
    }
  }

  /** Stores the offset in whole seconds; changes within the jitter tolerance are ignored. */
  public final synchronized void recordServerTime(long serverMs, long deviceMs) {
    // Example: server 10,000,500 ms and device 10,000,000 ms give 0.5 s, which Math.round turns
    // into 1.
    double offset = (serverMs - deviceMs) / 1000.0;
    if (Double.isNaN(offset)) {
      throw new IllegalArgumentException("Cannot round NaN value.");
    }

    long rounded = Math.round(offset);
    Long previous = this.store.load();
    // With 3 stored, a new 4 is ignored (difference 1) while 5 is saved; the first offset is
    // always saved.
    if (previous != null && Math.abs(rounded - previous) < JITTER_SECONDS) {
      return;
    }

    this.store.save(rounded);
  }

  public final long toServerMs(long deviceMs) {
    return this.getOffsetMs() + deviceMs;
  }

  public final Long toDeviceMs(Long serverMs) {
    // A null server time passes through as null.
    return serverMs != null ? serverMs - this.getOffsetMs() : null;
  }

  public static final class Companion {

    private Companion() {}

    public ServerClock getShared() {
      return ServerClock.shared;
    }

    public static void getShared$annotations() {
    }

    /** Switches the shared clock to persistent storage once. */
    public synchronized void install(Context context) {
      // Once persistent, later calls do nothing, so the shared instance is replaced at most once.
      if (ServerClock.Companion.getShared().store instanceof ServerClock.PrefsStore) {
        return;
      }

      // Uses the application context so the store does not keep the caller's own context.
      Context applicationContext = context.getApplicationContext();
      ServerClock.shared = new ServerClock(new ServerClock.PrefsStore(applicationContext));
    }

    public Long parseHttpDate(String value) {
      if (value != null && value.length() != 0) {
        // A new formatter per call because SimpleDateFormat is not thread-safe; strict GMT parsing
        // returns null for text it cannot read.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        format.setLenient(false);

        Date date;
        try {
          date = format.parse(value);
        } catch (ParseException e) {
          return null;
        }

        if (date != null) {
          return date.getTime();
        }
      }

      return null;
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }

  public static final class MemoryStore implements Store {
    /**
     * Volatile so a save on one thread is visible to loads on others.
     */
    private volatile Long value;

    @Override
    public void save(long offsetSeconds) {
      this.value = offsetSeconds;
    }

    @Override
    public Long load() {
      return this.value;
    }
  }

  public static final class PrefsStore implements Store {
    private final SharedPreferences prefs;

    public PrefsStore(Context context) {
      this.prefs = context.getSharedPreferences("ink_server_clock", Context.MODE_PRIVATE);
    }

    @Override
    public void save(long offsetSeconds) {
      // apply updates the in-memory preferences at once and writes to disk in the background.
      this.prefs.edit().putLong(KEY, offsetSeconds).apply();
    }

    @Override
    public Long load() {
      // The contains check tells a missing offset (null) apart from a stored zero.
      return this.prefs.contains(KEY) ? this.prefs.getLong(KEY, 0L) : null;
    }
  }

  public interface Store {
    void save(long offsetSeconds);

    Long load();
  }
}
