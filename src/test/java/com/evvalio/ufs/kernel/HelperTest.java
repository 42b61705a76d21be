/*
 * Exercises Helper: instance logging into a designer user's cache, word and character scanning,
 * HTML and popup escaping, padding and time text, and the page-sequence cookie for a form.
 */
package com.evvalio.ufs.kernel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

import com.evvalio.ufs.designer.server.DesignerUserCache;
import com.evvalio.ufs.utility.CalendarDate;

class HelperTest {

	@Test
	void aComponentsHelperLogsToItsDesignerUsersLogWithLevels() {
		DesignerUserCache cache = new DesignerUserCache();
		// Messages are filed under the designer user id that the component carries.
		Helper helper = new Helper(new StandaloneUFSComponent(new ServletProxy(cache), "designer1"));
		helper.logError("bad field");
		helper.logInfo("saved");
		helper.logDebug("step 3");
		assertEquals(Arrays.asList("E: bad field", "I: saved", "D: step 3"), cache.getLog("designer1"));

		// with no designer user signed in, nothing reaches the cache
		new Helper(new StandaloneUFSComponent(new ServletProxy(cache), null)).logError("unseen");
		// Still three entries: the helper with no user added none.
		assertEquals(3, cache.getLog("designer1").size());

		// nor when the servlet proxy has no designer user cache
		Helper noCache = new Helper(new StandaloneUFSComponent(new ServletProxy(null), "designer1"));
		// These pass only if logging with a null cache returns without throwing.
		noCache.logInfo("unseen");
		noCache.logDebug("unseen");
	}

	@Test
	void wordAndIdentifierScanning() {
		// A helper with no component is enough for scanning and conversion.
		Helper helper = new Helper(null);
		// Leading spaces are skipped, the word ends at a space, and true upper-cases it.
		assertEquals("FIELD_1", Helper.getNextWord("   field_1 = 2", 0, true));
		// '.' stays inside a word, while '+' ends it.
		assertEquals("a.b", Helper.getNextWord("a.b+c", 0, false));
		assertEquals("", Helper.getNextWord("  ", 0, false));
		assertEquals("x=1", Helper.getNextWordDelimitedBySpace("  x=1 y", 0, false));
		// £ is passed over; the '+' at index 3 is the first delimiter.
		assertEquals(3, helper.findNextDelimeterChar("£ab+c", 0));
		// Skips the '+' and the space to reach 'x' at index 2.
		assertEquals(2, helper.findNextFieldnameChar("+ x", 0));
		// With true, the tab is returned, so only the spaces are skipped in this call.
		assertEquals('\t', helper.getNextNonWhiteSpaceChar("  \tx", 0, true));
		assertEquals("c", helper.getLastWord("a b c"));
	}

	@Test
	void htmlAndPopupConversionsRunInOrder() {
		Helper helper = new Helper(null);
		// The existing &lt; becomes &amp;lt; because '&' is replaced first.
		assertEquals("&lt;a href=&quot;x&quot;&gt;&amp;lt;", helper.convertInputHTMLStream("<a href=\"x\">&lt;"));
		assertEquals("", helper.convertInputHTMLStream(null));
		// Output conversion also turns é into a named entity.
		assertEquals("&lt;b&gt;caf&eacute;", Helper.convertOutputHTMLStream("<b>café"));
		// \r is dropped and \n becomes \\n, so \r\n yields one escaped newline.
		assertEquals("it\\'s a \\\\ \\\"b\\\"\\nc", helper.convertPopupOutputStream("it's a \\ \"b\"\r\nc"));
	}

	@Test
	void paddingTimesAndSubstitution() {
		assertEquals("03", Helper.toLeftPadZeros(3, 2));
		// Input longer than the width keeps its last three characters.
		assertEquals("345", Helper.toLeftPadZeros("12345", 3));
		assertEquals("ab  ", Helper.rightPad("ab", 4));
		// Month 0 of GregorianCalendar is January; hour 7 and minute 5 give the zero-padded 07:05.
		assertEquals("07:05", Helper.getTimehhmm(new CalendarDate(new GregorianCalendar(2026, 0, 1, 7, 5))));
		assertEquals(8, Helper.getTime().length());
		// Only the first match is replaced.
		assertEquals("b-a", Helper.stringSubstitution("a-a", "a", "b"));
		// Both \r\n and a lone \n become one separator each.
		assertEquals("a|b|c", Helper.replaceEndOfLineChars("a\r\nb\nc", "|"));
	}

	@Test
	void pageSequenceCookieNameAndValue() {
		Form form = new Form("my form", 4);
		// The cookie name starts with this thread's session id, so the id is set first.
		FormSession.setFormSessionID("S1");
		// Then come "_pageSeq_", the form's hashCode (Form does not override it) and the
		// URL-encoded id, with its space as '+'.
		assertEquals("S1_pageSeq_" + form.hashCode() + "_my+form", Helper.getPageSequenceCookieName(form));
		// The value is the page sequence number as text.
		assertEquals("4", Helper.getPageSequenceCookieValue(form));
	}
}
