/*
 * Converts a camel-case identifier into one of four naming styles. Camel and Pascal change only
 * the first character's case. Snake and kebab lowercase every ASCII capital and put a separator
 * before it unless it starts the string.
 */
package app.text;

public enum CaseStyle
{
	CamelCase,
	PascalCase,
	SnakeCase,
	KebabCase;

	// Converts a camel-case name into this naming style (ASCII letters only).
	public String convert(String input)
	{
		switch (this)
		{
		case CamelCase: {
			// charAt(0) throws on an empty string, so Camel and Pascal need at least one
			// character; snake and kebab return "" for empty input.
			char c = input.charAt(0);
			if (c >= 'A' && c <= 'Z') {
				char[] arr = input.toCharArray();
				// Adding 32 turns an ASCII capital into its lowercase letter, e.g. 'U' (85) into
				// 'u' (117); Pascal subtracts 32 for the reverse.
				arr[0] = (char)(arr[0] + 32);
				return new String(arr);
			}
			return input;
		}
		case PascalCase: {
			char c = input.charAt(0);
			if (c >= 'a' && c <= 'z') {
				char[] arr = input.toCharArray();
				arr[0] = (char)(arr[0] - 32);
				return new String(arr);
			}
			return input;
		}
		case SnakeCase: {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < input.length(); i++) {
				char c = input.charAt(i);
				if (c >= 'A' && c <= 'Z') {
					c = (char)(c + 32);
					// Example: "userId" becomes "user_id" and "HttpCode" becomes "http_code", with
					// no leading separator. Runs of capitals are split per letter, so "ABC"
					// becomes "a_b_c".
					if (i > 0) {
						sb.append('_');
					}
					sb.append(c);
				} else {
					sb.append(c);
				}
			}
			return sb.toString();
		}
		case KebabCase: {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < input.length(); i++) {
				char c = input.charAt(i);
				// Same walk as SnakeCase with '-' as separator, e.g. "userId" becomes "user-id".
				if (c >= 'A' && c <= 'Z') {
					c = (char)(c + 32);
					if (i > 0) {
						sb.append('-');
					}
					sb.append(c);
				} else {
					sb.append(c);
				}
			}
			return sb.toString();
		}
		default:
			return input;
		}
	}
}
