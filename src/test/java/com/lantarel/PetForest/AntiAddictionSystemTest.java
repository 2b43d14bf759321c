/*
 * Checks the anti-addiction report that the game script receives through
 * window.callAndroid.checkCallBack. The path, ids and timestamp come back as one pipe-separated
 * string, signed with SHA-256, and the report inside it is AES-GCM encrypted under the secret key.
 */
package com.lantarel.PetForest;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.MessageDigest;
import java.util.Base64;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** The anti-addiction report: encrypted, signed, and handed to the game's callback. */
@RunWith(RobolectricTestRunner.class)
public class AntiAddictionSystemTest extends AppTestBase {
    private static final String TEST_KEY = "2836e95fcd10e04b0069bb1ee659955b";
    private static final String REPORT = "{\"ai\":\"100000000000000001\",\"name\":\"某一一\",\"idNum\":\"110000190101010001\"}";
    /**
     * Read before the test swaps in TEST_KEY, so restoreKey can put the static key back for later
     * tests.
     */
    private final String operatorKey = AntiAddictionSystem.secretKey;

    @After
    public void restoreKey() {
        AntiAddictionSystem.secretKey = operatorKey;
    }

    @Test
    public void reportIsEncryptedSignedAndSentWithItsPath() throws Exception {
        AntiAddictionSystem.secretKey = TEST_KEY;
        AntiAddictionSystem.testcase02("user-1", REPORT, "checkCallBack");
        AntiAddictionSystem.testcase01("user-1", REPORT, "checkCallBack");
        String prefix = "window.callAndroid.checkCallBack(\"";
        String script = logs("JS").get(0);
        // Drops the prefix and the closing quote and parenthesis, then splits into path, appId,
        // bizId, timestamp, signature and data.
        String[] parts = script.substring(prefix.length(), script.length() - 2).split("\\|");
        assertEquals("test/authentication/check/user-1", parts[0]);
        assertEquals(AntiAddictionSystem.appId, parts[1]);
        assertEquals(AntiAddictionSystem.bizId, parts[2]);
        // The digest input is the key, then each field name followed by its value, then the JSON
        // body that wraps the data.
        String signed = TEST_KEY + "appId" + parts[1] + "bizId" + parts[2] + "timestamps" + parts[3]
                + "{\"data\":\"" + parts[5] + "\"}";
        // HexFormat.of() writes lowercase, so the signature must be lowercase hex to match.
        assertEquals(HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(signed.getBytes(UTF_8))), parts[4]);
        byte[] sealed = Base64.getDecoder().decode(parts[5]);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(HexFormat.of().parseHex(TEST_KEY), "AES"),
                new GCMParameterSpec(128, sealed, 0, 12));
        assertEquals(REPORT, new String(cipher.doFinal(sealed, 12, sealed.length - 12), UTF_8));
        // The second script's path stops at the slash, with no user id after it.
        assertTrue(logs("JS").get(1).startsWith(prefix + "test/authentication/check/|"));
    }
}
