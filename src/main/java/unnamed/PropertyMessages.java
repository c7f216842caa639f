/*
 * Reads key/value pairs written in Java properties syntax from one bundled resource into a static
 * table the first time getMessage needs it, then returns the value for a key with each
 * brace-delimited placeholder passed through formatArgument. loadDevices opens the resource and
 * hands the stream to loadMessages, which pulls lines from readLine, joins lines that
 * isLineContinued reports as continued, splits key from value and decodes both with unescape. A
 * missing resource, a missing key or a malformed unicode escape comes back as the string "???".
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * Loads device properties from a resource file; values may contain {0}, {1}, ... placeholders.
 */
public final class PropertyMessages {
    /**
     * Null until loaded; getMessage loads only while it is null, so a table left partly filled by
     * a failure inside loadMessages is not reloaded.
     */
    private static Hashtable messages;
    // Set after a '\r', so the '\n' of a CRLF pair does not end a second, empty line.
    private static boolean afterCR;

    public static boolean loadDevices() {
        InputStream data = null;
        // The leading '/' makes the path absolute, so the class's package does not prefix it.
        Class runtimeClass = Runtime.getRuntime().getClass();
        try {
            data = runtimeClass.getResourceAsStream("/devices/device-N72.properties");
            if (data == null) {
                String reason = "No messages found";
                formatArgument("Error when reading devices properties, reason: {0}", new Object[]{reason});
                return false;
            }

            messages = new Hashtable();
            loadMessages(data);
            return true;
        } catch (Exception e) {
            String reason2 = e.getMessage();
            formatArgument("Error when reading devices properties, reason: {0}", new Object[]{reason2});
            return false;
        } finally {
            try {
                if (data != null) data.close();
            } catch (IOException e) {
            }
        }
    }

    public static final String getMessage(String key) {
        String outBlockBits = null;
        String inStr = key;
        if (messages == null) {
            if (!loadDevices()) {
                return "???";
            }
        }

        StringBuffer sb = new StringBuffer();
        if (null == (outBlockBits = (String) messages.get(inStr))) {
            return "???";
        }

        int signBlk = outBlockBits.length();
        int fcntcount = 0;
        int placeholderStart = -1;
        int lastEnd = 0;
        int i = 0;
        // fcntcount is the brace depth: a placeholder starts only where it goes from 0 to 1 and
        // ends at the '}' that closes that level, so '{a{b}c}' resolves the single name 'a{b}c'.
        while (i < signBlk) {
            if (outBlockBits.charAt(i) == '{') {
                fcntcount++;
                if (fcntcount == 1) {
                    placeholderStart = i;
                    sb.append(outBlockBits.substring(lastEnd, i));
                    lastEnd = i;
                }
            }

            if (outBlockBits.charAt(i) == '}') {
                if (fcntcount == 1) {
                    String argName = outBlockBits.substring(placeholderStart + 1, i);
                    // args is null, so formatArgument yields "???" for every placeholder: 'Hi
                    // {0}!' becomes 'Hi ???!'.
                    String resolved = formatArgument(argName, null);
                    sb.append(resolved);
                    placeholderStart = -1;
                    lastEnd = i + 1;
                }
                // A stray '}' drives the depth negative and no later '{' can reach 1, so 'a}b{0}c'
                // is copied whole.
                fcntcount--;
            }

            i++;
        }

        // An unclosed '{' turns the rest of the value into one name, so 'x{0' gives 'x???'.
        if (fcntcount > 0) {
            String remaining = outBlockBits.substring(placeholderStart + 1);
            String resolved2 = formatArgument(remaining, null);
            sb.append(resolved2);
        } else {
            sb.append(outBlockBits.substring(lastEnd));
        }

        return sb.toString();
    }

