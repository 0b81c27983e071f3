/*
 * Stand-in for SQLCipher's cursor type (SQLCipher's Android library is served only with a native library
 * built for Android devices, which can't load here): the platform cursor under SQLCipher's name.
 */
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
