package com.didichuxing.foundation.util;

/** Converts a value of one type into another; implementations are found through the service loader. */
public abstract class Converter<F, T> {

    public abstract T convert(F from, Object... options);
}
