package cz.obrirel.feedback.image;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick images with the system picker and turns the picker's answer into
 * attachments. The answer arrives in the activity's onActivityResult with REQUEST_CODE.
 */
public class AttachmentPicker {
	public static final int REQUEST_CODE = 32766;

	public static void pickImage(Activity activity, boolean multiple) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
		activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE);
	}

	/**
	 * One attachment per picked content URI: all items of the clip data when several were picked,
	 * otherwise the intent's data. Empty when the intent holds none.
	 */
	public static Attachment[] resolveAttachment(Context context, Intent data) {
		List<Attachment> attachments = new ArrayList<>();
		if (data != null) {
			ClipData clip = data.getClipData();
			if (clip != null) {
				for (int i = 0; i < clip.getItemCount(); i++) {
					Uri uri = clip.getItemAt(i).getUri();
					if (uri != null) {
						attachments.add(new ContentAttachment(context, uri));
					}
				}
			} else if (data.getData() != null) {
				attachments.add(new ContentAttachment(context, data.getData()));
			}
		}
		return attachments.toArray(new Attachment[0]);
	}
}
