/*
 * Wraps a file system path as an attachment. The name is the last path segment, and a flag marks
 * the file as temporary for callers to act on. The path serves as both the path and the URI, and
 * open reads the file directly without using the context. Parcel fields go path, name, then the
 * flag as one byte.
 */
package cz.obrirel.feedback.image;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class FileAttachment extends Attachment implements Parcelable {
	private String mName;

	private String mFilePath;

	/**
	 * Stays false unless the two-argument constructor sets it, and nothing in this class acts on
	 * it.
	 */
	private boolean mTemporaryFile = false;

	public FileAttachment(String filePath) {
		mFilePath = filePath;
		// For example, "/sdcard/shot.png" gives the name "shot.png".
		mName = new File(mFilePath).getName();
		mTemporaryFile = false;
	}

	public FileAttachment(String filePath, boolean temporaryFile) {
		mFilePath = filePath;
		mName = new File(mFilePath).getName();
		mTemporaryFile = temporaryFile;
	}

	@Override
	public String getName() {
		return mName;
	}

	@Override
	public String getPath() {
		return mFilePath;
	}

	@Override
	public String getUri() {
		return mFilePath;
	}

	@Override
	public InputStream open(Context context) throws FileNotFoundException {
		return new FileInputStream(mFilePath);
	}

	public boolean isTemporaryFile() {
		return mTemporaryFile;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);

		dest.writeString(mFilePath);
		dest.writeString(mName);
		// The boolean is stored as byte 1 or 0, and the reading constructor treats only 1 as true.
		dest.writeByte((byte) (mTemporaryFile ? 1 : 0));
	}

	protected FileAttachment(Parcel in) {
		super(in);

		mFilePath = in.readString();
		mName = in.readString();
		mTemporaryFile = in.readByte() == 1;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<FileAttachment> CREATOR = new Creator<FileAttachment>() {
		@Override
		public FileAttachment createFromParcel(Parcel in) {
			return new FileAttachment(in);
		}

		@Override
		public FileAttachment[] newArray(int size) {
			return new FileAttachment[size];
		}
	};
}
