/*
 * Form section that shows name and email inputs, built through the base section's view creation,
 * and reads their current text on demand. The input views are found in bindView, so the getters
 * return null until bindView has run. Only the base fields survive a parcel, not the typed text or
 * the view references.
 */
package cz.obrirel.feedback.section;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;

import cz.obrirel.feedback.FeedbackActivity;
import cz.obrirel.feedback.R;
import cz.obrirel.feedback.widget.SearchInputView;

import java.lang.ref.WeakReference;

public class EmailSection extends FeedbackSection implements Parcelable {
	/**
	 * Holds the host weakly. bindView casts the view's context, so the section must be inflated
	 * with a FeedbackActivity context or the cast fails.
	 */
	private WeakReference<FeedbackActivity> mContextRef;

	private EditText systemReportName;
	private SearchInputView systemReportUserEmail;

	public EmailSection() {
		label = R.string.feedback_email_label;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.section_email;
	}

	@Override
	public void bindView(View sectionView) {
		mContextRef = new WeakReference<>((FeedbackActivity) sectionView.getContext());

		systemReportName = sectionView.findViewById(R.id.systemReportName);
		systemReportUserEmail = sectionView.findViewById(R.id.systemReportUserEmail);
	}

	/**
	 * Overrides the base name field with the current text of the name input.
	 */
	@Override
	public String getName() {
		if(systemReportName == null)
			return null;

		return systemReportName.getText().toString();
	}

	public String getEmail() {
		if(systemReportUserEmail == null)
			return null;

		return systemReportUserEmail.getText().toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Delegates to the base, so a section rebuilt from a parcel needs bindView again before its
	 * getters return text.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}

	protected EmailSection(Parcel in) {
		super(in);
	}

	public static final Creator<EmailSection> CREATOR = new Creator<EmailSection>() {
		@Override
		public EmailSection createFromParcel(Parcel in) {
			return new EmailSection(in);
		}

		@Override
		public EmailSection[] newArray(int size) {
			return new EmailSection[size];
		}
	};
}
