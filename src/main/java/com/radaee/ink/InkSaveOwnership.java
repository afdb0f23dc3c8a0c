package com.radaee.ink;

import java.util.concurrent.ConcurrentHashMap;

/** Tracks which token currently owns saving for each book. */
public final class InkSaveOwnership {
  public static final InkSaveOwnership INSTANCE = new InkSaveOwnership();

  private InkSaveOwnership() {}

  private static final ConcurrentHashMap<String, Object> owners = new ConcurrentHashMap();

  /**
   * Replaces any current owner without checking, so the last claimer wins.
   */
  public static final void claim(String bookId, Object token) {
    owners.put(bookId, token);
  }

  /** Releases ownership only if the given token still holds it. */
  public static final void release(String bookId, Object token) {
    owners.remove(bookId, token);
  }

  /**
   * Compares by identity, so an equal but distinct token object does not own the book.
   */
  public static final boolean owns(String bookId, Object token) {
    return owners.get(bookId) == token;
  }
}
