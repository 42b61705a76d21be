/*
 * Pins StringUtil's behaviour through examples: numbered and in-order variable substitution,
 * bounded replacement, unique-name generation, padding and trimming, boolean recognition, decoding
 * a stream across read boundaries, and stack-trace text.
 */
package com.evvalio.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class StringUtilTest {

	@Test
	void substituteVariablesTakesNumberedThenNextValuesAndKeepsMarkersWhenValuesRunOut() {
		// %2 and %1 pick values by their one-based number, giving "am" and then "driving".
		assertEquals("I am taking driving.",
				StringUtil.substituteVariables("I %2 taking %1.", "%", new Object[] { "driving", "am" }));
		// A numbered marker does not use up a value: %1 takes "a", and the bare % then takes the
		// first value in order, "a" again.
		assertEquals("a a", StringUtil.substituteVariables("%1 %", "%", new Object[] { "a", "b" }));
		// %9 has no value, so the next value in order is used and the digit stays as text
		assertEquals("a9 b %", StringUtil.substituteVariables("%9 % %", "%", new Object[] { "a", "b" }));
		// With a null values array, markers stay as they are.
		assertEquals("x % y", StringUtil.substituteVariables("x % y", "%", null));
	}

	@Test
	void replaceStopsAfterMaxReplaceAndRejectsAnEmptyPattern() {
		// Matches are found left to right without overlap: "aaa" holds one "aa" at index 0,
		// leaving "ba".
		assertEquals("ba", StringUtil.replaceAll("aaa", "aa", "b"));
		// A maxReplace of 1 changes only the first match, and 0 changes none.
		assertEquals("x-b-b", StringUtil.replace("b-b-b", "b", "x", 1));
		assertEquals("b-b", StringUtil.replace("b-b", "b", "x", 0));
		assertThrows(IllegalArgumentException.class, () -> StringUtil.replaceAll("abc", "", "x"));
		// Only the space between '(' and ')' becomes '_'.
		assertEquals("a b (c_d) e", StringUtil.replaceInside("a b (c d) e", ' ', '_', '(', ')'));
	}

	@Test
	void makeUniqueNameNumbersPastTheNamesTaken() {
		// With "a" and "a.1" taken, the next free number is 2.
		assertEquals("a.2", StringUtil.makeUniqueName(Arrays.asList("a", "a.1"), "a"));
		// With case ignored, "Form" and "Form(2)" clash with "form", so the number goes on to 3.
		assertEquals("form(3)", StringUtil.makeUniqueName("form", new String[] { "Form", "Form(2)" }, true));
		// With case respected, "Form" does not clash, so the name is kept.
		assertEquals("form", StringUtil.makeUniqueName("form", new String[] { "Form" }, false));
		// The pattern {1}_{0} puts the number before the name.
		assertEquals("2_x", StringUtil.makeUniqueName("x", new String[] { "x" }, false, "{1}_{0}"));
	}

	@Test
	void paddingBooleansAndTrimming() {
		assertEquals("ab..", StringUtil.padOutRight("ab", '.', 4));
		assertEquals("..ab", StringUtil.padOutLeft("ab", '.', 4));
		// Input longer than the width is not cut.
		assertEquals("abc", StringUtil.padOutLeft("abc", '.', 2));
		assertTrue(StringUtil.isStringABoolean("TRUE"));
		assertFalse(StringUtil.isStringABoolean("yes"));
		assertEquals("ab", StringUtil.trimCharRight("ab00", '0'));
		// One character is kept even when every character matches.
		assertEquals("x", StringUtil.trimCharRight("xxx", 'x'));
	}

	@Test
	void fromInputStreamKeepsACharacterSplitBetweenReads() throws Exception {
		// With a UTF-8 default charset, the two bytes of é sit at offsets 4095 and 4096, so a read
		// of 4096 bytes would end between them.
		String text = "x".repeat(4095) + "\u00e9";
		// substring(4094) keeps the last x and the é, which must come out whole.
		assertEquals("x\u00e9", StringUtil.fromInputStream(new java.io.ByteArrayInputStream(text.getBytes())).substring(4094));
	}

	@Test
	void stack2StringLimitsTheLines() {
		Exception e = new IllegalStateException("boom");
		assertTrue(StringUtil.stack2String(e).startsWith("java.lang.IllegalStateException: boom"));
		// A limit of 2 keeps the message line and one frame.
		assertEquals(2, StringUtil.stack2String(e, 2).split(StringUtil.lineSeparator).length);
	}
}
