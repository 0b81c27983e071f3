/*
 * Wraps a Square for pairwise layout checks. Wrappers are ordered by the square's x, and overlaps
 * tests whether two boxes come closer than a spacing. next and merged are public fields that
 * nothing here reads.
 */
package com.didi.sdk.map.mapbusiness.departure.recommend.entity;

public class RecommendMarkerWrapper implements Comparable {
  private Square square;

  public RecommendMarkerWrapper next;
  public boolean merged;

  @Override
  public int compareTo(Object item) {
    return compareX((RecommendMarkerWrapper) item);
  }

  public RecommendMarkerWrapper(Square square) {
    this.square = null;
    this.next = null;
    this.merged = false;

    this.square = square;
  }

  public final Square getSquare() {
    return square;
  }

  private double xOf(Square square) {
    return square.getX();
  }

  private double yOf(Square square) {
    return square.getY();
  }

  private int compareX(RecommendMarkerWrapper item) {
    Square left = this.getSquare();
    Square right = item.getSquare();
    double lx = xOf(left), rx = xOf(right);
    if (lx < rx) {
      return -1;
    }
    if (lx > rx) {
      return 1;
    }

    return 0;
  }

  /**
   * The horizontal gap subtracts the width of the box with the smaller x, or the right box's width
   * when the x values are equal. Example with spacing 0: left x=100 w=80 and right x=170 give
   * 70-80 = -10. y 200 and 230 with heights 40 each give 30-40 = -10. Both are negative, so the
   * boxes overlap.
   */
  public final boolean overlaps(RecommendMarkerWrapper item, double spacing) {
    Square left = this.getSquare();
    Square right = item.getSquare();

    double lx = xOf(left), ly = yOf(left);
    double lw = left.getWidth(), lh = left.getHeight();

    double rx = xOf(right), ry = yOf(right);
    double rw = right.getWidth(), rh = right.getHeight();

    double rl = 0;
    if (lx < rx) {
      rl = Math.abs(lx - rx) - lw - spacing * 2;
    } else {
      rl = Math.abs(lx - rx) - rw - spacing * 2;
    }
    double ra = Math.abs(ly - ry) - (lh + rh) / 2 - spacing * 2;

    return rl < 0 && ra < 0;
  }
}
