/*
 * Runs GetHostId.main with System.out captured and checks the licence string it prints. The string
 * is upper-case hex that HostId.decryptHostId turns back into the twelve hex digits of eth0's
 * hardware address. The debug property also prints the plain id and the command output.
 */
package com.evvalio.ufs.licence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

/**
 * Runs where /sbin/ifconfig prints the older layout: the README's test command binds
 * stubs/ifconfig over it.
 */
class GetHostIdTest {

	private static String run(String debug) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// Autoflush sends everything printed into the buffer before it is read.
		System.setOut(new PrintStream(out, true));
		try {
			// Set only around the call and cleared in finally, so later tests see no debug
			// property.
			System.setProperty("debug", debug);
			GetHostId.main(new String[0]);
		} finally {
			System.clearProperty("debug");
			// The real console is restored even when main throws.
			System.setOut(console);
		}
		return out.toString();
	}

	private static String eth0Address() throws Exception {
		// sysfs holds the address as lower-case hex separated by colons; removing the colons and
		// upper-casing gives HostId's form.
		return Files.readString(Paths.get("/sys/class/net/eth0/address")).trim().replace(":", "").toUpperCase();
	}

	private static String licenceString(String output) {
		assertTrue(output.contains(" licence string: "), output);
		// 17 is the length of the marker " licence string: ".
		return output.substring(output.indexOf(" licence string: ") + 17).trim();
	}

	@Test
	void printsALicenceStringThatDecryptsToEth0sAddress() throws Exception {
		String licence = licenceString(run("false"));
		assertTrue(licence.matches("[0-9A-F]+"), licence);
		assertEquals(eth0Address(), HostId.decryptHostId(licence));
		assertTrue(eth0Address().matches("[0-9A-F]{12}"));
	}

	@Test
	void debugAlsoPrintsThePlainIdAndTheCommandOutput() throws Exception {
		// Upper-case TRUE also turns debug on.
		String output = run("TRUE");
		assertTrue(output.contains("Unencrypted host id: " + eth0Address()), output);
		assertTrue(output.contains("HWaddr"), output);
	}

	@Test
	void textThatIsNoLicenceStringIsRefused() {
		assertThrows(LicenceException.class, () -> HostId.decryptHostId("not a licence string"));
		// Valid hex that does not decrypt to a host id is refused as well.
		assertThrows(LicenceException.class, () -> HostId.decryptHostId("ABCDEF0123"));
	}
}
