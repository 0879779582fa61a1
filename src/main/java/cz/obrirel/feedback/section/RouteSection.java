/*
 * Form section that lists named links, each of which starts an activity from a stored intent when
 * tapped, with dividers between entries. Names and intents are parallel lists matched by index.
 * bindView builds one row per name in order and holds the activity only weakly, so it stops adding
 * rows if the activity is gone. Both lists are parcelled after the base fields, names first.
 */
package cz.obrirel.feedback.section;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cz.obrirel.feedback.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class RouteSection extends FeedbackSection implements Parcelable {
	/**
	 * Parallel to actions: names.get(i) labels the row that launches actions.get(i). bindView
	 * indexes actions by the size of names, so actions needs at least as many entries.
	 */
	ArrayList<String> names = new ArrayList<>();

	ArrayList<Intent> actions = new ArrayList<>();

	private WeakReference<Activity> mActRef;

	/**
	 * Single-link form. The intent may be null, in which case the row is shown but a tap does
	 * nothing.
	 */
	public RouteSection(int label, String name, Intent intent) {
		this.names.add(name);
		this.label = label;

		actions.add(intent);
	}

	public RouteSection(int label, ArrayList<String> names, ArrayList<Intent> actions) {
		this.names.addAll(names);
		this.label = label;

		this.actions.addAll(actions);
	}

	protected RouteSection(Parcel in) {
		super(in);

		// Replaces the initializer lists with the parcelled ones, read in the order writeToParcel
		// writes them.
		names = in.createStringArrayList();
		actions = in.createTypedArrayList(Intent.CREATOR);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.section_route;
	}

	@Override
	public void bindView(View sectionView) {
		// Requires an Activity context. createTextView and createDivider read this reference.
		mActRef = new WeakReference<>((Activity) sectionView.getContext());

		ViewGroup routeWrapper = sectionView.findViewById(R.id.routeInside);
		TextView child;

		for (int index = 0; index < names.size(); index++) {
			child = createTextView(names.get(index), actions.get(index));

			// A null row means the activity has already been collected, so no further rows are
			// added.
			if(child == null)
				break;

			routeWrapper.addView(child);

			// Dividers go only between rows, so three names give row, divider, row, divider, row.
			if(names.size() > 1) {
				// Do not add divider as last item
				if (index != names.size() - 1) {
					routeWrapper.addView(createDivider());
				}
			}
		}
	}

	private TextView createTextView(String text, final Intent action) {
		if(mActRef == null || mActRef.get() == null)
			return null;

		Context context = mActRef.get();
		TextView view = new TextView(context);
		// Each row is 50 dp tall with 16 dp side margins, converted through dp2px.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(50, context));

		layoutParams.leftMargin = dp2px(16, context);
		layoutParams.rightMargin = layoutParams.leftMargin;

		view.setGravity(Gravity.CENTER_VERTICAL);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
		view.setLayoutParams(layoutParams);
		view.setText(text);

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Skips the tap when there is no intent or the activity is gone by then.
				if(action == null || mActRef.get() == null)
					return;

				try {
					Intent intent = action;

					// An explicit intent is rebuilt against the current activity from the
					// component's class name. The rebuilt intent has none of the stored action,
					// data or flags, only the extras copied below. An implicit intent is launched
					// as stored. An unknown class name is caught and printed.
					if(intent.getComponent() != null) {
						intent = new Intent(mActRef.get(), Class.forName(intent.getComponent().getClassName()));
					}

					if(action.getExtras() != null) {
						intent.putExtras(action.getExtras());
					}

					mActRef.get().startActivity(intent);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		});

		return view;
	}

	private View createDivider() {
		if(mActRef == null || mActRef.get() == null)
			return null;

		Context context = mActRef.get();
		View vline = new View(context);
		// A 1 dp line indented 16 dp on the left only, in the platform's darker gray.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(1, context));

		layoutParams.leftMargin = dp2px(16, context);

		vline.setBackgroundColor(ContextCompat.getColor(context, android.R.color.darker_gray));
		vline.setLayoutParams(layoutParams);

		return vline;
	}

	/**
	 * Returns the live list, so caller changes affect rows built later and what gets parcelled.
	 */
	public ArrayList<String> getNames() {
		return names;
	}

	public ArrayList<Intent> getActions() {
		return actions;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);

		dest.writeStringList(names);
		dest.writeTypedList(actions);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<RouteSection> CREATOR = new Creator<RouteSection>() {
		@Override
		public RouteSection createFromParcel(Parcel in) {
			return new RouteSection(in);
		}

		@Override
		public RouteSection[] newArray(int size) {
			return new RouteSection[size];
		}
	};

	/**
	 * Starts an activity of the given class with the given extras, checking the weak activity
	 * reference both before building the intent and before launching it.
	 */
	private static class IntentRunnable implements Runnable {
		private WeakReference<Activity> mActRef;
		private Bundle extras;
		private Class target;

		private IntentRunnable(Activity act, Class target, Bundle extras) {
			mActRef = new WeakReference<>(act);
			this.target = target;
			this.extras = extras;
		}

		@Override
		public void run() {
			if(mActRef.get() != null) {
				Intent i = new Intent(mActRef.get(), target);
				i.putExtras(extras);

				if(mActRef.get() != null) {
					mActRef.get().startActivity(i);
				}
			}
		}
	}
}
