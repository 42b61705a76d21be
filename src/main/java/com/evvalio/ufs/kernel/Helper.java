package com.evvalio.ufs.kernel;

import com.evvalio.common.StringUtil;
import com.evvalio.ufs.designer.server.DesignerUserCache;
import com.evvalio.ufs.utility.CalendarDate;
import com.evvalio.ufs.utility.HttpUtil;

import java.io.Serializable;
import java.sql.Connection;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringEscapeUtils;

public class Helper implements Serializable {
	/**
	 * The setting flags below are read once here, so later property changes do not affect this
	 * instance; the static log methods read them on every call.
	 */
	private StandaloneUFSComponent component;
	private boolean logInfo;
	private boolean logError;
	
	/**
	 * Transient, so the connection is not serialized with the helper.
	 */
	transient Connection con; 
	
	static int connectionCount = 0;
	

/**
 * Constructor for Helper .
 */
public Helper(StandaloneUFSComponent componentIn) {
	super();
	
	component = componentIn;
	logInfo = RWProperties.getLogInfo();
	logError = RWProperties.getLogError();
}
/**
 * Convert the stream to HTML replacing all HTML sensitive
 * characters with their encoded equivalents.
 */
public String convertInputHTMLStream(String value) {
	if (value == null) return "";

	// Conversions run in array order, each over the output of the one before, so reordering the
	// table can change the result.
	for (int i = 0; i < Constants.HTML_INPUT_CONVERSIONS.length; i++) {
		String[] conv = Constants.HTML_INPUT_CONVERSIONS[i];
		value = StringUtil.replaceAll(value, conv[0], conv[1]);
	}
	return value;
}
/**
 * Convert the stream to HTML replacing all HTML sensitive
 * characters with their encoded equivalents.
 */
public static String convertOutputHTMLStream(String value) {
	if (value == null) return "";
  // Escapes with commons-lang escapeHtml rather than the conversion table.
  return StringEscapeUtils.escapeHtml(value);
}


/**
 * Convert the stream using the popup window output conversions.
 */
public String convertPopupOutputStream(String value) {
	if (value == null) return "";

	for (int i = 0; i < Constants.POPUP_WINDOW_OUTPUT_CONVERSIONS.length; i++) {
		String[] conv = Constants.POPUP_WINDOW_OUTPUT_CONVERSIONS[i];
		value = StringUtil.replaceAll(value, conv[0], conv[1]);
	}
	return value;
}

/*
Search for a delimeter char in a sentence.  A delimeter is anything that is not 
a letter or digit and that is not "_", "#", "@", "$", "£", "?", "." or "-".

@param sentence The String to search in.
@param posn The index to start searching from.

@return The index of the next location with a delimeter.  Return -1 is there are
no more delimeters
*/

public int findNextDelimeterChar(String sentence, int posn) {
	// Returns -1 when posn is at or past the end. Uses the same character set as isEndOfWord.
	for (int i = posn; i < sentence.length(); i++) {
		char c = sentence.charAt(i);
		if (!Character.isLetterOrDigit(c) 
				&& "£$@#?_.-".indexOf(c) == -1) {
			return i;	
		}
	}
	
	return -1;
}


/*
Search for a character that may be part of a fieldname  in a sentence.
The accepted characters are letter, digits, "_", "#", "@", "$", "£",
"?", "." and "-".

@param sentence The String to search in.
@param posn The index to start searching from.

@return The index of the next fieldname character.  Return -1 is there are
no more fieldname characters
*/

public int findNextFieldnameChar(String sentence, int posn) {
	for (int i = posn; i < sentence.length(); i++) {
		char c = sentence.charAt(i);
		if (Character.isLetterOrDigit(c)
				|| "£$@#?_.-".indexOf(c) != -1) {
			return i;	
		}
	}
	
	return -1;
}
/*
Return the next word in a sentence upto but not including the next end of the word.
This may contain white spaces at the start which are ignored

@param sentence The String to search in.
@param i The index to start searching from.
@param upperCase Return the word in upper case if true.
@return The next word, or an empty string if there is none.
*/
public static String getNextWord(
String sentence, int i, boolean upperCase) {

	String word = "";

	for (;;) {
		if (i >= sentence.length()) break;
		char ch = sentence.charAt(i);
		if (ch == ' ') {
			// Leading spaces are skipped while word is still the initial literal; once a character
			// is appended it is a new object, so the next space ends the word.
			if (word != "") break;
		} else if (isEndOfWord(ch) ) break;
		else {
			word = word + ch;
		}
		i++;
	}

	if (upperCase) return word.toUpperCase();
	else return word;
}
/*
Return the next word ending in a space in a sentence upto but 
not including the next end of the word.
This may contain white spaces at the start which are ignored

@param sentence The String to search in.
@param i The index to start searching from.
@param upperCase Return the word in upper case if true.
@return The next space delimited word.
*/
public static String getNextWordDelimitedBySpace(
String sentence, int i, boolean upperCase) {
	// trim drops all leading control characters as well as spaces, but the cut below is at a space
	// only, so an embedded tab stays in the word.
	String s = sentence.substring(i).trim();
	int i1 = s.indexOf(' ');
	if (i1 != -1) {
		s = s.substring(0,i1);
	}
	if (upperCase) {
		return s.toUpperCase();
	}
	return s;
}
/*
Return the next non-whitespace character. 

@param sentence The String to search in.
@param i The index to start searching from.
@param upperCase Return the character in upper case if true.
@return The next non-space character, or a space if there is none.
*/
public char getNextNonWhiteSpaceChar(String sentence, int i, boolean upperCase) {

	char ch = ' ';
	
	for (;;) {
		if (i >= sentence.length()) break;
		ch = sentence.charAt(i++);
		// Only ' ' is skipped; a tab or newline is returned as found. A space is returned when
		// nothing else remains.
		if (ch != ' ') break;
	}

	if (upperCase) return Character.toUpperCase(ch);
	else return ch;
}
/*
Return the next word that could form an identifier in a sentence as per
getNextWord but upto but not including the next end of the word.
This may contain white spaces at the start which are ignored.

@param sentence The String to search in.
@param i The index to start searching from.
@param upperCase Return the word in upper case if true.
@return The next identifier, or an empty string if there is none.
*/
public String getNextIdentifier(
String sentence, int i, boolean upperCase) {

	return getNextWord(sentence, i, upperCase);
}
/**
 * Returns the time in hh:mm:ss format
 */
public static String getTime() {
	Calendar cal = Calendar.getInstance();
	String hour = String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
	String min = String.valueOf(cal.get(Calendar.MINUTE));
	String sec = String.valueOf(cal.get(Calendar.SECOND));
	// Prefixing "0" and keeping the last two characters pads to two digits: 7 gives "07", 13 gives
	// "013" then "13".
	hour = "0" + hour;
	min = "0" + min;
	sec = "0" + sec;
	hour = hour.substring(hour.length()-2);
	min = min.substring(min.length()-2);
	sec = sec.substring(sec.length()-2);
	return (hour + ":" + min + ":" + sec);
}


/**
 * Returns the time in hh:mm format
 */
public static String getTimehhmm(CalendarDate date) {
	String hour = String.valueOf(date.hour());
	String minute = String.valueOf(date.minute());
	hour = "0" + hour;
	minute = "0" + minute;
	hour = hour.substring(hour.length()-2);
	minute = minute.substring(minute.length()-2);
	return hour + ':' + minute;
}


/**
 * Returns true if the character ends a word.
 * @return boolean
 */
public static boolean isEndOfWord(char c) {
	if (!Character.isLetterOrDigit(c) 
		&& "£$@#?_.-".indexOf(c) == -1) 
		return true;
	return false;
}
/**
 * Logs a message with the current date and time.
 * @param message java.lang.String
 */
public static void log(String message) {
	Date date = new Date();
	// The first 19 characters of Date.toString hold the weekday, month, day of month and time,
	// leaving out the zone and year.
	String now = date.toString().substring(0, 19);
	writeToLog(now, message);
}
/**
 * Logs a message at the highest priority for a designer abort
 */
public static void logAbort(String message) {
	writeToLog("Abort", message);
}


