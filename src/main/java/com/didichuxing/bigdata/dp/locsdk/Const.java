/*
 * Static helpers for JSON text, gzip compression, AES encryption and Base64. The JSON helpers
 * count '{' and '[' depth instead of parsing: splitJsonArray cuts an array into top-level element
 * strings, while extractValue and extractQuotedValue find a key with indexOf and let
 * findJsonValueEnd mark where its value stops. None of them tracks quotes, and quoteStripped
 * removes the counted characters from a string before it is placed in such text.
 */
package com.didichuxing.bigdata.dp.locsdk;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Const {
	/**
	 * Passed to SecretKeySpec as the AES key in encrypt; a length other than 16, 24 or 32 bytes
	 * makes cipher.init throw InvalidKeyException, and encrypt then returns null.
	 */
	public static final byte[] HEX_CHARS = "YOUR_16_BYTE_KEY".getBytes();

	/**
	 * Returns each top-level element of a JSON array as raw, untrimmed text. Example: for
	 * [1,{"a":2},3] the scan from index 1 stops at the ',' at 2 giving 1, passes the object's
	 * inner depth to the ',' at 10 giving {"a":2}, then stops at the final ']' at 12 giving 3.
	 */
	public static ArrayList<String> splitJsonArray( String json ) {
		// Null, one character, the literal null and [] all give an empty list.
		if ( json == null || json.length() <= 1 || json.equals( "null" ) ) {
			return new ArrayList< String >();
		}
		ArrayList<String> arr = new ArrayList< String >();
		String value;
		int pointer = 1;
		int end;
		while ( pointer < json.length() - 1 ) {
			// an element ends at a top-level ',' or ']'
			end = -1;
			if ( pointer != -1 ) {
				int jsonEleIsLeft = 0;
				int numIsLeft = 0;
				// Quotes are not tracked, so string elements must not hold commas, brackets or
				// braces.
				for ( int i = pointer; i < json.length(); i++ ) {
					char c = json.charAt( i );
					if ( c == "{".charAt( 0 ) ) {
						jsonEleIsLeft++;
					}
					else if ( c == "[".charAt( 0 ) ) {
						numIsLeft++;
					}
					else {
						if ( c == "}".charAt( 0 ) ) {
							jsonEleIsLeft--;
						}
						if ( c == "]".charAt( 0 ) ) {
							numIsLeft--;
						}
						// The array's own closing ']' drives numIsLeft to -1, which still passes
						// the <= 0 test and ends the last element.
						if ( ( c == ",".charAt( 0 ) || c == "]".charAt( 0 ) ) && jsonEleIsLeft <= 0 && numIsLeft <= 0 ) {
							end = i;
							break;
						}
					}
				}
			}
			if ( end == -1 ) {
				break;
			}
			if ( pointer != -1 && end != -1 ) {
				value = json.substring( pointer, end );
				arr.add( value );
			}
			pointer = end + 1;
		}
		return arr;
	}

	/**
	 * Returns the trimmed raw value after the first occurrence of key, or "" when key is absent or
	 * no end is found. The key should include its closing quote so the +1 skips the ':'; e.g.
	 * {"a":12} with the quoted key "a" gives idx 1, start 5, end 7, result 12.
	 */
	public static String extractValue( String json, String key ) {
		String value = "";
		int idx = json.indexOf( key );
		int start = idx + key.length() + 1;
		int end = findJsonValueEnd( start, json );
		if ( start != key.length() && end != -1 ) {
			value = json.substring( start, end );
			value = value.trim();// 去空格
		}

		return value;
	}

	/**
	 * Like extractValue but drops the first and last character of the untrimmed value, its quotes:
	 * {"n":"ab"} with the quoted key "n" gives substring(6, 8), ab. A value shorter than two
	 * characters makes substring throw.
	 */
	public static String extractQuotedValue( String json, String key ) {
		String value = "";
		int idx = json.indexOf( key );
		int start = idx + key.length() + 1;
		int end = findJsonValueEnd( start, json );
		if ( start != key.length() && end != -1 ) {
			value = json.substring( start + 1, end - 1 );
		}
		return value;
	}

	/**
	 * Returns the compressed bytes, or null for empty input or on any exception.
	 */
	public static byte[] gzip( byte[] input ) {
		if ( input.length <= 0 ) {
			return null;
		}
		try {
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream( input );
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			GZIPOutputStream gzipOutputStream = new GZIPOutputStream( byteArrayOutputStream );
			byte[] buffer = new byte[1024];
			int offset = -1;
			while ( ( offset = byteArrayInputStream.read( buffer ) ) > 0 ) {
				gzipOutputStream.write( buffer, 0, offset );
			}
			gzipOutputStream.finish();
			gzipOutputStream.close();
			byte[] data = byteArrayOutputStream.toByteArray();
			byteArrayOutputStream.close();
			byteArrayInputStream.close();
			return data;
		}
		catch ( Exception e ) {
			boolean writeUnencryptLog = LogHelper.writeUnencryptLog;
			return null;
		}
	}

	/**
	 * Convert a double to string with given number of decimal places
	 * 
	 * @param value
	 *            double value
	 * @param decimalLength
	 *            number of decimal length
	 * @return string represents the double
	 */
	public static String formatDouble( double value, int decimalLength ) {

		// A negative decimalLength builds an invalid format, so String.format throws and the
		// String.valueOf result is returned.
		try {
			// The format string
			String format = "%." + decimalLength + "f";

			// Locale.ENGLISH fixes '.' as the decimal separator on any device locale; e.g.
			// (3.14159, 2) gives 3.14.
			return String.format( Locale.ENGLISH, format, value );

		}
		catch ( Exception e ) {
		}

		return String.valueOf( value );
	}

	/**
	 * Returns the index of the first top-level ',' at or after start, or of the '}' that closes
	 * the enclosing object. Returns -1 if start is -1 or no such char exists. Example: in
	 * {"a":12} from 5 it returns 7.
	 */
	public static int findJsonValueEnd( int start, String json ) {
		if ( start == -1 ) {
			return -1;
		}
		int end = start;
		int jsonEleIsLeft = 0;
		int numIsLeft = 0;
		char c;
		while ( end < json.length() ) {
			c = json.charAt( end );
			if ( c == "{".charAt( 0 ) ) {
				jsonEleIsLeft++;
			}
			else if ( c == "[".charAt( 0 ) ) {
				numIsLeft++;
			}
			else {
				if ( c == "}".charAt( 0 ) ) {
					jsonEleIsLeft--;
				}
				if ( c == "]".charAt( 0 ) ) {
					numIsLeft--; // 遇到]
				}
				// A ',' ends the value only outside nested objects and arrays, and a '}' only when
				// it closes the object holding the value (depth -1).
				if ( ( ( c == ",".charAt( 0 ) && jsonEleIsLeft <= 0 ) || ( c == "}".charAt( 0 ) && jsonEleIsLeft < 0 ) ) && numIsLeft <= 0 ) {
					break;
				}
			}
			end++;
		}
		if ( end < json.length() ) {
			return end;
		}
		return -1;
	}

	/**
	 * Removes the characters the JSON scanners count, so the value cannot end or nest a scan
	 * early; e.g. a,b} becomes "ab", and null gives an empty quoted string.
	 */
	public static String quoteStripped( String str ) {
		if ( str == null ) {
			return "\"\"";
		}
		else {
			return "\"" + str.replace( ",", "" ).replace( "{", "" ).replace( "}", "" ).replace( "[", "" ).replace( "]", "" ) + "\"";
		}
	}

	/**
	 * Encrypts with AES/CBC/PKCS5 under a fresh random IV and returns the 16 IV bytes, one byte of
	 * padding length, then the ciphertext; null on a listed crypto exception. Example: 20 input
	 * bytes pad to 32, so byte 16 is 12 and the result is 49 bytes.
	 */
	public static byte[] encrypt( byte[] src ) {
		byte[] iv = new byte[16];
		new SecureRandom().nextBytes( iv );
		byte[] raw = null;
		try {
			Cipher cipher = Cipher.getInstance( "AES/CBC/PKCS5Padding" );
			cipher.init( Cipher.ENCRYPT_MODE, new SecretKeySpec( HEX_CHARS, "AES" ), new IvParameterSpec( iv ) );
			raw = cipher.doFinal( src );
		}
		catch ( NoSuchPaddingException e ) {
			boolean writeUnencryptLog = LogHelper.writeUnencryptLog;
		}
		catch ( NoSuchAlgorithmException e ) {
			boolean writeUnencryptLog = LogHelper.writeUnencryptLog;
		}
		catch ( InvalidAlgorithmParameterException e ) {
			boolean writeUnencryptLog = LogHelper.writeUnencryptLog;
		}
		catch ( InvalidKeyException e ) {
			boolean writeUnencryptLog = LogHelper.writeUnencryptLog;
		}
		catch ( IllegalBlockSizeException e ) {
			boolean writeUnencryptLog = LogHelper.writeUnencryptLog;
		}
		catch ( BadPaddingException e ) {
			boolean writeUnencryptLog = LogHelper.writeUnencryptLog;
		}

		if ( raw == null || raw.length == 0 ) {
			return raw;
		}
		int res_size = raw.length + 17;
		byte[] data = new byte[res_size];
		System.arraycopy( iv, 0, data, 0, 16 );
		data[16] = (byte) ( raw.length - src.length );
		System.arraycopy( raw, 0, data, 17, raw.length );

		return data;
	}


	// Short names that LocatePoiController calls.
	public static byte[] a( byte[] input ) {
		return gzip( input );
	}

	/** Encrypts src; with base64 true the result is Base64 text bytes instead of raw bytes. */
	public static byte[] a( byte[] src, boolean base64 ) {
		byte[] out = encrypt( src );
		if ( out == null || !base64 ) {
			return out;
		}
		return java.util.Base64.getEncoder().encode( out );
	}

	/** Base64 text of the bytes (no line breaks). */
	public static String b( byte[] input ) {
		return input == null ? "" : java.util.Base64.getEncoder().encodeToString( input );
	}
}
