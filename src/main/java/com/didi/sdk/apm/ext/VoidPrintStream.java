/*
 * A PrintStream that discards everything. Every write, print, println, format, printf and append
 * override does nothing. The format, printf and append methods return this so chained calls keep
 * working. checkError always reports no error. It can replace a real stream where output should be
 * silenced.
 */
package com.didi.sdk.apm.ext;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Locale;

public class VoidPrintStream extends PrintStream {

    public VoidPrintStream() {
        // The wrapped stream also ignores bytes, so any inherited PrintStream path that reaches it
        // writes nothing.
        super(new OutputStream() {
            @Override
            public void write(int b) throws IOException {
            }
        });
    }

    @Override
    public synchronized void flush() {
    }

    @Override
    public void write(int oneByte) {
    }

    @Override
    public void write(@NonNull byte[] buffer) {
    }

    @Override
    public synchronized void write(@NonNull byte[] buffer, int offset, int count) {
    }

    /**
     * The format string is never parsed and the arguments are never used, so a malformed pattern
     * throws nothing here.
     */
    @Override
    public PrintStream format(@NonNull String format, Object... args) {
        return this;
    }

    @Override
    public PrintStream printf(@NonNull String format, Object... args) {
        return this;
    }

    @Override
    public PrintStream printf(Locale l, @NonNull String format, Object... args) {
        return this;
    }

    @Override
    public synchronized PrintStream format(Locale l, @NonNull String format, Object... args) {
        return this;
    }

    //
    // java.io.PrintStream methods
    //

    @Override
    public boolean checkError() {
        // Always false, because no operation can fail.
        return false;
    }

    @Override
    protected void setError() {
    }

    /**
     * A no-op, so the stream stays usable after close.
     */
    @Override
    public void close() {
    }

    @Override
    public synchronized void print(@NonNull char[] charArray) {
    }

    @Override
    public synchronized void print(char ch) {
    }

    @Override
    public synchronized void print(double dnum) {
    }

    @Override
    public synchronized void print(float fnum) {
    }

    @Override
    public synchronized void print(int inum) {
    }

    @Override
    public synchronized void print(long lnum) {
    }

    @Override
    public synchronized void print(Object obj) {
    }

    @Override
    public synchronized void print(String str) {
    }

    @Override
    public synchronized void print(boolean bool) {
    }

    @Override
    public synchronized void println() {
    }

    @Override
    public synchronized void println(@NonNull char[] arrayOfChar) {
    }

    @Override
    public synchronized void println(char c) {
    }

    @Override
    public synchronized void println(double d) {
    }

    @Override
    public synchronized void println(float f) {
    }

    @Override
    public synchronized void println(int i) {
    }

    @Override
    public synchronized void println(long l) {
    }

    @Override
    public synchronized void println(Object o) {
    }

    @Override
    public synchronized void println(String str) {
    }

    @Override
    public synchronized void println(boolean b) {
    }

    //
    // Appendable methods
    //

    @Override
    public synchronized PrintStream append(char c) {
        return this;
    }

    @Override
    public synchronized PrintStream append(CharSequence charSequence) {
        return this;
    }

    @Override
    public synchronized PrintStream append(CharSequence charSequence, int start, int end) {
        return this;
    }
}