	/**
	 * Logs a message with the current date and time at the `Error'
	 * level.
	 */

	public static void logDesignerError(String message) {
		if (RWProperties.getLogError()) {
			Date date = new Date();
			String now = date.toString().substring(0, 19);
			writeToLog(now + ": Error ", message);
		}
	}


	/**
	 * Writes a message to the Audit (or activity) log.
	 */

	public static void logAudit(String message) {
		Date date = new Date();
		String now = date.toString().substring(0, 19);
		writeToAuditLog(now, message);
	}


	/**
	 * Logs a message with the current date and time at the `Info'
	 * level.
	 */

	public static void logDesignerInfo(String message) {
		if (RWProperties.getLogInfo()) {
			Date date = new Date();
			String now = date.toString().substring(0, 19);
			writeToLog(now + ": Info ", message);
		}
	}


/**
 * Logs a message with the current date and time at the `Error'
 * level.
 */
public void logError(String message) {
	logError(message, true, true);
}
/**
 * Logs a message with the current date and time at the `Error'
 * level.
 */
public void logError(String message, boolean toSystemLog, boolean toUserLog) {
	// Goes to the system log only when error logging was enabled at construction, and to the
	// designer log only when a designer user is set.
	if (toSystemLog && logError) {
		Date date = new Date();
		String now = date.toString().substring(0, 19);
		writeToLog(now + ": Error ", message);
	}

	if (toUserLog && component.getDesignerUserId() != null) {
		DesignerUserCache duc = component.getServletProxy().getDesignerUserCache();
		if (duc != null) { component.getServletProxy()
			.getDesignerUserCache()
			.writeToLog(component.getDesignerUserId(), message, 'E'); }
	}
}
/**
 * Logs a message with the current date and time at the `Info'
 * level.
 */
public void logInfo(String message) {
	if (logInfo) {
		Date date = new Date();
		String now = date.toString().substring(0, 19);
		writeToLog(now + ": Info ", message);
	}

	if (component.getDesignerUserId() != null && component.getServletProxy().getDesignerUserCache() != null) {
		component.getServletProxy()
			.getDesignerUserCache()
			.writeToLog(component.getDesignerUserId(), message, 'I');
	}
}
/**
 * Logs a message with the current date and time at the `Debug'
 * level.
 */
public void logDebug(String message) {
	// Debug messages are always written to the system log; no setting gates them here.
	Date date = new Date();
	String now = date.toString().substring(0, 19);
	writeToLog(now + ": Debug ", message);

	if (component.getDesignerUserId() != null && component.getServletProxy().getDesignerUserCache() != null) {
		component.getServletProxy()
			.getDesignerUserCache()
			.writeToLog(component.getDesignerUserId(), message, 'D');
	}
}
/**
 * Replace all carriage control characters with another string
 */
public static String replaceEndOfLineChars(String string, String replaceWith) {
	String stringCopy = new String(string);
	// "\r\n" is tried before the single characters, so a CRLF pair is replaced once, not twice.
	Pattern CRLF = Pattern.compile("(\r\n|\r|\n|\n\r)");
	Matcher m = CRLF.matcher(stringCopy);
	if (m.find()) {
		stringCopy = m.replaceAll(replaceWith);
	}
	return stringCopy;
}
/**
 *
 * Right pads a String with spaces.
 */
public static String rightPad(String inString, int newLength) {
	StringBuffer padded = new StringBuffer(inString);
	// Never truncates; a shorter newLength returns the input unchanged.
	for (int i = inString.length(); i < newLength; i++) padded.append(" ");
	return padded.toString();
}
/**
 *
 * Replaces a single string.
 * Note: does not use recursion so that if the replacement string
 * contains the find string, infinite loop is averted.
 */
public static String stringSubstitution(String inString, String findString, String replaceString) {
	// Only the first occurrence is replaced: ("a-a", "a", "b") gives "b-a".
	int start = inString.indexOf(findString);
	if (start == -1) {
		return inString;
	}
	int end = start + findString.length();
	return new StringBuffer(inString).replace(start, end, replaceString).toString();
}
	public static void writeToLog(String type, String message) {
		LogWriter.writeToLog(type + ": " + message);
	}


/**
*
* Write a message to the audit log file.
*
* @param type Message priority flag.
* @param message Actual error text.
* @return <none>.
* @exception <none>.
*
*/
public static void writeToAuditLog(String type, String message) {
	AuditLogWriter.writeToLog(type + ": " + message);
}
  
/**
 * Returns a consistent value for the name of a cookie for a form
 */
public static String getPageSequenceCookieName(Form form) {
  // Use Session ID plus hashcode and ID of form
  String encoding = Helper.getAppServerURLParameterEncoding() ;
  // The name combines the form session ID, the form's hashCode and its ID, URL-encoded with the
  // file.encoding charset.
  return HttpUtil.encode(FormSession.getFormSessionID() + "_pageSeq_" + form.hashCode() + '_' + form.getId(),
                         encoding ) ;
}


/**
 * Returns a consistent value for the value of a cookie for a form
 */
public static String getPageSequenceCookieValue(Form form) {
  return Integer.toString(form.getPageSeq());
}


/**
 * Left pad a numeric value with zeros.
 *
 * ie. toLeftPadZeros(3, 2) returns "03"
 */
public static String toLeftPadZeros(int i, int len) {
  String s = Integer.toString(i);
  return toLeftPadZeros(s, len);
}


/**
 * Left pad a numeric string with zeros.  Longer strings are cut
 * down to their last len characters.
 *
 * ie. toLeftPadZeros("3", 2) returns "03"
 */
public static String toLeftPadZeros(String s, int len) {
  if (s.length() > len) {
    // Keeps the last len characters: ("12345", 3) gives "345".
    return s.substring(s.length() - len);
  }
  if (s.length() < len) {
    StringBuffer str = new StringBuffer();
    for (int j = 0; j < len - s.length(); j++) {
      str.append("0");
    }
    return str.toString() + s;
  }
  return s;
}

/**
 * @param   text  a line of text.
 * @return  The last word in a line of text.
 */
public String getLastWord(String text) {
  StringTokenizer st = new StringTokenizer(text);
  String word = null;
  while(st.hasMoreTokens()) word = st.nextToken();
  return word;
}

/**
 * Solely used to get the encoding that will be applied to a URL parameter value
 */
public static String getAppServerURLParameterEncoding() {
  return System.getProperty("file.encoding") ;
}
}
