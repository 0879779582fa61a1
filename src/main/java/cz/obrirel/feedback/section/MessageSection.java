/*
 * Form section with one text input for the feedback message, tinted with the feedback input color
 * once bound, whose text is read on demand.
 */
package cz.obrirel.feedback.section;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;

import cz.obrirel.feedback.R;
import cz.obrirel.feedback.util.TintUtils;

public class MessageSection extends FeedbackSection implements Parcelable {
	private EditText systemReportUserInput;

	public MessageSection() {
		label = R.string.feedback_message_label;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.section_message;
	}

	@Override
	public void bindView(View sectionView) {
		systemReportUserInput = sectionView.findViewById(R.id.systemReportUserInput);

		// Tinting runs at bind time, so it applies to each newly inflated input.
		TintUtils.tintWidget(systemReportUserInput, R.color.feedback_input_tint);
	}

	public EditText getInputView() {
		return systemReportUserInput;
	}

	/**
	 * Requires bindView to have run, because the input field is read without a null check. Null
	 * text gives a null message.
	 */
	public String getMessage() {
		return systemReportUserInput.getText() != null ? systemReportUserInput.getText().toString() : null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only base fields are parcelled, so the typed message is not kept.
		super.writeToParcel(dest, flags);
	}

	protected MessageSection(Parcel in) {
		super(in);
	}

	public static final Creator<MessageSection> CREATOR = new Creator<MessageSection>() {
		@Override
		public MessageSection createFromParcel(Parcel in) {
			return new MessageSection(in);
		}

		@Override
		public MessageSection[] newArray(int size) {
			return new MessageSection[size];
		}
	};
}
