package com.evvalio.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collection;

/**
 * String utilities.
 */

public class StringUtil {

    /**
     * Falls back to "\n" when the line.separator property is not set.
     */
    public final static String lineSeparator =
        System.getProperty("line.separator", "\n");
    
    /**
     * Determines if an Object is a String.
     */

    public static boolean isObjectAString(Object object, boolean allowNull,
                                          boolean allowZeroLength)
    {
        // A null is accepted or rejected only by allowNull; the other checks never see it.
        if (object == null) {
            return allowNull;
        }
        if (!(object instanceof String)) {
            return false;
        }
        // An empty String fails only when allowZeroLength is false.
        if (!allowZeroLength && ((String) object).length() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Determines if a String is null or has length zero.
     * @param string The String to query
     * @return true if string is null or has length 0, false otherwise
     */
    public static boolean isStringNullOrEmpty(String string) {
    	if (string == null || string.length() == 0) {
    		return true;
    	} else {
    		return false;
    	}
    }
    
    /**
     * Returns true if the strings are equal.
     */

    public static boolean areStringsEqual(String one,String two)
    {
        return areStringsEqual(one,two,false);
    }

    /**
     * Like String.equals but optionally ignores case.  Nulls are equal to
     * other nulls, but not to empty strings.
     * @param one First String.
     * @param two Second String.
     * @param ignoreCase Ignore case sensitivity if true.
     */

    public static boolean areStringsEqual(String one,
                                          String two,
                                          boolean ignoreCase)
    {
        if (one == null && two == null) {
            return true;
        }
        if (one == null || two == null) {
            return false;
        }
        if (ignoreCase) {
            return one.equalsIgnoreCase(two);
        }
        return one.equals(two);
    }        

    /**
     * Like String.compareTo but optionally ignores case.  Nulls are "less
     * than" other strings, including empty strings.
     * @param one First String.
     * @param two Second String.
     * @param ignoreCase Ignore case sensitivity if true.
     * @return -1 if one is less than two, 0 if one = two, and 1 if one is
     *    greater than two.
     */

    public static int compareStrings(String one,
                                     String two,
                                     boolean ignoreCase)
    {
        // The reference check covers two nulls as well as the same instance, so the null checks
        // below see at most one null.
        if (one == two) {
            return 0;
        }
        if (one == null) {
            return -1;
        }
        if (two == null) {
            return 1;
        }
        // Both are non-null here; only the sign of the result orders them, and it need not be
        // exactly -1 or 1.
        if (ignoreCase) {
            return one.compareToIgnoreCase(two);
        }
        return one.compareTo(two);
    }

    /**
     * Integer.parseInt rejects null with NumberFormatException, so null yields false.
     */
    public static boolean isStringAnInteger(String value) {
        try {
            Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    /**
     * Double.parseDouble ignores surrounding whitespace and accepts forms such as "1e3", "NaN" and
     * "Infinity".
     */
    public static boolean isStringADouble(String value) {
        // As in isStringAnInteger, null is not a number.
        if (value == null) {
            return false;
        }
        try {
            Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    /**
     * Holds "true" and "false" as produced by Boolean.toString.
     */
    private static String[] booleanStrings = {Boolean.TRUE.toString(), Boolean.FALSE.toString()};

    public static boolean isStringABoolean(String value) {
        return StringArrayUtil.stringArrayContains(booleanStrings, value, true);
    }


    public static String trimCharRight(String value, char toRemove) {
        int i;
        // Stops at index 0, so the first character is never removed: "xxx" trimmed of 'x' gives
        // "x", and "ab00" trimmed of '0' stops at 1.
        for (i = value.length() - 1; i > 0 && value.charAt(i) == toRemove; i--);
        // Nothing was trimmed, which includes the empty string, where i starts and stays at -1.
        if (i == value.length() - 1) {
            return value;
        }
        // For "ab00", i is 1, so the result is substring(0, 2) = "ab".
        return value.substring(0, i + 1);
    }


    /**
     * Non-regex replacement method.  Given an input strings, a substitution
     * string and an array of substitution values, this method returns a new
     * string with all occurrences of the substitution string replaced with
     * the values in the array.  A substitution string followed by a number n
     * is replaced with the nth value; otherwise the next unused value in
     * order is taken.  If the values array runs out of substitution strings,
     * the remaining occurences of the substition string will not be replaced,
     * i.e., will remain in the resulting output.
     *
     * For example, substituteVariables("I %2 taking %1.", "%", ["driving", "am"])
     * will produce the string "I am taking driving.".
     * 
     * @param aInput The string to substitute into.
     * @param substitutionString The string to replace.
     * @param args The string replacing substitutionString values.
     * @return The new string with all substitutions made.
     */

    public static String substituteVariables(String aInput, String substitutionString,
    		Object[] args) 
    {
    	// Returns the input unchanged when there is nothing to substitute into, no values, or no
    	// marker.
    	if (isStringNullOrEmpty(aInput) || 
    			CollectionUtil.isEmptyOrNull(args) ||
    			aInput.indexOf(substitutionString) == -1) 
    	{
    		return aInput;
    	}
    	StringBuffer result = new StringBuffer();
    	int index = 0;
    	int newIndex = 0;
    	// One-based counter for markers without a usable number; explicit numbers never advance
    	// it, so "%1 %" with ["a","b"] gives "a a".
    	int nextArgIndex = 1;
    	while (newIndex >= 0) {
    		newIndex = aInput.indexOf(substitutionString, index);
    		if (newIndex >= 0) {
    			result.append(aInput.substring(index, newIndex));
    			int intStart = newIndex + substitutionString.length();
    			int intEnd = intStart;
    			// Collects the run of digits right after the marker; "%12" reads 12.
    			while (intEnd < aInput.length() && Character.isDigit(aInput.charAt(intEnd))) {
    				intEnd++;
    			}
    			// -1 means no digits followed. A digit run beyond int range throws
    			// NumberFormatException.
    			int validInt = intEnd == intStart ? -1 : new Integer(aInput.substring(intStart, intEnd)).intValue();
    			if (!CollectionUtil.isValidIndex(args, validInt - 1)) {
    				// The number did not give a usable value, so the next value in order is used
    				// and the digits stay in the output as text.
    				validInt = nextArgIndex++;
    				intEnd = intStart;
    			}
    			if (CollectionUtil.isValidIndex(args, validInt - 1)) {
    				result.append((args[validInt - 1] == null) ? "" : args[validInt - 1].toString());
        			index = intEnd;
    			} else {
        			// Out of values: the marker is copied unchanged and scanning resumes just
        			// after it.
        			result.append(substitutionString);
        			index = intStart;
    			}
    		}
    	}
    	// Appends the text after the last marker.
    	result.append(aInput.substring(index));
    	return result.toString();
    }


    /**
     * Non-regex replacement method.  Given an input string, a pattern to
     * match, and a replacement, this method returns a new string with
     * all matched patterns changed into a specific replacement string.
     *
     * @param aInput The string to replace.
     * @param aOldPattern The text to replace.
     * @param aNewPattern The replacement text. 
     */

    public static String replaceAll(String aInput, String aOldPattern, String aNewPattern) {
        return replace(aInput, aOldPattern, aNewPattern, -1);
    }


    /**
     * Same as above except that the replace stops after <b>maxReplace</b>
     * substitions of <b>aOldPattern</b> for <b>aNewPattern</b>.  If
     * <b>maxReplace</b> is -1, does a replacement of all occurences.
     */

    public static String replace(String aInput,
                                 String aOldPattern,
                                 String aNewPattern,
                                 int maxReplace)
    {
        // If there are no occurrences, no substitutions are needed.
        if (aInput.indexOf(aOldPattern) == -1 || maxReplace == 0) {
            // A maxReplace of 0 returns the input before the empty-pattern check.
            return aInput;
        }
        // indexOf always finds an empty pattern, so it reaches here whenever maxReplace is not 0;
        // the loop below could not advance past it.
        if (aOldPattern.equals("")) {
            throw new IllegalArgumentException("Old pattern must have content.");
        }
        // If unlimited replacements, set high to simplify algorithm.
        if (maxReplace < 0) {
            // Any negative maxReplace means unlimited.
            maxReplace = Integer.MAX_VALUE;
        }
        
        // Process until no occurences left.
        
        StringBuffer result = new StringBuffer();
        int startIdx = 0;
        int idxOld = 0;
        int replaceCount = 0;
        while ((idxOld = aInput.indexOf(aOldPattern, startIdx)) >= 0 &&
                replaceCount < maxReplace)
        {
            result.append(aInput.substring(startIdx, idxOld));
            result.append(aNewPattern);
            // Scanning resumes past the matched text, so matches never overlap and inserted text
            // is never rescanned: "aaa" with "aa" -> "b" gives "ba".
            startIdx = idxOld + aOldPattern.length();
            replaceCount++;
        }
        result.append(aInput.substring(startIdx));
        return result.toString();
    }


    /**
     * Replace characters within a certain range with a new string. Replaces
     * characters between <code>startChar</code> and <code>endChar</code> with
     * <code>newChar</code>.
     * @param string the string to replace the chars within
     * @param oldChar the char to replace
     * @param newChar the new char to replace oldChar with
     * @param startChar the char after which to consider for replacement
     * @param endChar the char that ends the range of chars to consider
     * @return the resulting string
     */
    
    public static String replaceInside(String string, char oldChar, char newChar,
                                       char startChar, char endChar)
    {
        StringBuffer buffer = new StringBuffer(string);
        boolean isInside = false;
        for (int i = 0, length = buffer.length(); i < length; i++) {
            char ic = buffer.charAt(i);
            // startChar is tested first, so when it equals endChar every character after the first
            // occurrence counts as inside.
            if (ic == startChar) {
                isInside = true;
            } else if (ic == endChar) {
                isInside = false;
            }
            // The start character itself is replaced if it equals oldChar; the end character never
            // is. replaceInside("a b (c d) e", ' ', '_', '(', ')') gives "a b (c_d) e".
            if (isInside && ic == oldChar) {
                buffer.setCharAt(i, newChar);
            }
        } // end for i
        return buffer.toString();
    }

 
    /**
     * A case-insensitive version of String.indexOf().
     * @return The offset of toFind within str, -1 otherwise.
     */

    public static int indexOfIgnoreCase(String str,String toFind,int fromIndex) {
        // The offset is into the upper-cased copy in the default locale; it matches str only while
        // upper-casing keeps the length.
        return str.toUpperCase().indexOf(toFind.toUpperCase(),fromIndex);
    }

    /**
     * A case-insensitive version of String.indexOf().
     * @return The offset of toFind within str, -1 otherwise.
     */

    public static int indexOfIgnoreCase(String str,String toFind) {
        return indexOfIgnoreCase(str, toFind, 0);
    }

    /**
     * Finds the nth index of a string, where the string to locate must have
     * repeated for a the number of occurrences specified.
     */

    public static int occurrence(String str, String toFind, int occurrence) {
        int index = -1;
        // An occurrence of 0 or less returns -1.
        for (int i = 0; i < occurrence; i++) {
            // Searching from one past the last hit counts overlapping matches: occurrence("aaa",
            // "aa", 2) returns 1.
            index = str.indexOf(toFind, index + 1);
            if (index == -1) {
                return -1;
            }
        }
        return index;
    }


    /**
     * @return <code>true</code> if the string begins with the prefix,
     * <code>false</code> otherwise.  If the string IS the prefix, this
     * method returns <code>true</code>.
     */

    public static boolean beginsWith(String str, String prefix) {
        // An empty prefix is found at 0, so it always returns true.
        if (str.indexOf(prefix) == 0) {
            return true;
        }
        return false;
    }


    /**
     * @return <code>txt</code> after replacing the first letter with the
     * uppercase equivalent.
     */

    public static String makeFirstLetterUpperCase(String txt) {
        // txt must be non-empty; charAt(0) throws otherwise.
        return Character.toUpperCase(txt.charAt(0)) + txt.substring(1);
    }


/**
 * Utility method that returns a Java String from an input stream.  This
 * method appends the contents of <b>in</b> to a StringBuffer and returns
 * a String containing all the characters in <b>in</b>.  An IOException
 * raised while reading <b>in</b> is passed on to the caller.
 *
 * @param in the input stream to translate to a String.
 */
	
    public static String fromInputStream(InputStream in)
    throws IOException
    {
        StringBuffer out = new StringBuffer();
        InputStreamReader reader = new InputStreamReader(in);
        char[] b = new char[4096];
        for (int n; (n = reader.read(b)) != -1;) {
            // Bytes are decoded with the platform default charset, across reads, so a character
            // split between two reads stays whole. The stream is not closed here.
            out.append(b, 0, n);
        }
        return out.toString();
    }
	
    public static String makeUniqueName(Collection existingNames, String newName) {
    	String trialName = newName;
    	int n = 1;
    	// The unchanged name is tried first, then "name.1", "name.2" and so on: with "a" and "a.1"
    	// taken, the result is "a.2".
    	while (existingNames.contains(trialName)) {
        	trialName = newName + '.' + n;
            n++;
        }
    	return trialName;
    }
	
    /**
     * Adds a number of the format parentName(x) to the supplied name, where x is a
     * number such that the resulting name does not exist in the supplied array.
     */

    public static String makeUniqueName(String name, String[] others, boolean ignoreCase) {
    	return makeUniqueName(name, others, ignoreCase, "{0}({1})");
    }
	
    /**
     * Adds a number of the format specified by "pattern" to the supplied name,
     * where x is a
     * number such that the resulting name does not exist in the supplied array.
     * The format should substitute the name with {0} and the incrementor with {1}.
     */
	
    public static String makeUniqueName(String name, String[] existingNames, boolean ignoreCase, String pattern) {
        if (StringArrayUtil.findString(existingNames, name, ignoreCase) == -1) {
            return name;
        }
        // substitute name and number.
        int namePart = pattern.indexOf("{0}");
        // The pattern must contain both "{0}" and "{1}"; otherwise a -1 offset makes the
        // substrings below throw.
        int numberPart = pattern.indexOf("{1}");
        boolean nameFirst = namePart < numberPart;
        int onePart = nameFirst ? namePart : numberPart;
        int twoPart = nameFirst ? numberPart : namePart;
        String prefix = pattern.substring(0, onePart);
        // 3 is the length of "{0}" and "{1}".
        String infix = pattern.substring(onePart + 3, twoPart);
        String suffix = pattern.substring(twoPart + 3);
        // Numbering starts at 2: with "Form" and "Form(2)" taken, the default pattern gives
        // "Form(3)".
        int index = 2;
        String newName = name;
        while (StringArrayUtil.findString(existingNames, newName, ignoreCase) != -1) {
        	if (nameFirst) {
                newName = prefix + name + infix + index++ + suffix;
        	} else {
                newName = prefix + index++ + infix + name + suffix;
        	}
        }
        return newName;
    }
	
	
    /**
     * Pads out the <code>src</code> right hand side with the
     * <code>padding</code> character until the length of the
     * source is the <code>length</code> length.
     */
    public static String padOutRight(String src, char padding, int length) {
        // Never truncates; a length at or below the current length returns src unchanged.
        if (src.length() >= length) {
            return src;
        } else {
    		return src + makeNewString(padding, length - src.length());
    	}
    }
	
    /**
     * Pads out the <code>src</code> left hand side with the
     * <code>padding</code> character until the length of the
     * source is the <code>length</code> length.
     */
    public static String padOutLeft(String src, char padding, int length) {
        if (src.length() >= length) {
            return src;
        } else {
        	return makeNewString(padding, length - src.length()) + src;
        }
    }
	
    /**
     * Constructs and returns a new string length <code>length</code>
     * populated with the <code>ch</code> character.
     */
    public static String makeNewString(char ch, int length) {
    	// A negative length throws NegativeArraySizeException.
    	char[] chars = new char[length];
    	for (int i = 0; i < chars.length; i++) {
    		chars[i] = ch;
    	}
    	return new String(chars);
    }

    /**
     * Returns true if the input is composed of nothing
     * but whitespace.
     */
    
    public static boolean isWhitespace(String txt) {
        // The empty string matches. Without flags \s covers only ASCII whitespace.
        return txt.matches("\\s*");
    }

    /**
     * Returns the Stack Trace as a String.
     */
    
    public static String stack2String(Throwable e) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        return sw.toString();
    }

    /**
     * Returns the limited Stack Trace, of no more than 'lines', as a String.
     */
    
    public static String stack2String(Throwable e, int lines) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        pw.println(e);
        StackTraceElement[] trace = e.getStackTrace();
        // The exception's own line counts toward the limit, so at most lines - 1 frames follow it;
        // lines of 1 or less gives only that line. Causes are not printed.
        for (int i = 0; i < trace.length && i < lines - 1; i++) {
            pw.println("\tat " + trace[i]);
        }
        return sw.toString();
    }
}