    /**
     * Each logical entry becomes one table pair; a repeated key keeps the last value read.
     */
    private static synchronized void loadMessages(InputStream inputStream) throws IOException {
        InputStreamReader reader = new InputStreamReader(inputStream);
        String line;

        while ((line = readLine(reader)) != null) {
            if (line.length() > 0) {
                int llen = line.length();
                int idx = 0;

                while (idx < llen && " \t\r\n\f".indexOf(line.charAt(idx)) != -1) {
                    idx++;
                }

                // Blank lines and lines whose first visible character is '#' or '!' are skipped.
                if (idx == llen || ('#' == line.charAt(idx) || '!' == line.charAt(idx))) {
                    continue;
                }

                // An odd run of trailing backslashes joins the next line: the last backslash is
                // dropped and the next line's leading whitespace trimmed, so 'a=one \' then '
                // two' gives 'a=one two'; at end of stream the next line counts as empty.
                while (isLineContinued(line)) {
                    String nextLine = readLine(reader);
                    if (null == nextLine) {
                        nextLine = "";
                    }
                    String strPart = line.substring(0, llen - 1);
                    int startIdx = 0;
                    while (startIdx < nextLine.length() && " \t\r\n\f".indexOf(nextLine.charAt(startIdx)) != -1) {
                        startIdx++;
                    }
                    nextLine = nextLine.substring(startIdx, nextLine.length());
                    line = new String(strPart + nextLine);
                    llen = line.length();
                }

                int separatorIdx = idx;

                // A backslash skips the character after it, so in 'a\:b=c' the key text is 'a\:b',
                // unescaped later to 'a:b'.
                while (separatorIdx < llen) {
                    char c = line.charAt(separatorIdx);

                    if (c == '\\') {
                        separatorIdx++;
                    } else if ("=: \t\r\n\f".indexOf(c) != -1) {
                        break;
                    }

                    separatorIdx++;
                }

                // Whitespace, at most one '=' or ':', then whitespace again separate key and
                // value: 'k = v', 'k:v' and 'k v' all give 'k' and 'v'.
                int valueStart = separatorIdx;
                while (valueStart < llen && " \t\r\n\f".indexOf(line.charAt(valueStart)) != -1) {
                    valueStart++;
                }

                if (valueStart < llen && "=:".indexOf(line.charAt(valueStart)) != -1) {
                    valueStart++;
                }

                while (valueStart < llen && " \t\r\n\f".indexOf(line.charAt(valueStart)) != -1) {
                    valueStart++;
                }

                String keyStr = line.substring(idx, separatorIdx);
                String valStr = separatorIdx < llen ? line.substring(valueStart, llen) : "";

                keyStr = unescape(keyStr);
                valStr = unescape(valStr);

                messages.put(keyStr, valStr);
            }
        }
    }

    /**
     * '\r', '\n' and CRLF each end a line. Returns null only at end of stream with nothing buffered.
     */
    private static String readLine(InputStreamReader reader) throws IOException {
        StringBuffer inStrB = new StringBuffer("");

        int read;
        while ((read = reader.read()) != -1) {
            // afterCR is updated before the skip test, so in CR LF LF only the first LF is skipped
            // and the second ends an empty line.
            boolean lineFeedOfCRLF = afterCR && (char) read == '\n';
            afterCR = (char) read == '\r';
            if (lineFeedOfCRLF) {
                continue;
            }
            if ((char) read == '\r' || (char) read == '\n') {
                return inStrB.toString();
            }

            inStrB.append((char) read);
        }

        // Text after the last line break still forms a final line.
        if (inStrB.length() > 0) {
            return inStrB.toString();
        } else {
            return null;
        }
    }

    private static boolean isLineContinued(String line) {
        boolean precedingBackslash = false;
        int bsIndex = line.length() - 1;
        int bsCount = 0;

        // Only the trailing run counts: two backslashes are one escaped backslash and do not
        // continue the line, while three do.
        while (bsIndex >= 0 && line.charAt(bsIndex--) == '\\') {
            bsCount++;
        }

        if (bsCount % 2 == 1) {
            precedingBackslash = true;
        }

        return precedingBackslash;
    }

    private static String unescape(String str) {
        int len = str.length();
        StringBuffer buffer = new StringBuffer(len);
        int j = 0;

        while (j < len) {
            char c = str.charAt(j++);
            if (c == '\\') {
                c = str.charAt(j++);
                // A backslash and 'u' take exactly four hex digits of either case, shifted in four
                // bits at a time, so digits 0041 give 65, the character 'A'.
                if (c == 'u') {
                    int endIdx = j + 3;
                    int value = 0;

                    while (j <= endIdx) {
                        c = str.charAt(j++);
                        switch (c) {
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                value = (value << 4) + (c - '0');
                                break;
                            case 'A':
                            case 'B':
                            case 'C':
                            case 'D':
                            case 'E':
                            case 'F':
                                value = (value << 4) + 10 + (c - 'A');
                                break;
                            case 'a':
                            case 'b':
                            case 'c':
                            case 'd':
                            case 'e':
                            case 'f':
                                value = (value << 4) + 10 + (c - 'a');
                                break;
                            default:
                                // One non-hex digit turns the whole decoded string into "???".
                                return "???";
                        }
                    }

                    buffer.append((char) value);
                } else {
                    // Other escaped characters stand for themselves, so a backslash before '='
                    // gives '=' and a doubled backslash gives one.
                    if (c == 't') {
                        c = '\t';
                    } else if (c == 'r') {
                        c = '\r';
                    } else if (c == 'n') {
                        c = '\n';
                    } else if (c == 'f') {
                        c = '\f';
                    }
                    buffer.append(c);
                }
            } else {
                buffer.append(c);
            }
        }

        return buffer.toString();
    }

    /**
     * The argument must be a decimal index into args; null args, a non-number, an index out of
     * range or a null entry gives "???", while '1' with {"a","b"} gives "b".
     */
    private static String formatArgument(String argument, Object[] args) {
        String resolved = null;

        try {
            int argIdx = Integer.parseInt(argument);
            if (args != null && argIdx >= 0 && argIdx < args.length) {
                resolved = args[argIdx] == null ? "???" : args[argIdx].toString();
            } else {
                resolved = "???";
            }
        } catch (NumberFormatException ex) {
            resolved = "???";
        }

        return resolved;
    }
}
