/*
 * Checks that the shared SignatureChecker's verify answers false for a package name paired with a
 * long or a short value, and for a null package name.
 */
package com.tencent.map.gps;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class SignatureCheckerTest {

    @Test
    public void refusesValuesThatDoNotMatchTheKey() {
        SignatureChecker checker = SignatureChecker.getInstance();
        assertFalse(checker.verify("com.example.map", "AAAAAAAAAAAAAAAAAAAAAAAAAAAAA"));
        assertFalse(checker.verify("com.example.map", "AAAA"));
        assertFalse(checker.verify(null, "AAAAAAAAAAAAAAAAAAAAAAAAAAAAA"));
    }
}
