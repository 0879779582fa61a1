/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as lowercase hex, or null for null
 * input.
 */
package cz.obrirel.auth.utils;

import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SznUtils {

    private static final String LOGTAG = "SznUtils";

    public static String strToMD5(String s) {
        String retval = null;
        if( s == null ) {
            return retval;
        }
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        byte[] digest = null;

        try {
            MessageDigest m = MessageDigest.getInstance("MD5");
            m.update(bytes,0,bytes.length);
            digest = m.digest();
        } catch(NoSuchAlgorithmException ex){
            Log.e(LOGTAG, "Error in MD5: " + ex.toString());
        }
        // Build and return the hash string
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // Masking with 0xFF makes each byte 0..255, so a byte of -1 gives "ff", not the
            // sign-extended "ffffffff".
            String hex = Integer.toHexString(b & 0xFF);
            // Pads one-digit values, e.g. 0x0a gives "a", written as "0a", so each digest byte
            // yields exactly two characters and 16 bytes yield 32.
            if (hex.length() == 1) sb.append('0');
            sb.append(hex);
        }
        retval = sb.toString();
        return retval;
    }
}
