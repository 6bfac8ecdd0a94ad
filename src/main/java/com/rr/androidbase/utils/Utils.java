package com.rr.androidbase.utils;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.Blob;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class Utils {

	private static Utils me;

	public static Utils me() {
		// Lazily creates one shared instance. The JSON methods are instance methods and are
		// reached through it.
		synchronized (Utils.class) {
			if (me == null)
				me = new Utils();
		}
		return me;
	}

	/**
	 * Trims the input and then removes repeated occurrences of the given
	 * delimiter from both ends.
	 */
	public static String trim(String input, String delimiter) {
		String result;
		if (input == null) {
			result = null;
		} else {
			result = input.trim();
			// An empty delimiter would never advance the loops below, so the trimmed text is
			// returned as it is.
			if (delimiter.length() == 0)
				return result;
			int startIndex = 0;
			int endIndex = result.length();
			int di = delimiter.length();
			// Strips whole copies of the delimiter from the left, e.g. trim(" ,,a,b, ", ",") gives
			// "a,b".
			while (startIndex + di <= endIndex) {
				String s = result.substring(startIndex, startIndex + di);
				if (s.equals(delimiter))
					startIndex += di;
				else
					break;
			}
			// The same bound stops the right-hand scan from crossing the left one, so "," alone
			// trims to "".
			while (startIndex + di <= endIndex) {
				String s = result.substring(endIndex - di, endIndex);
				if (s.equals(delimiter))
					endIndex -= di;
				else
					break;
			}
			result = result.substring(startIndex, endIndex);
		}
		return result;
	}

	public static String convertddMMyyyyToyyyyMMdd(String input) {
		// Reorders dd-MM-yyyy text to yyyy-MM-dd by swapping the hyphen-separated fields. Fewer
		// than three fields throws ArrayIndexOutOfBoundsException.
		String[] inputSplit = input.split("-");
		return concatenate(inputSplit[2], "-", inputSplit[1], "-",
				inputSplit[0]);
	}

	/**
	 * Checks if a String is null or Empty
	 * 
	 * @param a
	 * @return
	 */
	public static boolean isStringNullOrEmpty(String a) {
		// Whitespace-only text counts as empty, but the text "null" does not.
		return (a == null || a.equals("") || a.trim().equals(""));
	}

	public static boolean hasText(String a) {
		return !isStringNullOrEmpty(a);
	}

	public static long dateDifferenceInDays(Date currentDate, Date updateDate) {
		// Truncates toward zero, so 36 hours give 1, and a later updateDate gives a negative
		// count.
		long currentDateMilliSec = currentDate.getTime();
		long updateDateMilliSec = updateDate.getTime();
		// A milli second is 1 by thousands of a second. A day has 24 * 60 *60
		// seconds.
		// so a day has 24 * 60 * 60 * 1000 milli seconds
		return (currentDateMilliSec - updateDateMilliSec)
				/ (24 * 60 * 60 * 1000);
	}

	public static boolean checkValidIntegerValue(Integer a) {
		// Zero counts as invalid here, while returnValidIntValue keeps it.
		if (a != null && a > 0) {
			return true;
		}
		return false;
	}

	public static int returnValidIntValue(Integer value) {
		if (value != null && value >= 0) {
			return value;
		}
		return 0;
	}

	public static byte[] returnValidByteValue(byte[] b) {
		if (b == null || b.length < 0) {
			return null;
		}
		return b;
	}

	public static double returnValidDoubleValue(Double d) {
		if (d != null && d >= 0) {
			return d;
		}
		return 0.0d;
	}

	public static boolean returnValidBooleanValue(Boolean bool) {
		if (bool != null) {
			return bool;
		}
		return false;
	}

	public static String returnValidStringValue(String str) {
		// Blank text becomes "". Other text is returned untrimmed.
		if (isStringNullOrEmpty(str)) {
			return "";
		} else {
			return str;
		}
	}

	public static String hyphanate(String cat) {
		// Dashes become underscores before spaces become dashes, so original dashes stay distinct.
		// deHyphanate undoes this in reverse order. Text that already held '_' or '~' does not
		// round trip.
		return hasText(cat) ? cat.replace("-", "_").replace(" ", "-")
				.replace("&", "~") : cat;
	}

	public static String deHyphanate(String cat) {
		return hasText(cat) ? cat.replace("-", " ").replace("_", "-")
				.replace("~", "&") : cat;
	}

	/**
	 * Removes markup tags, "&nbsp" and ";" from the input and replaces double
	 * quotes with single quotes.
	 */
	public static String stripTags(String input) {
		if (hasText(input)) {
			input = input.replaceAll("&nbsp", "");
			input = input.replaceAll(";", "");
			input = input.replaceAll("\"", "'");
			StringBuffer inputBuffer = new StringBuffer(input);
			int startIndex = 0;
			int endIndex = -1;
			// Each removal restarts the scan from 0. A '<' with no later '>' ends the loop, and
			// the rest of the text is kept.
			do {
				startIndex = inputBuffer.indexOf("<", startIndex);
				if (startIndex != -1) {
					endIndex = inputBuffer.indexOf(">", startIndex);
					if (endIndex != -1) {
						inputBuffer.delete(startIndex, endIndex + 1);
						startIndex = 0;
					}
				}

			} while (startIndex != -1 && endIndex != -1);

			return inputBuffer.toString();
		}
		// Blank or null input yields null, not the input.
		return null;
	}

	public static int indexOf(String[] arr, String k) {
		// Returns arr.length rather than -1 when k is absent. A null element throws.
		int ct = 0;
		for (String s : arr) {
			if (s.equals(k))
				break;
			ct++;
		}
		return ct;
	}

	public static long r;

	/**
	 * Square feet per one of each unit. Keys are matched exactly after trimming, so case and
	 * spacing must agree.
	 */
	static Map<String, Double> unitToSqft = new HashMap<>();
	static {
		unitToSqft.put("Sq Mt", 10.764);
		unitToSqft.put("Acres", 43561.0);
		unitToSqft.put("Bigha I", 17424.0);
		unitToSqft.put("Bigha II", 27225.0);
		unitToSqft.put("Kottah (B)", 720.0);
		unitToSqft.put("Marla", 5399.0);
		unitToSqft.put("Cents", 435.54);
		unitToSqft.put("Perch", 272.3);
		unitToSqft.put("Guntha", 1089.0);
		unitToSqft.put("Area", 1076.0);
		unitToSqft.put("Chataks", 450.0);
		unitToSqft.put("Rood", 10892.0);
		unitToSqft.put("Aankadam", 71.99);
		unitToSqft.put("Grounds", 2400.0);
		unitToSqft.put("Kanal", 107984.4);
		unitToSqft.put("Hectares", 107637.80);
		unitToSqft.put("Biswa I", 348480.0);
		unitToSqft.put("Biswa II", 544500.0);
		unitToSqft.put("Sq Yards", 9.0);

	}

	public static String reverse(String toReverse) {
		StringBuffer b = new StringBuffer();
		for (int i = toReverse.length() - 1; i >= 0; i--)
			b.append(toReverse.charAt(i));
		return b.toString();
	}

	public static String getGetter(String str) {
		// Prefixes "get" to the name with its first letter raised, e.g. "name" gives "getName". A
		// null name throws.
		StringBuffer bfr = new StringBuffer();
		bfr.append("get");
		bfr.append(firstToUpper(str).trim());
		return bfr.toString();
	}

	public static String getSetter(String str) {
		StringBuffer bfr = new StringBuffer();
		bfr.append("set");
		bfr.append(firstToUpper(str).trim());
		return bfr.toString();
	}

	public static String firstToLower(String toCorrect) {
		if (toCorrect == null)
			return null;
		// Works per space-separated word, and runs of spaces collapse to one, e.g. "Ab  Cd" gives
		// "ab cd".
		StringTokenizer st = new StringTokenizer(toCorrect, " ");
		StringBuffer bfr = new StringBuffer();
		while (st.hasMoreTokens()) {
			String s = st.nextToken();
			String t = String.valueOf(s.charAt(0));
			bfr.append(t.toLowerCase());
			bfr.append(s.substring(1));
			bfr.append(" ");
		}
		return bfr.toString().trim();
	}

	public static String firstToUpper(String toCorrect) {
		if (toCorrect == null)
			return null;
		StringTokenizer st = new StringTokenizer(toCorrect, " ");
		StringBuffer bfr = new StringBuffer();
		while (st.hasMoreTokens()) {
			String s = st.nextToken();
			String t = String.valueOf(s.charAt(0));
			bfr.append(t.toUpperCase());
			bfr.append(s.substring(1));
			bfr.append(" ");
		}
		return bfr.toString().trim();
	}

	/**
	 * Indexed by value. The leading spaces let each word be appended straight after "Rupees" or
	 * the previous word.
	 */
	public static String[] unitdo = { "", " One", " Two", " Three", " Four",
			" Five", " Six", " Seven", " Eight", " Nine", " Ten", " Eleven",
			" Twelve", " Thirteen", " Fourteen", " Fifteen", " Sixteen",
			" Seventeen", " Eighteen", " Nineteen" };
	public static String[] tens = { "", "Ten", " Twenty", " Thirty", " Forty",
			" Fifty", " Sixty", " Seventy", " Eighty", " Ninety" };
	public static String[] digit = { "", " Hundred", " Thousand", " Lakh",
			" Crore" };
	public static String[] currArr = { "Thousand !", "Lakhs !", "Crores !",
			"Crores !", "Crores !" };

	/**
	 * Counts decimal digits, and zero or negatives give 0. The static field r is left holding the
	 * most significant digit.
	 */
	public static int numberCount(long num) {
		int cnt = 0;
		while (num > 0) {
			r = num % 10;
			num = num / 10;
			cnt++;
		}
		return cnt;
	}

	/**
	 * Spells 0 to 99, and 0 gives "". Values above 19 combine a tens word with a units word, e.g.
	 * 45 gives " Forty Five". tens[1] is never read here because 10 to 19 come from unitdo.
	 */
	public static String twonum(int numq) {
		StringBuilder ltr = new StringBuilder();
		int nq = numq / 10;
		int numr = numq % 10;
		if (numq > 19) {
			ltr.append(tens[nq]).append(unitdo[numr]);
		} else
			ltr.append(unitdo[numq]);
		return ltr.toString();
	}

	/**
	 * Spells 100 to 999, e.g. 305 gives " Three Hundred and Five" and 300 gives " Three Hundred".
	 */
	public static String threenum(int numq) {
		StringBuilder ltr = new StringBuilder();
		int nq = numq / 100;
		int numr = numq % 100;
		if (numr == 0)
			ltr.append(unitdo[nq]).append(digit[1]);
		else
			ltr.append(unitdo[nq]).append(digit[1]).append(" and")
					.append(twonum(numr));
		return ltr.toString();
	}

	public static String convertString(String str) {
		// parseDouble throws on non-numeric text, so the NaN branch is reached only for text like
		// "NaN".
		double d = Double.parseDouble(str);
		if (Double.isNaN(d))
			return "Not A Number";
		return convertDouble(d);
	}

	public static String convertDouble(Double value) {
		// Math.round rounds half up, so 10.5 is spelled as eleven. A null value throws.
		long num = Math.round(value);
		return convert(num);
	}

	/**
	 * Scales Amount by lakhThousand and spells the result. If that gives "Rupees" alone, nothing
	 * was spelled (zero, negative or too many digits), so the unscaled amount is tried instead. If
	 * that also spells nothing, "" is returned. Both arguments are unboxed, so a null throws
	 * NullPointerException.
	 */
	public static String computeMoneyField(Double Amount, Double lakhThousand) {
		String actualAmt;
		String inp;
		if (Double.isNaN(Amount))
			return "";

		actualAmt = convert(Math.round(Amount * lakhThousand));

		if (actualAmt.equalsIgnoreCase("Rupees")) {
			inp = convert(Math.round(Amount));

			if (lakhThousand >= 1000) {
				int i = numberCount(Math.round(lakhThousand) / 1000);
				inp = inp + " " + currArr[i] + " ( kindly verify)";
			}
			if (inp.equalsIgnoreCase("Rupees"))
				return "";
			else
				actualAmt = inp;

		}
		return actualAmt;
	}

	/**
	 * Spells a whole rupee amount in words using Indian grouping. Four or five digits take
	 * Thousand, six or seven take Lakh, and eight or nine take Crore; the remainder is spelled on
	 * the next pass. Example: 1234567 gives "Rupees Twelve Lakh Thirty Four Thousand Five Hundred
	 * and Sixty Seven". Zero, negatives and numbers with more than ten digits give just "Rupees".
	 */
	public static String convert(long num) {
		long r = 0;
		StringBuilder b = new StringBuilder("Rupees");
		int len = (int) num;
		if (len == 1) {
			b.append(unitdo[len]);
			return b.toString();
		} // for numberCount==1.
		// Each pass strips the leading group, so num shrinks until it reaches zero. A small
		// remainder, such as the 5 left after 100005, is spelled by the one-digit case.
		while (num > 0) {
			len = numberCount(num);
			long q;
			String ltr;
			switch (len) {
			case 1:
				b.append(unitdo[(int) num]);
				num = 0;
				break;
			case 2:
				ltr = twonum((int) num);
				b.append(ltr);
				num = 0;
				break;
			case 3:
				r = num;
				ltr = threenum((int) r);
				b.append(ltr);
				num = 0;
				break;
			case 4:
			case 5:
				q = num / 1000;
				r = num % 1000;
				ltr = twonum((int) q);
				b.append(ltr).append(digit[2]);
				num = r;
				break;
			case 6:
			case 7:
				q = num / 100000;
				r = num % 100000;
				ltr = twonum((int) q);
				b.append(ltr).append(digit[3]);
				num = r;
				break;
			case 8:
			case 9:
				q = num / 10000000;
				r = num % 10000000;
				ltr = twonum((int) q);
				b.append(ltr).append(digit[4]);
				num = r;
				break;
			case 10:
				q = num / 1000000000;
				r = num % 1000000000;
				ltr = twonum((int) q);
				b.append(ltr).append(digit[1]);
				num = r;
				break;
			default:
				num = 0;
			}
		}
		return b.toString();
	}

	public static String checkString(Map<String, Object> set, String FieldName) {
		// A value of any other type throws ClassCastException.
		return (set.get(FieldName) == null ? "" : (String) set.get(FieldName));
	}

	public static Double checkDouble(Map<String, Object> record, String field) {
		return record.get(field) != null ? (Double) record.get(field) : 0.0;
	}

	public static String dumpFullTrace(Throwable t) {
		return System.getProperty("line.separator") + "Full Error Message:"
				+ System.getProperty("line.separator")
				+ getCompleteMessage(t) + System.getProperty("line.separator")
				+ "Full Stack Trace:" + System.getProperty("line.separator")
				+ completeStackTraceToString(t);
	}

	public static String getCompleteMessage(Throwable t) {
		// Lists each throwable of the cause chain as "[n:class]=message", numbered from 1.
		int level = 1;
		StringBuffer b = new StringBuffer();
		Throwable current = t;
		Throwable next = t.getCause();
		b.append("[").append(level++).append(":")
				.append(current.getClass().getName()).append("]=");
		b.append(current.getMessage());
		b.append(System.getProperty("line.separator"));
		while (next != null) {
			current = next;
			b.append("[").append(level++).append(":")
					.append(current.getClass().getName()).append("]=");
			b.append(current.getMessage());
			b.append(System.getProperty("line.separator"));
			next = next.getCause();
		}
		return b.toString();
	}

	public static Throwable getRootCause(Throwable t) {
		Throwable current = t;
		Throwable next = t.getCause();
		while (next != null) {
			current = next;
			next = next.getCause();
		}
		return current;
	}

	public static StackTraceElement[] getCompleteStackTrace(Throwable t) {
		// Gathers the frames of each throwable in the chain, outermost first. A throwable without
		// a cause returns its own array.
		List<StackTraceElement> completeTrace = new ArrayList<StackTraceElement>();
		Throwable current = t;
		Throwable next = t.getCause();
		 if (next == null) {
			 return current.getStackTrace();
		 }
		completeTrace.addAll(Arrays.asList(current.getStackTrace()));
		while (next != null) {
			current = next;
			StackTraceElement[] trace = current.getStackTrace();
			for (int i = 0; i < trace.length; i++)
				completeTrace.add(trace[i]);
			next = next.getCause();
		}
		return completeTrace.toArray(new StackTraceElement[0]);
	}

	public static String completeStackTraceToString(Throwable t) {
		String result;
		Throwable next = t.getCause();
		 // printStackTrace already appends the "Caused by" sections, so both branches give the
		 // full chain.
		 if (next == null) {
			 result = causeStackTraceToString(t);
		 } else {
			 StringWriter sw = new StringWriter();
			 t.printStackTrace(new PrintWriter(sw));
	         result = sw.toString();
		 }
	     return result;
	}

	public static String causeStackTraceToString(Throwable t) {
		StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}

	public static String rootCauseStackTraceToString(Throwable t) {
		StringWriter sw = new StringWriter();
		getRootCause(t).printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}

	public static Object inflate(byte[] obj) {
		// Uses Java deserialization. Any failure, including a missing class, is rethrown as an
		// Error, which catch (Exception) blocks do not intercept.
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(obj);
			ObjectInputStream ois;
			ois = new ObjectInputStream(bais);
			return ois.readObject();
		} catch (Exception e) {
			throw new Error(e);
		}
	}

	public static Object inflate(Blob blob) {
		try {
			ObjectInputStream ois = new ObjectInputStream(blob.getBinaryStream());
			return ois.readObject();
		} catch (Exception e) {
			throw new Error(e);
		}
	}

	public static byte[] deflate(Object obj) {
		// An object that is not Serializable fails here and surfaces as an Error.
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(obj);
			return baos.toByteArray();
		} catch (Exception e) {
			throw new Error(e);
		}
	}

	/**
	 * Inflates a json string and creates the object from the json data.
	 * 
	 * @param className
	 * @param stringJson
	 * @return
	 * @see #deflateToJson(Object)
	 * @see #deflate(Object)
	 * @see #inflate(byte[])
	 */
	@SuppressWarnings("unchecked")
	public <T> T inflateFromJson(Class<T> className, String stringJson) {
		// This is an instance method, reached through Utils.me(). Blank text or the text "null"
		// returns null without parsing, and every parse failure becomes an Error.
		T result = null;
		if(isEmpty(stringJson)) {
			return null;
		}
		try {
			ObjectMapper mapper = new ObjectMapper();
			// convert JSON string to Object
			result = (T) mapper.readValue(stringJson.getBytes("UTF-8"),
					Class.forName(className.getName()));
		} catch (Throwable e) {
			throw new Error(e);
		}

		return result;
	}
	
	/**
	 * Inflates a json string and creates the object from the json data.
	 * 
	 * @param className
	 * @param stringJson
	 * @return
	 * @see #deflateToJson(Object)
	 * @see #deflate(Object)
	 * @see #inflate(byte[])
	 */
	public Object inflateFromJson(String className, String stringJson) {
		Object result = null;
		if(isEmpty(stringJson)) {
			return null;
		}
		try {
			ObjectMapper mapper = new ObjectMapper();
			// convert JSON string to Object
			result = mapper.readValue(stringJson.getBytes("UTF-8"),
					Class.forName(className));
		} catch (Throwable e) {
			throw new Error(e);
		}

		return result;
	}

	/**
	 * Serializes an in flated object to a json string.
	 * 
	 * @param obj
	 * @return
	 * @see #inflateFromJson(Class, String)
	 * @see #deflate(Object)
	 * @see #inflate(byte[])
	 */
	public String deflateToJson(Object obj) {
		try {
			ObjectMapper mapper = new ObjectMapper();
			return mapper.writeValueAsString(obj);
		} catch (Exception e) {
			throw new Error(e);
		}
	}

	/**
	 * Cuts the string to its first 20 characters if it is longer.
	 */
	public static String subStringTwentyCharacters(String s) {
		return Utils.isNotEmpty(s) && s.length() > 20 ? s.substring(0, 20) : s;
	}

	// This variable is important to differentiate ASCII and Unicode StringBuffer
	public static boolean twoByteChars;

	/**
	 * Finds the first occurrence of a string in a StringBuffer, starting at
	 * the given index. Returns -1 if not found.
	 */
	public static int indexOf(StringBuffer source, String str) {
		return indexOf(source, str, 0);
	}

	public static int indexOf(StringBuffer source, String str, int fromIndex) {
		return indexOf(source, str.toCharArray(), 0, str.length(), fromIndex);
	}

	/**
	 * Follows the same contract as String.indexOf. An empty target matches at fromIndex, or at the
	 * length when fromIndex is past the end. A negative fromIndex starts at 0.
	 */
	public static int indexOf(StringBuffer source, char[] target,
			int targetOffset, int targetCount, int fromIndex) {
		int sourceCount = source.length();
		if (fromIndex >= sourceCount) {
			return (targetCount == 0 ? sourceCount : -1);
		}
		if (fromIndex < 0) {
			fromIndex = 0;
		}
		if (targetCount == 0) {
			return fromIndex;
		}

		char first = target[targetOffset];
		int min = fromIndex;
		int max = sourceCount - targetCount;

		// Finds the first char, then compares the remaining targetCount - 1 chars. On a mismatch
		// the search resumes one position further on.
		startSearchForFirstChar: while (true) {
			/* Look for first character. */
			while (min <= max && source.charAt(min) != first) {
				min += 1;
			}
			if (min > max) {
				return -1;
			}

			/* Found first character, now look at the rest of the target */
			int j = min + 1;
			int end = j + targetCount - 1;
			int k = targetOffset + 1;
			while (j < end) {
				if (source.charAt(j++) != target[k++]) {
					min += 1;
					/* Look for str's first char again. */
					continue startSearchForFirstChar;
				}
			}
			return min;
		}
	}

	public static int lastIndexOf(StringBuffer source, String str) {
		return lastIndexOf(source, str, source.length());
	}

	public static int lastIndexOf(StringBuffer source, String str, int fromIndex) {
		return lastIndexOf(source, str.toCharArray(), 0, str.length(), fromIndex);
	}

	public static int lastIndexOf(StringBuffer source, char[] target, int targetOffset, int targetCount, int fromIndex) {

		// fromIndex is the latest start allowed and is clamped to length - targetCount. Matching
		// scans backward for the target's last char and returns the start of the match, e.g.
		// "abcabc" with "bc" gives 4.
		int sourceCount = source.length();
		int rightIndex = sourceCount - targetCount;

		if (fromIndex < 0) {
			return -1;
		}

		if (fromIndex > rightIndex) {
			fromIndex = rightIndex;
		}
		if (targetCount == 0) {
			return fromIndex;
		}

		int strLastIndex = targetOffset + targetCount - 1;
		char strLastChar = target[strLastIndex];
		int min = targetCount - 1;
		int i = min + fromIndex;

		startSearchForLastChar: while (true) {
			while (i >= min && source.charAt(i) != strLastChar) {
				i--;
			}
			if (i < min) {
				return -1;
			}
			int j = i - 1;
			int start = j - (targetCount - 1);
			int k = strLastIndex - 1;

			while (j > start) {
				if (source.charAt(j--) != target[k--]) {
					i--;
					continue startSearchForLastChar;
				}
			}
			return start + 1;
		}
	}

	/**
	 * Converts uncoded chars of String to byte array. Note that it simply
	 * truncates the left byte of a char.
	 * 
	 * @param str
	 * @return
	 */
	public static byte[] toBytesFast(String str) {
		byte array[];
		// With twoByteChars false, each char keeps only its low 8 bits, e.g. U+20AC becomes 0xAC,
		// while ASCII passes unchanged. With it true, the platform default charset is used.
		if (twoByteChars) {
			array = str.getBytes();
		} else {
			int n = str.length();
			array = new byte[n];
			for (int k = 0; k < n; ++k)
				array[k] = (byte) str.charAt(k);
		}
		return array;
	}

	public static byte[] toBytesFast(StringBuffer buf, int offset, int count) {
		byte array[];
		if (twoByteChars)
			array = toBytesFast(buf.substring(offset, offset + count));
		else {
			array = new byte[count];
			for (int k = 0; k < count; ++k)
				array[k] = (byte) buf.charAt(k + offset);
		}
		return array;
	}

	/**
	 * Converts a byte array to a String made of uncoded chars.
	 * 
	 * @param bytes
	 * @return
	 */
	public static String toStringFast(byte[] bytes) {
		return toStringFast(bytes, 0, bytes.length);
	}

	public static String toStringFast(byte[] bytes, int offset, int count) {
		String s;
		if (twoByteChars) {
			if (bytes == null || (offset == 0 && bytes.length == count)) {
				s = bytes == null ? "null" : new String(bytes);
			} else {
				byte[] bytes2 = new byte[count];
				System.arraycopy(bytes, offset, bytes2, 0, count);
				s = new String(bytes2);
			}
		} else {
			// Widens each byte back to a char, so in this mode only ASCII round trips with
			// toBytesFast.
			char[] chars = new char[count];
			for (int k = 0; k < count; ++k)
				chars[k] = (char) bytes[offset + k];
			s = String.valueOf(chars);
		}
		return s;
	}

	/**
	 * Builds a hash as a running total: each step multiplies the total by 37 and adds the value.
	 * Example: hash(23, true) gives 37 * 23 + 1 = 852. Overflow wraps.
	 */
	public static final class HashUtil {
		public static final int SEED = 23;

		/**
		 * booleans.
		 * 
		 * @param aSeed
		 *            the running total
		 * @param aBoolean
		 *            the boolean to hash
		 * @return running total
		 */
		public static int hash(int aSeed, boolean aBoolean) {
			return firstTerm(aSeed) + (aBoolean ? 1 : 0);
		}

		/**
		 * chars.
		 * 
		 * @param aSeed
		 *            the running total
		 * @param aChar
		 *            the char to hash
		 * @return running total
		 */
		public static int hash(int aSeed, char aChar) {
			return firstTerm(aSeed) + (aChar);
		}

		/**
		 * ints.
		 * 
		 * @param aSeed
		 *            the running total
		 * @param aIntValue
		 *            the int to hash
		 * @return running total
		 */
		public static int hash(int aSeed, int aIntValue) {
			/*
			 * Implementation Note Note that byte and short are handled by this
			 * method as well, since they are otherwise running the risk of
			 * being automatically cast to their superclass Object.
			 */
			return firstTerm(aSeed) + aIntValue;
		}

		/**
		 * longs.
		 * 
		 * @param aSeed
		 *            the running total
		 * @param aLongValue
		 *            the long to hash
		 * @return running total
		 */
		public static int hash(int aSeed, long aLongValue) {
			// Folds the high 32 bits into the low 32, the same as Long.hashCode.
			return firstTerm(aSeed)
					+ (int) (aLongValue ^ (aLongValue >>> 32));
		}

		/**
		 * floats.
		 * 
		 * @param aSeed
		 *            the running total
		 * @param aFloatValue
		 *            the float to hash
		 * @return running total
		 */
		public static int hash(int aSeed, float aFloatValue) {
			return hash(aSeed, Float.floatToIntBits(aFloatValue));
		}

		/**
		 * doubles.
		 * 
		 * @param aSeed
		 *            the running total
		 * @param aDoubleValue
		 *            the double to hash
		 * @return running total
		 */
		public static int hash(int aSeed, double aDoubleValue) {
			// Hashed through its bit pattern, so 0.0 and -0.0 give different totals.
			return hash(aSeed, Double.doubleToLongBits(aDoubleValue));
		}

		/**
		 * <code>aObject</code> is a possibly-null object field, and possibly an
		 * array.
		 * 
		 * <p>
		 * If <code>aObject</code> is an array, then each element may be a
		 * primitive or a possibly-null object.
		 * 
		 * @param aSeed
		 *            the running total
		 * @param aObject
		 *            the possibly-null object to hash
		 * @return running total
		 */
		public static int hash(int aSeed, Object aObject) {
			// null contributes 0. Arrays are hashed element by element, with primitives boxed by
			// Array.get. Only an element that is the array itself is skipped.
			int result = aSeed;
			if (aObject == null) {
				result = hash(result, 0);
			} else if (!isArray(aObject)) {
				result = hash(result, aObject.hashCode());
			} else {
				int length = Array.getLength(aObject);
				for (int idx = 0; idx < length; ++idx) {
					Object item = Array.get(aObject, idx);
					// recursive call!
					if (item != aObject) {
						result = hash(result, item);
					}
				}
			}
			return result;
		}

		// / PRIVATE ///

		private static final int fODD_PRIME_NUMBER = 37;

		private static int firstTerm(int aSeed) {
			return fODD_PRIME_NUMBER * aSeed;
		}

		private static boolean isArray(Object aObject) {
			return aObject.getClass().isArray();
		}
	}

	/**
	 * Yields consecutive substrings of block chars, and the last may be shorter, e.g. "abcdefg"
	 * with 3 gives "abc", "def", "g". remove does nothing.
	 */
	static class NumCharsIterator implements Iterator {
		private final String buffer;
		private final int block;
		private int ptr;
		private final int len;

		NumCharsIterator(String str, int block) {
			buffer = str;
			this.block = block;
			ptr = 0;
			len = str.length();
		}

		public final boolean hasNext() {
			return ptr < len;
		}

		public final Object next() {
			int size = ptr + block < len ? block : len - ptr;
			String value = buffer.substring(ptr, ptr + size);
			ptr += size;
			return (value);
		}

		public void remove() {
		}
	}

	private static final String DEFAULT_DELIMITER = ",";

	private static final String[] EMPTY_STRING_ARRAY = new String[0];

	public static String throwableToString(Throwable e) {
		StringWriter sw = new StringWriter();
		e.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}

	public static boolean isNumeric(String string) {
		// The non-short-circuit | runs all four parsers. Double.parseDouble also accepts forms
		// such as "1e3", "NaN", "Infinity" and a trailing "d" or "f", so these count as numeric.
		return isInteger(string) | isDouble(string)
				| isLong(string) | isFloat(string);
	}

	public static boolean isInteger(String string) {
		boolean ok = false;
		if (!isEmpty(string)) {
			try {
				Integer.parseInt(string);
				ok = true;
			} catch (NumberFormatException e) {
				// do nothing, err not ok
			}
		}
		return ok;
	}

	public static boolean isBoolean(String string) {
		boolean ok = false;
		if (!isEmpty(string)) {
			try {
				ok = string.equalsIgnoreCase("true") || string.equalsIgnoreCase("false");
			} catch (Exception e) {
				// do nothing, err not ok
			}
		}
		return ok;
	}

	public static boolean isDouble(String string) {
		boolean ok = false;
		if (!isEmpty(string)) {
			try {
				Double.parseDouble(string);
				ok = true;
			} catch (NumberFormatException e) {
			}
		}
		return ok;
	}

	public static boolean isFloat(String string) {
		boolean ok = false;
		if (!isEmpty(string)) {
			try {
				Float.parseFloat(string);
				ok = true;
			} catch (NumberFormatException e) {
			}
		}
		return ok;
	}

	public static boolean isLong(String string) {
		boolean ok = false;
		if (!isEmpty(string)) {
			try {
				Long.parseLong(string);
				ok = true;
			} catch (NumberFormatException e) {
			}
		}
		return ok;
	}

	public static Number toNumber(String string) {
		Number result;
		// Returns the narrowest parse that succeeds: Integer, then Long, then Float. Any decimal
		// text comes back as a Float, so digits past float precision are lost. Text that Float
		// rejects is also rejected by Double, so the last attempt throws NumberFormatException.
		if (isEmpty(string)) {
			result = null;
		} else {
			try {
				result = Integer.parseInt(string);
			} catch (NumberFormatException e) {
				try {
					result = Long.parseLong(string);
				} catch (NumberFormatException e2) {
					try {
						result = Float.parseFloat(string);
					} catch (NumberFormatException e3) {
						result = Double.parseDouble(string);
					}
				}
			}
		}
		return result;
	}

	/****************************************************************************************************
	 * Converts a Double to money format with two decimals (i.e. 1,234.56,
	 * 12.00, 1,234.50 . . .)
	 * 
	 * @param money
	 *            ie. "1234.567"
	 * @return String in the format #,##0.00 ie. "1,234.57"
	 ******************************************************************************************************/
	public static String getMoneyFormat(Double money) {
		String result;
		if (money == null) {
			result = "";
		} else {
			// Uses the default locale, so grouping and decimal separators vary. Rounding is
			// DecimalFormat's half even, e.g. 0.125 prints "0.12".
			NumberFormat nf = new DecimalFormat();
			nf.setMaximumFractionDigits(2);
			nf.setMinimumFractionDigits(2);
			result = nf.format(money);
		}
		return result;
	}

	/*****************************************************************************************************
	 * Converts a input number to a format depending on input string
	 * 
	 * @param format
	 * @return
	 *****************************************************************************************************/
	public static String getMoneyFormat(String format, Double money) {
		String result;
		if (money == null) {
			result = "";
		} else {
			NumberFormat nf = new DecimalFormat(format);
			result = nf.format(money);
		}
		return result;
	}

	/****************************************************************************************************
	 * Converts a Double to money format in short form (i.e. 1 Cr, 12 Lac,
	 * 1 Th . . .)
	 * 
	 * @param money
	 *            ie. "1234.567"
	 * @return Short money format
	 ******************************************************************************************************/
	public static String getShortMoneyFormat(Double money) {
		String result;
		if (isEmpty(money)) {
			result = "";
		} else {
			NumberFormat nf = new DecimalFormat();
			nf.setMaximumFractionDigits(2);
			// Picks the largest unit the value reaches: 10000000 for Cr, 100000 for Lac, 1000 for
			// Th. Example: 2500000 gives "25 Lac" and 1234 gives "1.23 Th". isEmpty on a Double
			// only tests for null.
			int temp = (int) (money / 10000000);
			if (temp == 0) {
				temp = (int) (money / 100000D);
				if (temp == 0) {
					temp = (int) (money / 1000D);
					if (temp == 0) {
						result = nf.format(money);
					} else {
						result = nf.format(money / 1000D) + " Th";
					}
				} else {
					result = nf.format(money / 100000D) + " Lac";
				}
			} else {
				result = nf.format(money / 10000000D) + " Cr";
			}
		}
		return result;
	}

	/****************************************************************************************************
	 * Converts a short money format string to value
	 * 
	 * @param money
	 *            ie. "1 Th"
	 * @return value ie. "1000"
	 ******************************************************************************************************/
	public static Double getValueFromShortMoneyFormat(String money)
			throws NumberFormatException {
		Double value;
		// Inverse of getShortMoneyFormat, e.g. "2.5 Lac" gives 250000.0. The number part must
		// parse with Double.valueOf, so a grouped value such as "1,500 Cr" throws
		// NumberFormatException.
		if (money.contains(" Th")) {
			value = Double.valueOf(money.replace(" Th", "")) * 1000;
		} else if (money.contains(" Lac")) {
			value = Double.valueOf(money.replace(" Lac", "")) * 100000;
		} else if (money.contains(" Cr")) {
			value = Double.valueOf(money.replace(" Cr", "")) * 10000000;
		} else {
			value = Double.valueOf(money);
		}
		return value;
	}

	/*****************************************************************************************************
	 * Converts a input number to a format upto 2 decimal points
	 * 
	 * @param money
	 * @return
	 *****************************************************************************************************/

	public static String getDecimalFormat(double money) {
		// Rounds half up to two places before formatting, so 1234.565 prints "1234.57" with no
		// grouping separator.
		NumberFormat nf = new DecimalFormat();
		nf.setMaximumFractionDigits(2);
		nf.setMinimumFractionDigits(2);
		nf.setGroupingUsed(false);
		return nf.format(truncateDouble(money));
	}

	public static String getDecimalFormat(String format, double money) {
		NumberFormat nf = new DecimalFormat(format);
		return nf.format(money);
	}

	/****************************************************************************************************
	 * Attempts to return a string in windows-1252 encoding. If this is not
	 * possible (no windows-1252 capability on the JVM), returns the string in
	 * ISO-8859-1 (ISO-Latin-1)
	 * 
	 * @param content
	 * @return String
	 ******************************************************************************************************/
	public static String cleanEncoding(String content) {
		String result;
		try {
			// Encodes with the platform default charset and decodes those bytes as windows-1252,
			// so non-ASCII text can change.
			result = (content == null ? null : new String(
					content.getBytes(), "windows-1252"));
		} catch (UnsupportedEncodingException e) {
			try {
				result = new String(content.getBytes(), "ISO-8859-1");
			} catch (UnsupportedEncodingException e2) {
				throw new Error(e2); // very rare
			}
		}
		return result;
	}

	/*****************************************************************************************************
	 * Transform text contents so that linebreaks are replaced by html linebreaks
	 * <br>
	 * 
	 * @param content
	 * @return
	 *****************************************************************************************************/

	public static String toHtmlLineBreaks(String content) {
		if (content != null) {
			String linebreak;
			if (content.contains("\n")) {
				linebreak = "\n";
			} else if (content.contains("\r\n")) {
				linebreak = "\r\n";
			} else {
				return content;
			}

			content = content.replace(linebreak, "<br>");
		}

		return content;
	}

	/*****************************************************************************************************
	 * Return value parameter if null
	 * 
	 * @param toCheck
	 * @param ifNull
	 * @return
	 *****************************************************************************************************/
	public static Float ifNull(Float toCheck, Float ifNull) {
		return (toCheck != null ? toCheck : ifNull);
	}

	public static Long ifNull(Long toCheck, Long ifNull) {
		return (toCheck != null ? toCheck : ifNull);
	}

	/*****************************************************************************************************
	 * Return zero if null
	 * 
	 * @param toCheck
	 * @return
	 *****************************************************************************************************/
	public static Float zeroIfNull(Float toCheck) {
		return Utils.ifNull(toCheck, 0F);
	}

	public static Double ifNull(Double toCheck, Double ifNull) {
		return (toCheck != null ? toCheck : ifNull);
	}

	public static Double zeroIfNull(Double toCheck) {
		return Utils.ifNull(toCheck, 0D);
	}

	public static Long zeroIfNull(Long toCheck) {
		return Utils.ifNull(toCheck, 0L);
	}

	public static Integer ifNull(Integer toCheck, Integer ifNull) {
		return (toCheck != null ? toCheck : ifNull);
	}

	public static Integer zeroIfNull(Integer toCheck) {
		return Utils.ifNull(toCheck, 0);
	}

	public static String ifNull(String toCheck, String ifNull) {
		return (toCheck != null ? toCheck : ifNull);
	}

	public static Date ifNull(Date toCheck, Date ifNull) {
		return (toCheck != null ? toCheck : ifNull);
	}

	public static String blankIfNull(String toCheck) {
		return Utils.ifNull(toCheck, "");
	}

	/*****************************************************************************************************
	 * Return true if none of the input objects are empty.
	 * 
	 * @param toCheck
	 * @return
	 *****************************************************************************************************/
	public static boolean isNotEmpty(Object... toCheck) {
		// With no arguments this returns true. A single null String arrives as a one-element array
		// and returns false.
		for (Object o : toCheck) {
			if (isEmpty(o))
				return false;
		}
		return true;
	}

	public static boolean isEmpty(Object toCheck) {
		// Dispatches on the runtime type. Any other type, numbers included, is empty only when
		// null.
		return (toCheck instanceof String ? Utils
				.isEmpty((String) toCheck) : (toCheck instanceof String[] ? Utils
				.isEmpty((String[]) toCheck) : (toCheck instanceof Collection ? Utils
				.isEmpty((Collection) toCheck)
				: (toCheck instanceof Map ? Utils.isEmpty((Map) toCheck) : (toCheck == null)))));
	}

	/*****************************************************************************************************
	 * Checks if a string is empty.
	 * 
	 * @param toCheck
	 * @return
	 *****************************************************************************************************/
	public static boolean isEmpty(String toCheck) {
		// The literal text "null" and whitespace-only text count as empty. isStringNullOrEmpty
		// accepts "null".
		return (toCheck == null || toCheck.trim().length() == 0 || toCheck
				.equals("null"));
	}

	public static boolean isEmpty(String[] toCheck) {
		return (toCheck == null || toCheck.length == 0);
	}

	public static boolean isEmpty(Collection<?> toCheck) {
		Boolean t;
		// A non-empty collection still counts as empty when every element is empty, e.g. ["",
		// null, "null"]. Nested collections are checked the same way.
		t = (toCheck == null || toCheck.size() == 0);
		if (!t) {
			boolean allEmpty = true;
			for (Object o : toCheck)
				if (!Utils.isEmpty(o)) {
					allEmpty = false;
					break;
				}
			t = allEmpty;
		}
		return t;
	}

	public static boolean isEmpty(Map<?, ?> toCheck) {
		return (toCheck == null || toCheck.size() == 0);
	}

	public static <T> Map<String, T> toMap(Class<T> valType, Object[]... entries) {
		// Each entry is a {key, value} pair, and the value cast is unchecked. Insertion order is
		// kept; a repeated key keeps its first position and takes the last value.
		Map<String, T> r = new LinkedHashMap<String, T>();
		for (Object[] entry : entries)
			r.put((String) entry[0], (T) entry[1]);
		return r;
	}

	public static Map<String, Object> toMap(Object[]... entries) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		for (Object[] entry : entries)
			r.put((String) entry[0], entry[1]);
		return r;
	}

	public static Boolean isEmptyVector(Object vector) {
		// Only the type is tested. Any non-Map, null included, is reported empty, and any Map is
		// not, even one with no entries.
		if (vector instanceof Map) {
			return false;
		} else {
			return true;
		}
	}

	public static Boolean isEmptyDataTable(Object dataTable) {
		if (dataTable instanceof List) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Rounds (half up) a double to 2 decimal points.
	 * 
	 * @param dbl
	 * @return
	 */
	public static Double truncateDouble(Double dbl) {
		return truncateDouble(dbl, 2);
	}

	/**
	 * Rounds (half up) a double to the given decimal points.
	 * 
	 * @param dbl
	 * @param numberofDecimals
	 * @return
	 */
	public static Double truncateDouble(Double dbl, int numberofDecimals) {
		// Rounds half up from the decimal text of the double, not its binary value, so 2.675
		// becomes 2.68 rather than 2.67.
		return dbl == null ? null
				: new BigDecimal(String.valueOf(dbl))
						.setScale(numberofDecimals, BigDecimal.ROUND_HALF_UP)
						.doubleValue();
	}

	/**
	 * Truncate String inputs
	 * 
	 * @param text
	 * @return
	 */
	public static String truncateText(String text, int size) {
		if (Utils.isNotEmpty(text)) {
			// Empty or "null" text becomes "". A size of zero or less leaves the text whole.
			if (size > 0) {
				text = text.substring(0, Math.min(size, text.length()));
			}
		} else {
			text = "";
		}
		return text;
	}

	/**
	 * Unit Conversion Rate to sq.ft.
	 * 
	 * @param unit
	 * @return
	 */

	public static Double unitConversionRate(String unit) {

		// An empty unit gives 1, and a unit missing from unitToSqft gives null.
		Double rateValue = 1D;
		if (Utils.isNotEmpty(unit)) {
			String s = unit.trim();
			rateValue = unitToSqft.get(s);
		}
		return rateValue;
	}

	/**
	 * Converts the given value to sq.ft. from the given unit
	 * 
	 * @param value
	 * @param unit
	 * @return
	 */
	public static Double convertToSqft(Double value, String unit) {
		Double convValue;
		// When the rate is null, the value is returned unconverted. Otherwise the product is
		// rounded to two places, e.g. 2 "Sq Yards" gives 18.0.
		convValue = unitConversionRate(unit);
		if (Utils.isNotEmpty(convValue) && Utils.isNotEmpty(value)) {
			DecimalFormat df = new DecimalFormat("#.00");
			value = Double.parseDouble(df.format(value * convValue));
		}
		return value;
	}

	public static String getTrimedDecimalVal(Double d) {
		// Drops the fraction when it is zero, e.g. 5.0 gives "5" and 5.5 gives "5.5".
		if (d != null) {
			Integer i = d.intValue();
			return d - i != 0D ? d.toString() : i.toString();
		}
		return null;
	}

	public static String concatenate(Object... stringsToConcatenate) {
		String result;
		if (stringsToConcatenate == null || stringsToConcatenate.length == 0) {
			result = "";
		} else {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < stringsToConcatenate.length; i++) {
				// null elements appear as "null".
				sb.append(stringsToConcatenate[i]);
			}
			result = sb.toString();
		}
		return result;
	}

	public static String implode(String[] list, String surroundWith,
			String delimitWith) {
		return implode(Arrays.asList(list), surroundWith, delimitWith);
	}

	public static String implode(List<String> list, String surroundWith,
			String delimitWith) {
		String result;
		// Skips empty elements, the text "null" included, and wraps each kept one, e.g. ["a", "",
		// "b"] with "'" and "," gives "'a','b'".
		if (Utils.isEmpty(list)) {
			result = "";
		} else {
			StringBuffer sb = new StringBuffer();
			Iterator<String> i = list.iterator();
			while (i.hasNext()) {
				String next = i.next();
				if (Utils.isNotEmpty(next)) {
					if (sb.length() > 0) {
						sb.append(delimitWith);
					}
					if (Utils.isNotEmpty(surroundWith)) {
						sb.append(surroundWith).append(next)
								.append(surroundWith);
					} else {
						sb.append(next);
					}
				}
			}
			result = sb.toString();
		}
		return result;
	}

	public static String implode(List<String> list) {
		return Utils.implode(list, null, DEFAULT_DELIMITER);
	}

	/**
	 * Converts the given String to a String array
	 * 
	 * @param str
	 * @param delimiters
	 * @return String[]
	 */
	public static String[] explodeAsArray(String str, String delimiters) {
		return Utils.explodeAsList(str, delimiters).toArray(EMPTY_STRING_ARRAY);
	}

	/**
	 * Converts the given String to a list
	 * 
	 * @param str
	 * @param delimiter
	 * @return List
	 */
	public static List<String> explodeAsList(String str, String delimiter) {
		List<String> list;
		if (Utils.isEmpty(str)) {
			list = new ArrayList<String>();
		} else {
			// Each char of delimiter acts as a separator, empty fields vanish and tokens are
			// trimmed, e.g. "a,,b ," with "," gives ["a", "b"].
			StringTokenizer st = new StringTokenizer(str, delimiter);
			list = new ArrayList<String>();
			while (st.hasMoreTokens()) {
				String current = st.nextToken();
				list.add(current.trim());
			}
		}
		return list;
	}

	/**
	 * Loads the classes named in a comma separated String.
	 */
	public static Class<?>[] stringToClassArray(String str)
			throws ClassNotFoundException {
		return stringToClassList(str).toArray(new Class[0]);
	}

	public static List<Class<?>> stringToClassList(String str)
			throws ClassNotFoundException {
		// Takes comma-separated class names, trimmed. The first name that cannot be loaded throws
		// ClassNotFoundException.
		List<String> list = Utils.explodeAsList(str, DEFAULT_DELIMITER);
		List<Class<?>> classList = new ArrayList<Class<?>>();
		for (int i = 0; i < list.size(); i++) {
			classList.add(i, Class.forName(list.get(i)));
		}
		return classList;
	}

	public static String join(String[] source) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < source.length; i++)
			buffer.append(source[i]);
		return buffer.toString();
	}

	public static String join(Object[] source) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < source.length; i++)
			buffer.append(source[i]);
		return buffer.toString();
	}

	public static String join(String[] source, String delimiter) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < source.length; i++) {
			buffer.append(source[i]);
			if (i < source.length - 1)
				buffer.append(delimiter);
		}
		return buffer.toString();
	}

	public static String join(Object[] source, String delimiter) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < source.length; i++) {
			buffer.append(source[i]);
			if (i < source.length - 1)
				buffer.append(delimiter);
		}
		return buffer.toString();
	}

	public static String join(List<Object> l) {
		return join(l, DEFAULT_DELIMITER);
	}

	/**
	 * Joins the list elements with the delimiter; returns null for a null or
	 * empty list.
	 */
	public static String join(List<Object> l, String delimiter) {
		if (l == null || l.size() == 0)
			return null;
		StringBuffer out = new StringBuffer();
		for (int i = 0; i < l.size(); i++) {
			// A null element throws when toString is called.
			out.append(l.get(i).toString());
			if (i < l.size() - 1)
				out.append(delimiter);
		}
		return out.toString();
	}

	public static String implode(Object[] a) {
		String result;
		if (a == null) {
			result = "null";
		} else {
			StringBuffer buf = new StringBuffer();
			// Builds a debug form, e.g. {"a", "b"} gives "class [Ljava.lang.String;[2][a,b]".
			buf.append(Utils.concatenate(a.getClass().toString(), "[",
					a.length, "]["));
			for (int i = 0; i < a.length; i++) {
				buf.append(a[i]);
				if (i < a.length - 1) {
					buf.append(",");
				}
			}
			buf.append("]");
			result = buf.toString();
		}
		return result;
	}

	/**
	 * Removes all occurrences of given chars to the right of a string. Used
	 * mainly to remove white spaces, it can work with any string passed in.
	 * 
	 * @param originalString
	 * @param charsToRemove
	 * @return String A string with the given chars removed (if existed)
	 */
	public static String rtrimChars(String originalString, String charsToRemove) {
		int len = originalString.length();
		// charsToRemove acts as a set: any of its chars is stripped from the end, in any order. A
		// null string throws.
		while (len > 0) {
			char lastChar = originalString.charAt(len - 1);
			if (charsToRemove.indexOf(lastChar) < 0) {
				break;
			}
			--len;
		}
		return originalString.substring(0, len);
	}

	/**
	 * Trim white spaces (\t\n\r ) to the right of a string.
	 * 
	 * @param originalString
	 * @return The String without whitespaces to the right.
	 * @see #rtrimChars(String, String)
	 */
	public static String rtrimChars(String originalString) {
		return rtrimChars(originalString, "\t\n\r ");
	}

	/**
	 * Returns an iterator over consecutive substrings of the given block
	 * length.
	 */
	public static Iterator createBlockIterator(String str, int block) {
		return new NumCharsIterator(str, block);
	}

	/**
	 * Replaces every occurrence of key in target with value.
	 */
	public static StringBuffer substitute(StringBuffer target, String key,
			String value) {
		int idx, start = 0;
		// Scanning resumes after the inserted value, so a value containing key is not replaced
		// again.
		while ((idx = indexOf(target, key, start)) != -1) {
			target.delete(idx, key.length() + idx);
			target.insert(idx, value);
			start = idx + value.length();
		}
		return target;
	}

	/**
	 * Fills placeholders of the form ${...} in order, one per argument. Each pass keeps the text
	 * before the first '$' and after the first '}'. Example: "Hi ${0}, ${1}!" with {"A", "B"}
	 * gives "Hi A, B!". An argument holding '$' or '}' shifts the later passes, and a missing '$'
	 * throws.
	 */
	public static String replace(String st, Object[] args) {
		StringBuffer buff = new StringBuffer("");
		String rplcd = st;
		for (int i = 0; i < args.length; i++) {
			buff.append(rplcd.substring(0, rplcd.indexOf('$')));
			buff.append(args[i] == null ? "" : args[i].toString());
			buff.append(rplcd.substring(rplcd.indexOf('}') + 1, rplcd.length()));
			rplcd = buff.toString();
			buff = new StringBuffer("");
		}
		return rplcd;
	}

	/**
	 * Replaces each occurrence of the character that does not follow the same
	 * character with the given string. A leading occurrence is removed.
	 */
	public static String replaceOnce(String st, char find, String replace) {
		if (st == null || replace == null) {
			return null;
		}
		// Example: "a..b.c" with '.' and "/" gives "a/.b/c". prev starts as find, so when a
		// leading occurrence is dropped, an immediately following one is kept as it is.
		if (st.indexOf(find) == 0)
			st = st.substring(1);
		StringBuffer bfr = new StringBuffer();
		char prev = find;

		for (int i = 0; i < st.length(); i++) {
			char tmp = st.charAt(i);

			if (tmp == find && prev != find)
				bfr.append(replace);
			else
				bfr.append(tmp);
			prev = tmp;
		}

		return (bfr.toString());
	}

	public static String replace(String st, char find, char replace) {
		StringBuffer buff = new StringBuffer("");
		String rplcd = st;

		for (int i = 0; i < rplcd.length(); i++) {
			char tmp = rplcd.charAt(i);
			// Backslashes become underscores as well, unless find is itself the backslash.
			if (tmp == find)
				buff.append(replace);
			else if (tmp == '\\')
				buff.append('_');
			else
				buff.append(tmp);
		}
		rplcd = buff.toString();
		return rplcd;
	}

	public static String replace(String st, String find, String replace) {
		StringBuffer buff = new StringBuffer("");
		String rplcd = st;

		// Translates char by char. The char at position i of find becomes the char at i of
		// replace, or a space when replace is shorter. Example: "a-b_c" with "-_" and "+" gives
		// "a+b c".
		for (int i = 0; i < rplcd.length(); i++) {
			char tmp = rplcd.charAt(i);
			int off = find.indexOf(tmp);

			if (off != -1) {
				if (off <= (replace.length() - 1))
					buff.append(replace.charAt(off));
				else
					buff.append(" ");
			} else
				buff.append(tmp);
		}
		rplcd = buff.toString();
		return rplcd;
	}

	public static boolean isPresent(String toSearch, String[] toBSearched) {

		for (int i = 0; i < toBSearched.length; i++) {
			if (toSearch.equals(toBSearched[i])) {
				return true;
			}
		}
		return false;
	}

	public static String[] ecoSplit(String src, char delim) {
		// Keeps empty fields, e.g. "a,,b," with ',' gives ["a", "", "b", ""]. The backward pass
		// counts the delimiters and leaves lastIx at the first one.
		if (src == null) {
			return EMPTY_STRING_ARRAY;
		} else {
			int len = src.length();
			if (len == 0) {
				return EMPTY_STRING_ARRAY;
			}
			int i;
			int count = 0;
			int lastIx = 0;
			for (i = len - 1; i >= 0; i--) {
				if (src.charAt(i) == delim) {
					count++;
					lastIx = i;
				}
			}
			if (count == 0) {
				return new String[] { src };
			} else if (1 == count) {
				return new String[] { src.substring(0, lastIx),
						src.substring(lastIx + 1) };
			} else {
				String[] result = new String[count + 1];
				count = 0;
				lastIx = 0;
				for (i = 0; i < len; i++) {
					if (src.charAt(i) == delim) {
						result[count++] = src.substring(lastIx, i);
						lastIx = i + 1;
					}
				}
				result[count] = src.substring(lastIx);
				return result;
			}
		}
	}

	/**
	 * Cuts a string at the first occurrence of a delimiter.
	 * <p>
	 * i.e. cut("mr=val", "=") will convert the string to an array with two
	 * elements (i.e. {["mr", "val"]}
	 * 
	 * @param string
	 *            the property=value string
	 * @return String[2] 0 = property, 1 = value
	 */
	public static String[] cut(String string, String delimiter) {
		String[] value;
		if (string == null || delimiter == null) {
			value = null;
		} else {
			value = new String[2];
			int index = string.indexOf(delimiter);
			if (index == -1) {
				value[0] = string;
				value[1] = null;
			} else {
				value[0] = string.substring(0, index);
				value[1] = string.substring(index + delimiter.length());
			}
		}
		return value;
	}

	/**
	 * Returns a bean string representation -> [classX: prop1=X, prop2=Y] using
	 * reflection.
	 * 
	 * @param obj
	 * @return
	 */
	public static String toString(Object obj) {
		StringBuffer buf = new StringBuffer();
		Class<?> objClass = obj.getClass();
		// Lists only public fields, inherited ones included. Fields that cannot be read are left
		// out.
		Field[] field = objClass.getFields();
		buf.append("[");
		buf.append(objClass.getName());
		buf.append(": ");
		for (int i = 0; i < field.length; i++) {
			try {
				Object value = field[i].get(obj);
				buf.append(field[i].getName());
				buf.append("=");
				buf.append(value);
				buf.append(", ");
			} catch (Exception e) {
				// don't include
			}
		}
		// Removes the trailing ", ", or the ": " when no field was written, so a class without
		// fields prints "[name]".
		if (buf.length() > 2) {
			buf.setLength(buf.length() - 2);
		}
		buf.append("]");
		return buf.toString();
	}

	/**
	 * Prints the elements of a collection separated by commas.
	 * 
	 * @param c
	 * @return
	 */
	public static String implode(Collection<Object> c) {
		String result;
		if (c == null) {
			result = "null";
		} else {
			StringBuffer sb = new StringBuffer();
			for (Iterator<Object> i = c.iterator(); i.hasNext();) {
				if (sb.length() > 0)
					sb.append(",");

				sb.append(i.next());
			}
			result = sb.toString();
		}
		return result;
	}

	/**
	 * Returns the number of occurences of a string in another string.
	 * 
	 * @param toTest
	 * @param toSearch
	 * @return
	 */
	public static int occurences(String toTest, String toSearch) {
		int ct = 0;
		// Advances one char past each match start, so overlapping matches count, e.g. "aaa"
		// contains "aa" twice.
		while (toTest.contains(toSearch)) {
			toTest = toTest.substring(toTest.indexOf(toSearch) + 1);
			ct++;
		}
		return ct;
	}

	/**
	 * Returns the number of occurences of a *character* in another c=string.
	 * 
	 * @param toTest
	 * @param toSearch
	 * @return
	 */
	public static int occurences(String toTest, char toSearch) {
		return occurences(toTest, String.valueOf(toSearch));
	}

	/**
	 * Returns a string representing a stack trace from a passed in Throwable
	 * instance.
	 * 
	 * @param t
	 * @return
	 */
	public static String errorToString(Throwable t) {
		StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}

	/**
	 * Splits any string based on the delimiter String. For example
	 * split("c,x,a,a",",") will split in 4 elements.
	 * 
	 * @param source
	 * @return
	 */
	public static String[] split(String source) {
		return split(source, DEFAULT_DELIMITER);
	}

	/**
	 * Splits any string based on the delimiter String.
	 * 
	 * @param source
	 * @param delimiter
	 * @return
	 */
	public static String[] split(String source, String delimiter) {
		return split(source, delimiter, false);
	}

	/**
	 * Splits any string based on the delimiter String. OPTIONALLY: the
	 * tokenizer is configured to trim whitespace from resulting tokens if the
	 * last parameter is true.
	 * 
	 * @param source
	 * @param delimiter
	 * @param shouldTrim
	 *            removes whitespace from all result elements
	 * @return
	 */
	public static String[] split(String source, String delimiter,
			boolean shouldTrim) {
		String[] ss;
		// A null or blank source gives null, not an empty array. Empty fields between delimiters
		// are dropped.
		if (source == null || source.trim().length() == 0) {
			ss = null;
		} else {
			StringTokenizer tok = new StringTokenizer(source, delimiter);
			List<String> list = new ArrayList<String>();
			while (tok.hasMoreTokens()) {
				String t = tok.nextToken();
				if (shouldTrim) {
					list.add(t.trim());
				} else {
					list.add(t);
				}
			}
			String[] result = new String[list.size()];
			ss = list.toArray(result);
		}
		return ss;
	}

	/**
	 * Splits the string and trims each element.
	 * 
	 * @param source
	 * @param delimiter
	 * @return the trimmed tokens, or an empty array if the source is null or
	 *         blank.
	 */
	public static String[] cleanSplit(String source, String delimiter) {
		String[] result = split(source, delimiter, true);
		if (result == null) {
			result = EMPTY_STRING_ARRAY;
		}
		return result;
	}

	/**
	 * Splits the string on commas and trims each element.
	 * 
	 * @param source
	 * @return String[]
	 */
	public static String[] cleanSplit(String source) {
		return cleanSplit(source, ",");
	}

	/**
	 * Splits any string based on the delimiter String.
	 * 
	 * @param source
	 * @param delimiter
	 * @return
	 */
	public static String[] splitWithBlanks(String source, String delimiter) {
		String[] ss;
		if (source == null) {
			ss = null;
		} else {
			// Delimiters come back as tokens so an empty field can be recorded as "". For example,
			// "a,,b" gives ["a", "", "b"] and ",a" gives ["", "a"]. A trailing empty field is not
			// kept.
			StringTokenizer tok = new StringTokenizer(source, delimiter, true);
			List<String> list = new ArrayList<String>();
			boolean tokenAdded = false;
			while (tok.hasMoreTokens()) {
				String token = tok.nextToken();
				if (token.length() != 1 || delimiter.indexOf(token) < 0) {
					list.add(token);
					tokenAdded = true;
				} else {
					if (!tokenAdded) {
						list.add("");
					} else {
						tokenAdded = false;
					}
				}
			}
			String[] result = new String[list.size()];
			ss = list.toArray(result);
		}
		return ss;
	}

}
