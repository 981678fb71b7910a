package com.zoho.pagesense.bucketing;

import com.google.common.hash.Hashing;

import java.nio.charset.Charset;

/****************************************
 * Class used to get the murmur hash value of the userid passed
 *****/

public class MurmurHash {

	/**
	 * Returns the 32-bit murmur3 hash of the given string, as the decimal text of its unsigned value.
	 *
	 * @param hashKey String to create the hash value for.
	 * @param charsets Charset for the given String.
	 */
	public static String murmur3_32_hashString(String hashKey, Charset charsets) {
		return Integer.toUnsignedString(Hashing.murmur3_32_fixed().hashString(hashKey, charsets).asInt());
	}

}
