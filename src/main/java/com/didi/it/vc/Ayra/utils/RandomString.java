/*
 * Builds random strings by picking each character uniformly from 62 digits and letters with
 * java.util.Random.
 */
package com.didi.it.vc.Ayra.utils;

import java.util.Random;

/**
 * @Description:RandomString  generator 
 */
public class RandomString {

	final String alphabet;
	final Random random;

	public RandomString() {
		this.alphabet = "0123456789" +"abcdefghijklmnopqrstuvwxyz" +"ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		this.random = new Random();
	}

	/**
	 * For example, length 8 gives eight independent picks, and length 0 gives an empty string.
	 */
	public final String generateString(Integer length) {

		StringBuilder sb = new StringBuilder(length);

		for (int i = 0; i < length; i++) {

			sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
		}

		return sb.toString();
	}
	
}
