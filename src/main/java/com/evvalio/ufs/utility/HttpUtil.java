/*
 * Form-encodes a value with a charset looked up by name, so a space becomes '+' and other unsafe
 * characters become percent escapes.
 */
package com.evvalio.ufs.utility;

import java.net.URLEncoder;
import java.nio.charset.Charset;

/**
 * HTTP helpers.
 */
public class HttpUtil {

	/**
	 * URL-encodes value with the named charset; an unknown charset throws an unchecked exception.
	 */
	public static String encode(String value, String encoding) {
		return URLEncoder.encode(value, Charset.forName(encoding));
	}
}
