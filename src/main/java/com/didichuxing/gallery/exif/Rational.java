package com.didichuxing.gallery.exif;

/**
 * An EXIF RATIONAL / SRATIONAL value: numerator over denominator.
 */
public class Rational {

    private final long mNumerator;
    private final long mDenominator;

    public Rational(long nominator, long denominator) {
        mNumerator = nominator;
        mDenominator = denominator;
    }

    public Rational(Rational r) {
        mNumerator = r.mNumerator;
        mDenominator = r.mDenominator;
    }

    public long getNumerator() {
        return mNumerator;
    }

    public long getDenominator() {
        return mDenominator;
    }

    public double toDouble() {
        return mNumerator / (double) mDenominator;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof Rational) {
            Rational data = (Rational) obj;
            return mNumerator == data.mNumerator && mDenominator == data.mDenominator;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return (int) (31 * mNumerator + mDenominator);
    }

    @Override
    public String toString() {
        return mNumerator + "/" + mDenominator;
    }
}
