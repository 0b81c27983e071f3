package com.didi.map.poiconfirm.recommend.entity;

public class RecommendMarkerWrapper implements Comparable {
    private Square square = null;
    public RecommendMarkerWrapper next = null;

    public boolean matched = false;


    @Override
    public int compareTo(Object other) {
        return compareByLeft((RecommendMarkerWrapper) other);
    }


    public RecommendMarkerWrapper(Square square) {
        this.square = square;
    }

    public final Square getSquare() {
        return square;
    }

    private double leftOf(Square square) {
        return square.getLeft();
    }


    private double topOf(Square square) {
        return square.getTop();
    }


    private int compareByLeft(RecommendMarkerWrapper other) {
        Square otherSquare = other.getSquare();
        double selfLeft = leftOf(this.square);
        double anotherLeft = leftOf(otherSquare);
        if (selfLeft < anotherLeft) {
            return -1;
        } else if (selfLeft > anotherLeft) {
            return 1;
        }
        return 0;
    }


    public final boolean overlaps(RecommendMarkerWrapper another, double margin) {
        Square otherSquare = another.getSquare();
        double selfLeft = leftOf(this.square);
        double selfTop = topOf(this.square);
        double selfWidth = this.square.getWidth();
        double selfHeight = this.square.getHeight();

        double anotherLeft = leftOf(otherSquare);
        double anotherTop = topOf(otherSquare);
        float anotherWidth = otherSquare.getWidth();
        double anotherHeight = otherSquare.getHeight();
        double diffX = 0;
        if (selfLeft < anotherLeft) {
            diffX = Math.abs(selfLeft - anotherLeft) - selfWidth - margin * 2;
        } else {
            diffX = Math.abs(selfLeft - anotherLeft) - anotherWidth - margin * 2;
        }
        double diffY = Math.abs(selfTop - anotherTop) - (selfHeight + anotherHeight) / 2 - margin * 2;
        return diffX < 0 && diffY < 0;
    }
}
