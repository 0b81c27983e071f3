/*
 * An abstract PrintStream that gathers all text written to it and passes it to the subclass's
 * writeLine one line at a time, without the '\n'. Raw bytes, formatted output, print, println and
 * append all feed one shared StringBuilder. drainLines(false) emits every complete line and keeps
 * the trailing partial line. drainLines(true), used by flush and most println overloads, also
 * emits that partial line. Bytes are decoded with the default charset through 80-byte buffers that
 * are created on the first byte write. Every method that touches the shared buffer is synchronized
 * on the stream.
 */
package com.didi.sdk.apm.ext;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;
import java.util.Formatter;
import java.util.Locale;

public abstract class LoggingPrintStream extends PrintStream {

    /**
     * Holds text not yet passed to writeLine. After any drain it holds at most one partial line.
     */
    private final StringBuilder lineBuilder = new StringBuilder();
    /**
     * The Formatter writes straight into lineBuilder, so formatted text joins any pending partial
     * line.
     */
    private final Formatter formatter = new Formatter(lineBuilder, null);

    /**
     * The decoder keeps state between write calls, so a multi-byte character split across two
     * calls is completed on the later call.
     */
    private CharsetDecoder decoder; // starts out null
    private ByteBuffer byteBuffer;
    private CharBuffer charBuffer;

    /**
     * The wrapped stream throws AssertionError if reached. Every overridden path goes to
     * lineBuilder instead.
     */
    protected LoggingPrintStream() {
        super(new OutputStream() {
            public void write(int oneByte) throws IOException {
                throw new AssertionError();
            }
        });
    }

    /** Flushes the buffer and implicitly writes all pending lines. */
    public synchronized void flush() {
        // Unlike the write, print and format paths, this also emits a final line that has no
        // terminator.
        drainLines(true);
    }

    /**
     * Writes out all lines in {@code lineBuilder}, optionally flushing the last
     * line if it has no terminator. This retains the remainder of the last line
     * of text as buffered text.
     */
    private void drainLines(boolean flushFinalLine) {
        // Example: with "ab\ncd", "ab" is written and lineStart becomes 3. The next search finds
        // no break, so "cd" is either written and cleared, or kept as the new start of the buffer.
        int lineStart = 0;
        int length = lineBuilder.length();

        for (int nextBreak = 0; lineStart < length
                && nextBreak != -1; lineStart = nextBreak + 1) {
            nextBreak = lineBuilder.indexOf("\n", lineStart);
            if (nextBreak == -1) {
                break;
            }
            writeLine(lineBuilder.substring(lineStart, nextBreak));
        }

        // either flush or retain the final partial line
        if (flushFinalLine) {
            // If the text ends with '\n', lineStart equals length here, so no extra empty line is
            // written. An empty buffer causes no writeLine call at all.
            if (lineStart < length) {
                writeLine(lineBuilder.substring(lineStart));
            }
            lineBuilder.setLength(0);
        } else {
            lineBuilder.delete(0, lineStart);
        }
    }

    /**
     * Receives one line without its '\n'. A preceding '\r' is not stripped. It is called while the
     * stream's lock is held.
     */
    protected abstract void writeLine(String line);

    /**
     * Sends a single byte through the array path so it shares the decoder state.
     */
    public void write(int oneByte) {
        write(new byte[]{(byte) oneByte}, 0, 1);
    }

    public void write(byte[] buffer) {
        write(buffer, 0, buffer.length);
    }

    public synchronized void write(byte[] buffer, int offset, int count) {
        if (decoder == null) {
            byteBuffer = ByteBuffer.allocate(80);
            charBuffer = CharBuffer.allocate(80);
            // Malformed or unmappable bytes become replacement characters instead of throwing.
            decoder = Charset.defaultCharset().newDecoder()
                    .onMalformedInput(CodingErrorAction.REPLACE)
                    .onUnmappableCharacter(CodingErrorAction.REPLACE);
        }

        for (int i = offset, end = offset + count; i < end; ) {
            // Copies at most the free space in the 80-byte buffer. For example, 200 bytes with
            // nothing left over go in as 80, 80, then 40.
            int numToCopy = Math.min(byteBuffer.remaining(), end - i);
            byteBuffer.put(buffer, i, numToCopy);
            i += numToCopy;
            ((Buffer) byteBuffer).flip();

            while (true) {
                // endOfInput is false, so a trailing incomplete byte sequence stays in byteBuffer
                // and is not replaced.
                CoderResult result = decoder.decode(byteBuffer, charBuffer,
                        false);
                ((Buffer) charBuffer).flip();
                lineBuilder.append(charBuffer);
                ((Buffer) charBuffer).clear();

                // Overflow means the 80-char buffer filled before the input was used up, so it is
                // drained and decoding resumes.
                if (result.isOverflow()) {
                    continue;
                } else {
                    break;
                }
            }

            // Moves undecoded leftover bytes to the front so the next chunk is appended after
            // them.
            byteBuffer.compact();
        }
        // retain any partial lines from the text above
        drainLines(false);
    }

