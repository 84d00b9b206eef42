/*
 * Pins the length and character rules of ValidateUtil's nickname and intro checks with cases at
 * their edges.
 */
package tv.cylenor.x.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ValidateUtilTest {

    @Test
    public void nicknameCountsChineseTwiceWithin4To16() {
        assertTrue(ValidateUtil.isValidNickname("abcd"));
        assertFalse(ValidateUtil.isValidNickname("abc"));
        // Two Chinese characters count as 4, the minimum; eight count as 16 and pass, while nine
        // count as 18 and fail.
        assertTrue(ValidateUtil.isValidNickname("中文"));
        assertTrue(ValidateUtil.isValidNickname("一二三四五六七八"));
        assertFalse(ValidateUtil.isValidNickname("一二三四五六七八九"));
        assertFalse(ValidateUtil.isValidNickname("abcdefghij1234567"));
        assertFalse(ValidateUtil.isValidNickname("ab_cd"));
    }

    @Test
    public void introAtMost150() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 150; i++) {
            sb.append('介');
        }
        assertTrue(ValidateUtil.isValidIntro(sb.toString()));
        // 150 characters pass and appending a 151st fails.
        assertFalse(ValidateUtil.isValidIntro(sb.append('x').toString()));
    }
}
