/*
 * Filters input for a name field by rejecting the whole insertion if it contains a character in
 * the listed symbol ranges, or if it would push the weighted length past maxLength, where
 * characters in the Chinese range weigh two and all others weigh one.
 */
package tv.cylenor.x.activities;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class PublishActivity$NameLengthFilter implements InputFilter {
    private Pattern emojiPattern = Pattern.compile(
            "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

    private String chineseCharRegex = "[\\u4e00-\\u9fa5]";

    private int maxLength;

    public PublishActivity$NameLengthFilter(PublishActivity activity, int maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * Counts regex matches: the pattern has no groups, so groupCount is 0 and the inner loop adds
     * exactly one per match.
     */
    private int countChineseChars(String str) {
        Pattern p = Pattern.compile(chineseCharRegex);
        Matcher m = p.matcher(str);
        int count = 0;
        while (m.find()) {
            for (int i = 0; i <= m.groupCount(); i++) {
                count++;
            }
        }
        return count;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Chinese characters count twice toward the length limit
        String destKept = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length()).toString();
        // Weighted length of the text that stays: for example, "ab中" gives 3 + 1 = 4, so inserting
        // one more such character adds 2, and with maxLength 5 the total of 6 is rejected.
        int dindex = destKept.length();
        dindex = dindex + countChineseChars(destKept);
        int dValue = dindex;

        int sindex = source.toString().length();
        sindex = sindex + countChineseChars(source.toString());
        int sValue = sindex;
        Matcher emojiMatcher = emojiPattern.matcher(source);
        if (emojiMatcher.find()) {
            // An empty return drops the entire insertion; nothing is truncated to fit.
            return "";
        } else {
            if (dValue + sValue > maxLength) {
                return "";
            }
            return source;
        }
    }
}
