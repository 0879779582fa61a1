/*
 * Supplies an in-memory byte array as a request body. Every open returns a fresh stream from
 * offset zero, paired with the array length.
 */
package cz.obrirel.nativesharedutils.http;

import java.io.ByteArrayInputStream;

public class ByteData implements IRequestData {
    private final byte[] mData;

    public ByteData(byte[] data) {
        mData = data;
    }

    @Override
    public InputStreamData open() {
        return new InputStreamData(new ByteArrayInputStream(mData), mData.length);
    }
}
