/*
 * Sets the JVM-wide proxy system properties for both HTTP and HTTPS and, when asked, installs a
 * default Authenticator that answers proxy credential requests.
 */
package com.evvalio.ufs.utility;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * Applies the HTTP proxy from the setup properties to this JVM.
 */
public class ProxyUtility {

	/**
	 * Without a host nothing is changed. The password is offered only to the proxy, and only when
	 * authentication is on.
	 */
	public static void setProxy(String host, String port, boolean authentication, final String username,
			final String password) {
		if (host == null || host.length() == 0) {
			return;
		}
		System.setProperty("http.proxyHost", host);
		System.setProperty("https.proxyHost", host);
		// Without a port, only the hosts are set, and any existing port properties stay as they
		// were.
		if (port != null && port.length() > 0) {
			System.setProperty("http.proxyPort", port);
			System.setProperty("https.proxyPort", port);
		}
		if (authentication && username != null) {
			// setDefault replaces any earlier default Authenticator for the whole JVM.
			Authenticator.setDefault(new Authenticator() {
				protected PasswordAuthentication getPasswordAuthentication() {
					// Returning null for requests from servers means the credentials are supplied
					// only to the proxy.
					if (getRequestorType() != RequestorType.PROXY) {
						return null;
					}
					// A null password is offered as an empty one.
					return new PasswordAuthentication(username, password == null ? new char[0] : password.toCharArray());
				}
			});
		}
	}
}
