/*
 * Reads a properties-format resource into a static key/value table on the first lookup, then
 * returns values with {n} placeholders substituted. getMessage goes through formatMessage, which
 * calls loadDevices while the table is null. loadStream splits the stream with readLine, joins
 * continuation lines, separates key from value and unescapes both before storing them. A missing
 * resource, a missing key or an unusable placeholder comes back as "???" instead of an exception.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

public final class DeviceMessages {
	private static Hashtable table;
	// Set after a '\r', so the '\n' of a CRLF pair does not end a second, empty line.
	private static boolean afterCR;

	public static boolean loadDevices() {
		InputStream inStream = null;
		Class runtimeClass = Runtime.getRuntime().getClass();
		try {
			if ((inStream = runtimeClass
					.getResourceAsStream("/devices/device-N73.properties")) == null){
				formatArgument(
						"Error when reading devices properties, reason: {0}",
						 new Object[]{"No messages found"});
				return false;
			}
			// The table exists before parsing starts, and formatMessage loads only while it is
			// null. A parse that fails part way therefore keeps the entries read so far and is not
			// retried.
			table = new Hashtable();
			
			loadStream(inStream);
			return true;
		} catch (Exception e) {
			formatArgument(
					"Error when reading devices properties, reason: {0}",
					new Object[] { e.getMessage() });
			return false;
		} finally {
			try {
				if (inStream != null)
					inStream.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Passes no arguments, so every placeholder in the value becomes "???": "Hi {0}!" yields "Hi
	 * ???!".
	 */
	public final static String getMessage(String message) {
		return formatMessage(message, null);
	}

	private static String formatMessage(String key, Object[] params) {
		if (table == null) {
			if (!loadDevices()) {
				return "???";
			}
		}
		StringBuffer msgBuilder = new StringBuffer();
		String message;
		if ((message = (String) table.get(key)) == null) {
			return "???";
		}
		// Copies the plain text between placeholders and substitutes only the outermost braces.
		// With params {"Bob"}, "Hi {0}!" appends "Hi " at the '{', "Bob" at the '}' and "!" at the
		// end. "{{0}}" passes "{0}" to formatArgument and yields "???".
		int braceLevel = 0;
		int braceStartIndex = -1;
		int plainStartIndex = 0;
		int msgLen = message.length();
		for (int i = 0; i < msgLen; i++) {
			if (message.charAt(i) == '{')
				if (++braceLevel == 1) {
					braceStartIndex = i;
					msgBuilder.append(message.substring(plainStartIndex, i));
					plainStartIndex = i;
				}
			if (message.charAt(i) == '}') {
				if (braceLevel == 1) {
					msgBuilder.append(formatArgument(message.substring(
							braceStartIndex + 1, i), params));
					braceStartIndex = -1;
					plainStartIndex = i + 1;
				}
				braceLevel--;
			}
		}
		// An unclosed '{' turns the rest of the value into an argument, so "a{1" yields "a" plus
		// argument 1.
		if (braceLevel > 0)
			msgBuilder.append(formatArgument(message
					.substring(braceStartIndex + 1), params));
		else
			msgBuilder.append(message.substring(plainStartIndex));
		return msgBuilder.toString();
	}

	private static synchronized void loadStream(InputStream inputStream)
			throws IOException {
		InputStreamReader isr = new InputStreamReader(inputStream);
		String line = "";

		for (; (line = readLine(isr)) != null;) {
			if (line.length() > 0) {
				int lineLen = line.length();
				int currentLineChar = 0;
				for (; (currentLineChar < lineLen)
						&& (" \t\r\n\f".indexOf(line.charAt(currentLineChar)) != -1); currentLineChar++) {
				}
				// Skips blank lines and lines whose first non-blank character is '#' or '!'.
				if (currentLineChar == lineLen)
					continue;
				char firstChar;
				if ((firstChar = line.charAt(currentLineChar)) == '#'
						|| firstChar == '!')
					continue;

				// A line ending in an odd number of backslashes continues: the last backslash is
				// dropped and the next line is appended without its leading whitespace. At end of
				// stream an empty line is appended, which leaves an even count and ends the loop.
				while (endsWithContinuation(line)) {
					String nextLine = readLine(isr);
					if (nextLine == null) {
						nextLine = "";
					}
					String head = line.substring(0, lineLen - 1);
					int startIndex = 0;
					for (; (startIndex < nextLine.length())
							&& (" \t\r\n\f".indexOf(nextLine.charAt(startIndex)) != -1); startIndex++) {
					}
					String rest = nextLine.substring(startIndex, nextLine
							.length());
					line = new String((new StringBuffer(String.valueOf(head)))
							.append(rest).toString());
					lineLen = line.length();
				}

				// The key ends at the first '=', ':' or whitespace not escaped by a backslash. The
				// value starts after blanks, one optional '=' or ':', and more blanks. "  title =
				// Hello" gives key "title" and value "Hello"; a\:b:c gives key "a:b" after
				// unescaping and value "c".
				int keyEnd = currentLineChar;
				for (; keyEnd < lineLen; keyEnd++) {
					if ((firstChar = line.charAt(keyEnd)) == '\\')
						keyEnd++;
					else if ("=: \t\r\n\f".indexOf(firstChar) != -1)
						break;
				}

				int valStart = keyEnd;
				for (; (valStart < lineLen)
						&& (" \t\r\n\f".indexOf(line.charAt(valStart)) != -1); valStart++) {
				}
				if (valStart < lineLen && "=:".indexOf(line.charAt(valStart)) != -1)
					valStart++;
				for (; (valStart < lineLen)
						&& (" \t\r\n\f".indexOf(line.charAt(valStart)) != -1); valStart++) {
				}
				String keyStr = line.substring(currentLineChar, keyEnd);
				String valueStr = keyEnd < lineLen ? line.substring(valStart,
						lineLen) : "";
				keyStr = unescape(keyStr);
				valueStr = unescape(valueStr);
				table.put(keyStr, valueStr);
			}
		}
	}

	/**
	 * '\r', '\n' and CRLF each end a line. Returns null only at end of stream with nothing buffered.
	 */
	private static String readLine(InputStreamReader reader) throws IOException {
		int i;
		StringBuffer stringbuffer = new StringBuffer("");
		for (; (i = reader.read()) != -1;) {
			boolean lineFeedOfCRLF = afterCR && (char) i == '\n';
			afterCR = (char) i == '\r';
			if (lineFeedOfCRLF)
				continue;
			if ((char) i == '\r' || (char) i == '\n')
				return stringbuffer.toString();
			stringbuffer.append((char) i);
		}

		if (stringbuffer.length() > 0)
			return stringbuffer.toString();
		else
			return null;
	}

	private static boolean endsWithContinuation(String line) {
		int idx = 0;
		// Counts trailing backslashes: one continues the line, two form an escaped backslash and
		// do not, three continue again.
		for (int i = line.length() - 1; (i >= 0) && (line.charAt(i--) == '\\');)
			idx++;
		if (idx % 2 == 1)
			return true;
		return false;
	}

	private static String unescape(String valueStr) {
		int valueStrLen = valueStr.length();
		StringBuffer valueBuilder = new StringBuffer(valueStrLen);
		int currentValueChar = 0;
		for (; currentValueChar < valueStrLen;) {
			char currentChar;
			if ((currentChar = valueStr.charAt(currentValueChar++)) == '\\') {
				if ((currentChar = valueStr.charAt(currentValueChar++)) == 'u') {
					int unicodeValue = 0;
					for (int k = 0; k < 4; k++) {
						switch (currentChar = valueStr
								.charAt(currentValueChar++)) {
						case 48: // '0'
						case 49:
						case 50:
						case 51:
						case 52:
						case 53:
						case 54:
						case 55:
						case 56:
						case 57:
							unicodeValue = (unicodeValue << 4)
									+ currentChar - 48;	
							break;
						case 65: // 'A'
						case 66:
						case 67:
						case 68:
						case 69:
						case 70:
							unicodeValue = (unicodeValue << 4) + 10
									+ currentChar - 65;
							break;
						case 97: // 'a'
						case 98:
						case 99:
						case 100:
						case 101:
						case 102:
							unicodeValue = (unicodeValue << 4) + 10
									+ currentChar - 97;
							break;
						default:
							return "???";
						}
					}
					valueBuilder.append((char) unicodeValue);
					continue;
				}
				if (currentChar == 't')
					currentChar = '\t';
				else if (currentChar == 'r')
					currentChar = '\r';
				else if (currentChar == 'n')
					currentChar = '\n';
				else if (currentChar == 'f')
					currentChar = '\f';
				valueBuilder.append(currentChar);
			} else {
				valueBuilder.append(currentChar);
			}
		}
		return valueBuilder.toString();
	}

	/**
	 * Parses the brace contents as an index. A non-number, null params, an index outside params or
	 * a null entry gives "???"; otherwise the result is that entry's toString.
	 */
	private static String formatArgument(String argString, Object params[]) {
		try {
			int argIndex = Integer.parseInt(argString);
			if (params == null || argIndex < 0 || argIndex >= params.length
					|| params[argIndex] == null) {
				return "???";
			}
			return params[argIndex].toString();
		} catch (NumberFormatException e) {
			return "???";
		}
	}

}
