package cz.obrirel.feedback.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileNotFoundException;

public class ImageAttachmentFetcher {
	private Context mContext;
	private Attachment mAttachment;

	public ImageAttachmentFetcher(Context context, Attachment attachment) {
		mContext = context;
		mAttachment = attachment;
	}

	/**
	 * Decodes from the attachment's own stream. Returns null when the attachment cannot be opened
	 * or the data is not an image BitmapFactory can decode.
	 */
	public Bitmap loadBitmap(String url) {
		try {
			return BitmapFactory.decodeStream(mAttachment.open(mContext));
		} catch (FileNotFoundException exception) {
			exception.printStackTrace();
		}

		return null;
	}
}
