/*
 * Lets the user attach up to three images to the feedback and shows them as thumbnails. bindView
 * wires the add button, which either asks for storage permission or opens the image picker; picked
 * attachments arrive through addAttachment and are kept in mAttachments. recreateAttachments
 * rebuilds the thumbnail row from that list after each change, and each delete button carries its
 * Attachment as a tag so AttachmentClickListener can remove it. The list survives recreation
 * through the Parcelable methods, which write the parent's fields first and then the attachments
 * as one array.
 */
package cz.obrirel.feedback.section;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.flexbox.FlexboxLayout;

import cz.obrirel.feedback.FeedbackActivity;
import cz.obrirel.feedback.R;
import cz.obrirel.feedback.Slog;
import cz.obrirel.feedback.image.Attachment;
import cz.obrirel.feedback.image.AttachmentPicker;
import cz.obrirel.feedback.permission.PermissionManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ScreenshotSection extends FeedbackSection implements Parcelable
{
	public static final Creator<ScreenshotSection> CREATOR =
		new Creator<ScreenshotSection>()
		{
			@Override
			public ScreenshotSection createFromParcel(Parcel source)
			{
				return new ScreenshotSection(source);
			}

			@Override
			public ScreenshotSection[] newArray(int size)
			{
				return new ScreenshotSection[size];
			}
		};

	/**
	 * recreateAttachments hides the add button once the list holds this many items.
	 */
	private static final int MAX_ATTACHED_FILES = 3;

	private View.OnClickListener mAttachmentClickListener;

	private FlexboxLayout reportImages;
	private ImageView reportAddImage;

	/**
	 * Set in bindView and held weakly so the section does not keep the activity alive; the methods
	 * that read it check get() first.
	 */
	private WeakReference<FeedbackActivity> mContextRef;

	private ArrayList<Attachment> mAttachments = new ArrayList<>();

	public ScreenshotSection()
	{
		label = R.string.feedback_screenshot_label;
	}

	/**
	 * Reads in the same order writeToParcel writes: the parent's fields first, then the attachment
	 * array.
	 */
	protected ScreenshotSection(Parcel source)
	{
		super(source);

		// the returned array is a Parcelable[], so its items are cast one by one
		Parcelable[] attachments =
			source.readParcelableArray(Attachment.class.getClassLoader());

		mAttachments = new ArrayList<>();
		for (Parcelable attachment : attachments)
		{
			mAttachments.add((Attachment) attachment);
		}
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.section_screenshot;
	}

	@Override
	public void bindView(View sectionView)
	{
		// The cast means the section must be inflated with a FeedbackActivity as its context.
		mContextRef = new WeakReference<>((FeedbackActivity) sectionView.getContext());

		reportImages =  sectionView.findViewById(R.id.reportImages);
		reportAddImage =  sectionView.findViewById(R.id.reportAddImage);

		View.OnClickListener addListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (PermissionManager.hasStoragePermission(sectionView.getContext()))
				{
					requestAttachment();
				}
				else
				{
					// The view's context may be a wrapper, so the hosting Activity is unwrapped
					// for the permission request.
					PermissionManager.requestStoragePermission(getActivityFromView(sectionView));
				}
			}
		};

		reportAddImage.setOnClickListener(addListener);

		mAttachmentClickListener = new AttachmentClickListener();
	}

	/**
	 * Returns the live list, so changes made by callers show up on the next rebuild and in the
	 * parcel.
	 */
	public ArrayList<Attachment> getAttachments()
	{
		return mAttachments;
	}

	/**
	 * Copies into the existing list without touching the views; recreateAttachments must run to
	 * show the change.
	 */
	public void setAttachments(ArrayList<Attachment> attachments)
	{
		mAttachments.clear();
		mAttachments.addAll(attachments);
	}

	public void addAttachment(Attachment attachment)
	{
		Slog.d(ScreenshotSection.class.getName(), "addAttachment");

		mAttachments.add(attachment);

		// The list is updated even when the activity is gone or finishing; only the view rebuild
		// is skipped.
		if (mContextRef.get() != null && !mContextRef.get().isFinishing())
		{
			recreateAttachments();
		}
	}

	private void removeAttachment(Attachment attachment, View view)
	{
		Slog.d(ScreenshotSection.class.getName(), "removeAttachment");

		reportImages.removeView(view);

		mAttachments.remove(attachment);

		recreateAttachments();
	}

	/**
	 * Must run after bindView, which sets the context reference and the container and add-button
	 * fields.
	 */
	public void recreateAttachments()
	{
		if (mContextRef.get() == null)
		{
			return;
		}

		LayoutInflater inflater = LayoutInflater.from(mContextRef.get());

		int imageWidth = mContextRef.get().getResources().getDimensionPixelSize(
			R.dimen.image_attachment_size);

		FlexboxLayout container = reportImages;
		int childCount = container.getChildCount();

		//keep add image view (it is the last child)
		container.removeViews(0, childCount - 1);

		// Each item is inserted at index 0, so the row shows the list in reverse: for [A, B] the
		// children end as B, A, then the add button.
		for (Attachment attachment : mAttachments)
		{
			ViewGroup item = (ViewGroup) inflater.inflate(R.layout.image_attachment,
				reportImages, false);

			ImageView image =  item.findViewById(R.id.image);
			TextView name =  item.findViewById(R.id.name);
			ImageButton deleteButton =  item.findViewById(R.id.delete);

			Glide.with(mContextRef.get())
				.load(attachment.getUri())
				.apply(new RequestOptions()
					.centerCrop()
					.placeholder(R.drawable.bm_photo)
					.override(imageWidth, imageWidth)
					.fallback(R.drawable.bm_file_placeholder)
				).into(image);

			deleteButton.setOnClickListener(mAttachmentClickListener);
			// The tag is how AttachmentClickListener finds which entry to remove.
			deleteButton.setTag(attachment);
			name.setText(attachment.getName());
			item.setPadding(10, 10, 10, 10);

			reportImages.addView(item, 0);
		}

		reportAddImage.setVisibility(mAttachments.size() >= MAX_ATTACHED_FILES
			? View.GONE : View.VISIBLE);
	}

	private class AttachmentClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			Attachment attachment = (Attachment) v.getTag();
			// The delete button's parent is taken as the inflated item view, which
			// removeAttachment drops from the row.
			View parent =  (View) v.getParent();
			removeAttachment(attachment, parent);
		}
	}

	public void requestAttachment()
	{
		Slog.d(getClass().getName(), "requestAttachment");

		if (mContextRef.get() != null && !mContextRef.get().isFinishing())
		{
			mContextRef.get().closeKeyboard();
			AttachmentPicker.pickImage(mContextRef.get(), false);
		}
	}

	/**
	 * Walks the ContextWrapper chain through getBaseContext until it meets an Activity; returns
	 * null if the chain ends without one.
	 */
	private Activity getActivityFromView(View view)
	{
		Context context = view.getContext();
		while (context instanceof ContextWrapper)
		{
			if (context instanceof Activity) {
				return (Activity)context;
			}
			context = ((ContextWrapper)context).getBaseContext();
		}
		return null;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);

		int size = mAttachments.size();
		Attachment[] buff = new Attachment[size];
		for (int i = 0; i < size; i++)
		{
			buff[i] = mAttachments.get(i);
		}
		dest.writeParcelableArray(buff, flags);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}
}