    @Override
    public PrintStream format(String format, Object... args) {
        return format(Locale.getDefault(), format, args);
    }

    @Override
    public PrintStream printf(String format, Object... args) {
        return format(format, args);
    }

    @Override
    public PrintStream printf(Locale l, String format, Object... args) {
        return format(l, format, args);
    }

    @Override
    public synchronized PrintStream format(Locale l, String format, Object... args) {
        if (format == null) {
            // Checks for null explicitly, before the Formatter is reached.
            throw new NullPointerException("format");
        }
        formatter.format(l, format, args);
        drainLines(false);
        return this;
    }

    //
    // java.io.PrintStream methods
    //

    public boolean checkError() {
        // Always false, because writeLine output is never checked for failure. setError and close
        // are no-ops as well.
        return false;
    }

    protected void setError() {
    }

    public void close() {
    }

    public synchronized void print(char[] charArray) {
        lineBuilder.append(charArray);
        drainLines(false); // retain the partial line at the end
    }

    public synchronized void print(char ch) {
        lineBuilder.append(ch);
        // A single char can only finish a line when it is '\n'. Otherwise no drain is needed.
        if (ch == '\n') {
            drainLines(false); // writes all lines and retains the empty line
        }
    }

    public synchronized void print(double dnum) {
        // The number, boolean and other primitive overloads of print add no newline, so they skip
        // the drain. The text stays pending until a later call drains.
        lineBuilder.append(dnum);
    }

    public synchronized void print(float fnum) {
        lineBuilder.append(fnum);
    }

    public synchronized void print(int inum) {
        lineBuilder.append(inum);
    }

    public synchronized void print(long lnum) {
        lineBuilder.append(lnum);
    }

    public synchronized void print(Object obj) {
        lineBuilder.append(obj);
        drainLines(false); // retain the partial line at the end
    }

    public synchronized void print(String str) {
        lineBuilder.append(str);
        drainLines(false); // retain the partial line at the end
    }

    public synchronized void print(boolean bool) {
        lineBuilder.append(bool);
    }

    public synchronized void println() {
        drainLines(true); // flush all lines and the empty line
    }

    public synchronized void println(char[] arrayOfChar) {
        lineBuilder.append(arrayOfChar);
        drainLines(true);
    }

    public synchronized void println(char c) {
        lineBuilder.append(c);
        drainLines(true);
    }

    public synchronized void println(double d) {
        lineBuilder.append(d);
        drainLines(true);
    }

    public synchronized void println(float f) {
        lineBuilder.append(f);
        drainLines(true);
    }

    public synchronized void println(int i) {
        lineBuilder.append(i);
        drainLines(true);
    }

    public synchronized void println(long l) {
        lineBuilder.append(l);
        drainLines(true);
    }

    public synchronized void println(Object o) {
        lineBuilder.append(o);
        drainLines(true);
    }

    public synchronized void println(String str) {
        // A null string is appended as "null". Existing pending text must be joined with str
        // before lines are split.
        if (lineBuilder.length() != 0 || str == null) {
            lineBuilder.append(str);
            drainLines(true);
            return;
        }

        // skip unnecessary copy through lineBuilder
        int i = 0;
        int length = str.length();
        // Same splitting as drainLines, done on str directly. For example, "a\nb" writes "a" then
        // "b", "a\n" writes only "a", and "" writes nothing.
        for (int nextBreak = 0; i < length
                && nextBreak != -1; i = nextBreak + 1) {
            nextBreak = str.indexOf('\n', i);
            if (nextBreak == -1) {
                break;
            }
            writeLine(str.substring(i, nextBreak));
        }
        if (i < length) {
            writeLine(str.substring(i));
        }
    }

    public synchronized void println(boolean b) {
        lineBuilder.append(b);
        drainLines(true);
    }

    //
    // Appendable methods
    //

    public synchronized PrintStream append(char c) {
        // Delegates so that the '\n' check in print(char) applies.
        print(c);
        return this;
    }

    public synchronized PrintStream append(CharSequence charSequence) {
        lineBuilder.append(charSequence);
        drainLines(false);
        return this;
    }

    public synchronized PrintStream append(CharSequence charSequence,
                                           int start, int end) {
        // Appends the characters from start up to but not including end.
        lineBuilder.append(charSequence, start, end);
        drainLines(false);
        return this;
    }
}
