/*
 * Models a readable attachment as a Parcelable that has a name, a URI string and a path.
 * Subclasses supply open(), and getData() drains that stream into memory. The base class writes
 * nothing to a parcel, so subclasses append their own fields after calling super.
 */
package cz.obrirel.feedback.image;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public abstract class Attachment implements Parcelable {
	public Attachment() {
	}

	protected Attachment(Parcel in) {
	}

	public abstract String getName();

	public abstract String getUri();

	public abstract String getPath();

	public abstract InputStream open(Context context) throws FileNotFoundException;

	/**
	 * Reads the stream from open() in chunks of at most 1024 bytes and closes it even if a read
	 * fails. For example, a 3000-byte file takes at least three reads, and the final read returns
	 * -1. The whole content ends up in memory.
	 */
	public byte[] getData(Context context) throws IOException {
		InputStream in = open(context);
		ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
		int bufferSize = 1024;

		byte[] buffer = new byte[bufferSize];

		int len;
		try {
			while ((len = in.read(buffer)) != -1) {
				byteBuffer.write(buffer, 0, len);
			}
		} finally {
			in.close();
		}

		return byteBuffer.toByteArray();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes nothing, and the protected Parcel constructor reads nothing, so subclass fields
	 * written after super line up with the fields read after super.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();

		b.append(getClass().getSimpleName())
			.append(" {name=")
			.append(getName())
			.append("; path=")
			.append(getPath())
			.append(";}");

		return b.toString();
	}
}
