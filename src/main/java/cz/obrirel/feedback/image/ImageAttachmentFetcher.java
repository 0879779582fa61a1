/*
 * Decodes an attachment's stream into a bitmap and returns null when the file is missing or the
 * data cannot be decoded.
 */
package cz.obrirel.feedback.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ImageAttachmentFetcher {
	private Context mContext;
	private Attachment mAttachment;

	public ImageAttachmentFetcher(Context context, Attachment attachment) {
		mContext = context;
		mAttachment = attachment;
	}

	/**
	 * Decodes from the stored attachment rather than the argument. The finally block closes the
	 * stream even after a successful decode, and close errors are swallowed.
	 */
	public Bitmap loadBitmap(String url) {
		InputStream stream = null;
		try {
			stream = mAttachment.open(mContext);
			return BitmapFactory.decodeStream(stream);
		} catch (FileNotFoundException exception) {
			exception.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException ignored) {
				}
			}
		}

		return null;
	}
}
