package seo.spider.robots;

import java.util.regex.Pattern;

/** Represents an allow/disallow line with raw path which is used as regex */
public final class RobotsRule {	
	/** Line no is to log decisions and allow development/debugging */ 
	int line;
	/** rawPath is the string which is the source of truth from which the regex compiled below is built */
	String rawPath;
	/** regex is built from the path and used to match URLs */
	String regex;
	
	public RobotsRule(int line, String raw) { 
		this.line = line;
		this.rawPath = raw;
		this.regex = toRegex(rawPath);
    }
	
    /** 
     * Turn a path string into a regular expression
     *   The * character in robots.txt patterns represents "0 or more of any character"
     *   A $ character at the end of a pattern anchors the match to the end of the URL
     **/
	private static String toRegex(String rawString) {
		String regex = rawString;
		boolean includesEnd = false;
		
    	// strip off the end, if we have one, we'll put it back into mRegex at the end rather than treating as a wildcard
		if (regex.endsWith("$")) {
			regex = regex.substring(0, regex.length() - 1);
			includesEnd = true;
		}
		
		// split the string wherever there is a *
		String[] parts = regex.split("\\*");
		
		StringBuilder result = new StringBuilder();		
		result.append("(?s)");
		result.append("^");
		// assemble the regex
		for (int i=0; i<parts.length; i++) {
			result.append(Pattern.quote(parts[i]));
			// put the *s back in between the parts that aren't the last bit
			if (i != parts.length - 1) {
				result.append(".*");
			}
		}

		// Anchor at the end only if the pattern ended with $, otherwise match any url beginning with the pattern
		if (includesEnd) {
			result.append("$");
		} else {
			result.append(".*");
		}

		return result.toString();
	}
	
    public final String toString() {
    	return "line: " + line + ", mRawString:'" + rawPath + "' + mRegex:'" + regex + "'";
    }
}
