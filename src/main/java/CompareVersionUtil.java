/*
 * Compares dotted numeric version strings field by field and returns 1, -1 or 0.
 */
import java.util.StringTokenizer;

public class CompareVersionUtil {
	public static int compareVersion(String sourceStr, String targetStr) {
		// 如果2個字串彼此相等，就是完全一樣的字串
		if (sourceStr.equals(targetStr)) {
			return 0;
		}

		// 切字串
		//開頭到.是主要(Major)
		//.到下個.是次要(Minor)
		//下個.後面是微小(Micro)
		StringTokenizer st1 = new StringTokenizer(sourceStr, ".");
		StringTokenizer st2 = new StringTokenizer(targetStr, ".");
		int st1Size = st1.countTokens();
		int st2Size = st2.countTokens();
		int size = Math.min(st1Size, st2Size);

		for (int i = 0; i < size; i++) {
			String v1Str = st1.nextToken();
			String v2Str = st2.nextToken();
			// Fields compare as integers, so 1.10 versus 1.9 gives 1. A non-numeric field throws
			// NumberFormatException.
			if (Integer.parseInt(v1Str) > Integer.parseInt(v2Str)) {
				return 1;
			} else if (Integer.parseInt(v1Str) < Integer.parseInt(v2Str)) {
				return -1;
			}
		}
		// When all shared fields match, the longer version wins, so 1.6.0 versus 1.6 gives 1.
		if (st1Size > st2Size)
			return 1;
		else if (st1Size < st2Size)
			return -1;
		else
			return 0;

	}

}
