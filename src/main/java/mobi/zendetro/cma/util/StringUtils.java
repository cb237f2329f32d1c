/*
 * Null-safe emptiness check. Whitespace such as " " counts as not empty.
 */
package mobi.zendetro.cma.util;

public class StringUtils {

	/** null 或长度为0 */
	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}
}
