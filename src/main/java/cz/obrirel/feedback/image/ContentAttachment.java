/*
 * Wraps a content URI as an attachment. The constructor queries the content resolver once to
 * resolve a file path and a display name, and the URI itself is opened each time data is read.
 * Parcel writing and reading follow the same order: title, then path, then URI.
 */
package cz.obrirel.feedback.image;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class ContentAttachment extends Attachment {
	private String mDataPath;
	private String mTitle;
	private Uri mUri;

	/**
	 * Queries all columns of the URI and uses only the first row. The path falls back to the URI
	 * string, and the title to an empty string, whenever the cursor is null or empty or lacks that
	 * column.
	 */
	public ContentAttachment(Context context, Uri uri) {
		mUri = uri;

		ContentResolver contentResolver = context.getContentResolver();

		Cursor cursor = contentResolver.query(uri, null, null, null, null);

		if (cursor == null) {
			mDataPath = uri.toString();
			mTitle = "";
			return;
		}

		int dataColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
		int titleColumnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);

		boolean hasRow = cursor.moveToFirst();

		// For example, a provider without the media data column gives index -1, so the path
		// becomes the URI string itself.
		mDataPath = hasRow && dataColumnIndex > -1 ? cursor.getString(dataColumnIndex) : uri.toString();
		mTitle = hasRow && titleColumnIndex > -1 ? cursor.getString(titleColumnIndex) : "";

		cursor.close();
	}

	protected ContentAttachment(Parcel in) {
		super(in);

		// Must read in the order writeToParcel writes: title, path, URI.
		mTitle = in.readString();
		mDataPath = in.readString();
		mUri = in.readParcelable(Uri.class.getClassLoader());
	}

	@Override
	public String getName() {
		return mTitle;
	}

	@Override
	public String getPath() {
		return mDataPath;
	}

	@Override
	public String getUri() {
		return mUri.toString();
	}

	@Override
	public InputStream open(Context context) throws FileNotFoundException {
		// Opens a new stream on each call, and the caller must close it, as getData does.
		return context.getContentResolver().openInputStream(mUri);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);

		dest.writeString(mTitle);
		dest.writeString(mDataPath);
		dest.writeParcelable(mUri, flags);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<ContentAttachment> CREATOR = new Creator<ContentAttachment>() {
		@Override
		public ContentAttachment createFromParcel(Parcel in) {
			return new ContentAttachment(in);
		}

		@Override
		public ContentAttachment[] newArray(int size) {
			return new ContentAttachment[size];
		}
	};
}
