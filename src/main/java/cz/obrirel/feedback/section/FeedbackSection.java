/*
 * Base class for feedback form sections. createSectionView inflates a common frame, places the
 * subclass layout inside it, sets the label, lets the subclass bind its views, and then adds the
 * frame to the parent. Subclasses change getLayoutId and bindView. Name and label are the only
 * parcelled state, written and read in that order.
 */
package cz.obrirel.feedback.section;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cz.obrirel.feedback.R;

public class FeedbackSection implements Parcelable {
	String name;
	int label;

	public FeedbackSection() {}

	public final View createSectionView(Context context, ViewGroup root) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated without attaching, so the content and label are filled in before root.addView
		// runs last.
		View section = inflater.inflate(R.layout.feedback_section, root, false);

		// With attachToRoot true, the inflater returns the frame itself, so R.id.label is searched
		// across the frame and the subclass layout together.
		View contentView = inflater.inflate(getLayoutId(), (ViewGroup)section, true);
		TextView labelView = contentView.findViewById(R.id.label);

		labelView.setText(getLabel(context));

		bindView(contentView);

		root.addView(section);

		return contentView;
	}

	protected int getLayoutId() {
		return R.layout.feedback_section;
	}

	public void bindView(View sectionView) {}

	public String getName() {
		return name;
	}

	public String getLabel(Context context) {
		// A label of 0 means none was set and gives an empty string without a resource lookup.
		return label != 0 ? context.getString(label) : "";
	}

	public int dp2px(float dp, Context context) {
		// Scales by densityDpi over the 160 dpi baseline and truncates. For example, 50 dp at 480
		// dpi gives scale 3 and 150 px, while 1 dp at 120 dpi gives 0.75, which truncates to 0.
		float scale = context.getResources().getDisplayMetrics().densityDpi / 160f;

		return (int) (dp * scale);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeInt(label);
	}

	protected FeedbackSection(Parcel in) {
		name = in.readString();
		label = in.readInt();
	}

	public static final Creator<FeedbackSection> CREATOR = new Creator<FeedbackSection>() {
		@Override
		public FeedbackSection createFromParcel(Parcel in) {
			return new FeedbackSection(in);
		}

		@Override
		public FeedbackSection[] newArray(int size) {
			return new FeedbackSection[size];
		}
	};
}
