/*
 * Provides echo methods for each Java primitive type and for String. Each one logs its argument at
 * debug level under the CJObject tag, and all but echoVoid return the argument unchanged, so a
 * caller can check that a value passes through intact.
 */
package cz.obrirel.nativesharedutils;

import android.util.Log;

public class CJObject {
    /**
     * Tag shared by every log line of this class.
     */
    private static final String LOGTAG = "CJObject";

    public void echoVoid(String str) {
        Log.d(LOGTAG, "Echo void: " + str);
    }

    public int echoInt(int i) {
        Log.d(LOGTAG, "Echo int: " + i);
        return i;
    }

    public long echoLong(long i) {
        Log.d(LOGTAG, "Echo long: " + i);
        return i;
    }

    public float echoFloat(float i) {
        Log.d(LOGTAG, "Echo float: " + i);
        return i;
    }

    public double echoDouble(double i) {
        Log.d(LOGTAG, "Echo double: " + i);
        return i;
    }

    public boolean echoBoolean(boolean i) {
        Log.d(LOGTAG, "Echo boolean: " + i);
        return i;
    }

    public byte echoByte(byte i) {
        Log.d(LOGTAG, "Echo byte: " + i);
        return i;
    }

    public char echoChar(char i) {
        Log.d(LOGTAG, "Echo char: " + i);
        return i;
    }

    public String echoString(String str) {
        Log.d(LOGTAG, "Echo void: " + str);
        return str;
    }
}
