package dravitia;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Path syntax: each part is written as "/" followed by the part, with "/" and the escape
 * character inside a part preceded by the escape character. For example the parts a/b and c give
 * "/a\/b/c".
 */
public class MountHome {

	private static final char ESCAPE = '\\';

	private static final Map<String, String[]> pathToParts = new ConcurrentHashMap<>();

	/**
	 * "/" and "" give no parts.
	 */
	public static String[] parsePath(String path) {
		// Without this, the loop would turn "/" into one empty part.
		if (path.equals("/")) return S.EMPTY;
		List<String> parts = new ArrayList<>();
		StringBuilder part = null;
		for (int i = 0; i < path.length(); i++) {
			char c = path.charAt(i);
			if (c == '/') {
				// A leading "/" only opens the first part, so "/a" and "a" both give one part, and
				// "/a/" gives "a" and an empty part.
				if (part != null) parts.add(part.toString());
				part = new StringBuilder();
			} else {
				// An escaped character, "/" included, joins the current part; a trailing escape
				// with nothing after it makes charAt throw.
				if (c == ESCAPE) c = path.charAt(++i);
				if (part == null) part = new StringBuilder();
				part.append(c);
			}
		}
		if (part != null) parts.add(part.toString());
		return parts.toArray(S.EMPTY);
	}

	/**
	 * Same as parsePath, remembering each path string's parts, so callers must not change the
	 * returned array.
	 */
	public static String[] cachedParsePath(String path) {
		// Every caller of the same string gets the same array instance.
		return pathToParts.computeIfAbsent(path, MountHome::parsePath);
	}

	public static String[] copyAndRemoveFirst(String[] pathParts) {
		// Needs at least one part; an empty array gives length -1 and throws.
		String[] rest = new String[pathParts.length - 1];
		System.arraycopy(pathParts, 1, rest, 0, rest.length);
		return rest;
	}

	public static String joinPathParts(String[] pathParts) {
		StringBuilder b = new StringBuilder();
		for (String part : pathParts) {
			// No parts join to "", which parsePath maps back to no parts.
			b.append('/').append(escapePathPart(part));
		}
		return b.toString();
	}

	public static String escapePathPart(String pathPart) {
		// Escapes must be doubled before "/" is escaped, or the escape added before "/" would be
		// doubled too: a/b\c becomes a\/b\\c.
		return pathPart.replace("" + ESCAPE, "" + ESCAPE + ESCAPE).replace("/", ESCAPE + "/");
	}
}
