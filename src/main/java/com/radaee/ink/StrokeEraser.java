/*
 * Geometry for erasing ink with a circular eraser over polyline strokes. hitTest reports whether
 * the circle touches any segment; erase cuts the covered part out of each segment and rebuilds the
 * remaining runs of points into new strokes through the original stroke's subStroke. circleOverlap
 * solves the segment–circle intersection as a quadratic in the segment parameter t, and lerp
 * builds cut points by interpolating all three point components at that t. erase returns null for
 * an untouched stroke and a possibly empty list once anything was removed.
 */
package com.radaee.ink;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

public final class StrokeEraser {
  public static final StrokeEraser INSTANCE = new StrokeEraser();

  private StrokeEraser() {}

  public final boolean hitTest(Stroke stroke, float x, float y, float radius) {
    List<StrokePoint> points = stroke.getPoints();
    // A single point is tested as a zero-length segment; an empty stroke gives last = -1, so the
    // loop below never runs and the result is false.
    if (points.size() == 1) {
      StrokePoint only = points.get(0);
      return this.distancePointToSegment(x, y, only.getX(), only.getY(), only.getX(), only.getY()) <= radius;
    } else {
      // Each pass tests the segment between points index and index + 1; distances equal to the
      // radius count as hits.
      int last = points.size() - 1;
      int index = 0;

      while (index < last) {
        StrokePoint start = points.get(index);
        ++index;
        StrokePoint end = points.get(index);
        float distance = this.distancePointToSegment(x, y, start.getX(), start.getY(), end.getX(), end.getY());
        if (distance <= radius) {
          return true;
        }
      }

      return false;
    }
  }

  /**
   * Cuts the circle out of the stroke. Returns null when the stroke is untouched, otherwise the
   * remaining pieces (possibly none).
   */
  public final List<Stroke> erase(Stroke stroke, float x, float y, float radius) {
    List<StrokePoint> points = stroke.getPoints();
    int size = points.size();
    // An empty stroke has nothing to erase and is reported as untouched.
    if (size == 0) {
      return null;
    } else if (size == 1) {
      float dx = points.get(0).getX() - x;
      float dy = points.get(0).getY() - y;
      // Squared distances avoid a square root; a point inside or on the circle is fully erased,
      // giving an empty list.
      if (dx * dx + dy * dy <= radius * radius) {
        List result = CollectionsKt.emptyList();
        return result;
      } else {
        return null;
      }
    } else {
      ArrayList<List<StrokePoint>> pieces = new ArrayList<>();
      ArrayList<StrokePoint> current = new ArrayList<>();
      int last = size - 1;
      boolean hit = false;
      int index = 0;

      while (index < last) {
        StrokePoint start = points.get(index);
        ++index;
        StrokePoint end = points.get(index);
        Pair overlap = this.circleOverlap(start.getX(), start.getY(), end.getX(), end.getY(), x, y, radius);
        if (overlap == null) {
          // The start point is added only when a new piece begins, so vertices shared by adjacent
          // segments are not repeated.
          if (current.isEmpty()) {
            current.add(start);
          }

          current.add(end);
        } else {
          float enter = ((Number)overlap.getFirst()).floatValue();
          float exit = ((Number)overlap.getSecond()).floatValue();
          // enter above 0 means part of the segment lies before the circle. Example: segment
          // (0,0)-(10,0), circle at (5,0) radius 2 gives enter 0.3 and exit 0.7, so the piece ends
          // at (3,0) and a new one starts at (7,0) then (10,0).
          if (enter > 0.0F) {
            if (current.isEmpty()) {
              current.add(start);
            }

            current.add(this.lerp(start, end, enter));
          }

          // Pieces with fewer than two points are dropped, for example when the cut falls at a
          // stroke's first point.
          if (current.size() >= 2) {
            pieces.add(current);
          }

          current = new ArrayList<>();
          // exit below 1 means the segment leaves the circle, so the remainder begins a new piece.
          if (exit < 1.0F) {
            current.add(this.lerp(start, end, exit));
            current.add(end);
          }

          hit = true;
        }
      }

      // Keeps the piece still open after the last segment.
      if (current.size() >= 2) {
        pieces.add(current);
      }

      // null tells the caller nothing changed, unlike an empty list, which means everything was
      // erased.
      if (!hit) {
        return null;
      } else {
        ArrayList<Stroke> result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(pieces, 10));
        Iterator<List<StrokePoint>> iterator = pieces.iterator();

        while (iterator.hasNext()) {
          result.add(stroke.subStroke(iterator.next()));
        }

        return result;
      }
    }
  }

  /** Returns the [t0, t1] range of the segment inside the circle, clamped to [0, 1], or null. */
  private final Pair circleOverlap(float x1, float y1, float x2, float y2, float cx, float cy, float radius) {
    float dx = x2 - x1;
    float dy = y2 - y1;
    float lengthSquared = dy * dy + dx * dx;
    // A near-zero-length segment is treated as a point, wholly inside the circle or not touched at
    // all.
    if (lengthSquared <= 1.0E-12F) {
      float offsetX = x1 - cx;
      float offsetY = y1 - cy;
      if (offsetY * offsetY + offsetX * offsetX <= radius * radius) {
        return new Pair(0.0F, 1.0F);
      } else {
        return null;
      }
    } else {
      float two = 2;
      float offsetX = x1 - cx;
      float offsetY = y1 - cy;
      // Solving |P1 + t·d − C|² = r² gives a = lengthSquared, b = 2·d·(P1 − C) and c = |P1 − C|² −
      // r²; for the (0,0)-(10,0) example, a = 100, b = -100, c = 21 and the discriminant is 1600.
      float b = (dy * offsetY + dx * offsetX) * two;
      float discriminant = b * b - 4 * lengthSquared * (offsetY * offsetY + offsetX * offsetX - radius * radius);
      if (discriminant < 0.0F) {
        return null;
      } else {
        float root = (float)Math.sqrt(discriminant);
        float denominator = two * lengthSquared;
        // Roots are clamped to the segment; a circle lying past the end gives enter above 1 while
        // exit is clamped to 1, so enter > exit and the result is null. In the example, root 40
        // over denominator 200 gives 0.3 and 0.7.
        float enter = Math.max((-b - root) / denominator, 0.0F);
        float exit = Math.min((-b + root) / denominator, 1.0F);
        return enter <= exit ? new Pair(enter, exit) : null;
      }
    }
  }

  private final StrokePoint lerp(StrokePoint from, StrokePoint to, float t) {
    return new StrokePoint(from.getX() + (to.getX() - from.getX()) * t, from.getY() + (to.getY() - from.getY()) * t, from.getP() + (to.getP() - from.getP()) * t);
  }

  public final float distancePointToSegment(float px, float py, float x1, float y1, float x2, float y2) {
    float dy = y2 - y1;
    float dx = x2 - x1;
    float lengthSquared = dy * dy + dx * dx;
    float t = 0.0F;
    // t is the projection of the point onto the segment, clamped to [0, 1]; a zero-length segment
    // keeps t = 0 and measures to its first point.
    if (!(lengthSquared <= 1.0E-12F)) {
      t = Math.max(0.0F, Math.min(1.0F, ((px - x1) * dx + (py - y1) * dy) / lengthSquared));
    }

    // Offset from the nearest point on the segment, whose length is returned.
    float offsetX = px - (x1 + t * dx);
    float offsetY = py - (y1 + t * dy);
    return (float)Math.sqrt(offsetX * offsetX + offsetY * offsetY);
  }
}
