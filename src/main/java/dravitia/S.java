/*
 * String helpers: a shared empty array and UTF-8 encoding.
 */
package dravitia;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * String helpers.
 */
public class S {

	/**
	 * MountHome returns this for part-less paths and passes it to toArray.
	 */
	public static final String[] EMPTY = new String[0];

	public static byte[] strToBytes(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	public static String intsToString(int[] ints) {
		return Arrays.toString(ints);
	}
}
