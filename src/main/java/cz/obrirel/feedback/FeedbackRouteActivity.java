/*
 * Shows a screen listing feedback routes and builds the intents that open it. IntentBuilder
 * collects RouteSection entries, an optional theme and a screenshot flag, and build() hands them
 * to createIntent, which can capture the caller's window to a JPEG file and stores the sections
 * under SECTIONS_EXTRA. onCreate reads that list back and has each section add its own view to the
 * sections container. getDefaultFeedbackSection supplies a ready route whose intent opens
 * FeedbackActivity with the app id and toolbar options.
 */
package cz.obrirel.feedback;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cz.obrirel.feedback.section.FeedbackSection;
import cz.obrirel.feedback.section.RouteSection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FeedbackRouteActivity extends AppCompatActivity {

	/**
	 * Extra keys shared between the intents built here and the activities that read them; the
	 * theme extra uses the literal key "theme" instead.
	 */
	static final String SECTIONS_EXTRA = "sections_extra";
	static final String SCREENSHOT_EXTRA = "screenshot_extra";
	static final String APPID_EXTRA = "appId_extra";
	static final String TOOLBAR_COLOR = "toolbar_color";
	static final String TOOLBAR_THEME_COLOR = "toolbar_theme_color";
	
	ArrayList<FeedbackSection> sections = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is applied before setContentView so the inflated layout picks it up.
		setTheme(R.style.FeedbackTheme);
		setContentView(R.layout.activity_route);

		final Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// The action bar is non-null here because the toolbar was just installed as the support
		// action bar.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		// Replaces the empty initial list; getParcelableArrayListExtra returns null when the
		// intent carries no SECTIONS_EXTRA, so this screen must be started through createIntent.
		sections = getIntent().getParcelableArrayListExtra(SECTIONS_EXTRA);
		addSections();
	}

	private void addSections() {
		ViewGroup sectionRoot = findViewById(R.id.sections);

		for (FeedbackSection section : sections) {
			// Each section builds and attaches its own view, so views appear in list order.
			section.createSectionView(this, sectionRoot);
		}
	}

	public static RouteSection getDefaultFeedbackSection(Activity context, String appId) {
		// Integer.MIN_VALUE means no theme, so no theme extra is added.
		return getDefaultFeedbackSection(context, appId, Integer.MIN_VALUE);
	}
	
	public static RouteSection getDefaultFeedbackSection(Activity context, String appId, int theme) {
		return getDefaultFeedbackSection(context, appId, theme, false, 0);
	}
	
	/**
	 * Each option is put into the intent only when it differs from its default (false, 0,
	 * Integer.MIN_VALUE), so the receiver sees an unset option as an absent extra.
	 */
	public static RouteSection getDefaultFeedbackSection(Activity context, String appId, int theme, boolean toolbarColor, int toolbarThemeColor) {
		Intent i = new Intent(context, FeedbackActivity.class);
		i.putExtra(APPID_EXTRA, appId);
		if (toolbarColor) i.putExtra(TOOLBAR_COLOR, true);
		if (toolbarThemeColor != 0) i.putExtra(TOOLBAR_THEME_COLOR, toolbarThemeColor);
		if (theme != Integer.MIN_VALUE) i.putExtra("theme", theme);
		return new RouteSection(R.string.feedback_title, context.getString(R.string.feedback_your_opinion), i);
	}
	
	private static Intent createIntent(Activity context, boolean withScreenshot, ArrayList<RouteSection> sections, int theme) {
        Intent i = new Intent(context, FeedbackRouteActivity.class);
        if (withScreenshot) {
        	// Only the file path of the screenshot travels in the intent, not the bitmap.
        	i.putExtra(SCREENSHOT_EXTRA, takeScreenShot(context));
        	
        }
        if (theme != Integer.MIN_VALUE) {
    		i.putExtra("theme", theme);
    	}
        i.putParcelableArrayListExtra(SECTIONS_EXTRA, sections);
        return i;
    }

    public static class IntentBuilder {
		/**
		 * build() must run while the activity is still alive, since it reads the activity back
		 * from this reference.
		 */
		WeakReference<Activity> mActRef;
		ArrayList<RouteSection> sections = new ArrayList<>();
		boolean currentScreen;
		/**
		 * Integer.MIN_VALUE means no theme until theme() is called.
		 */
		int theme = Integer.MIN_VALUE;

		public IntentBuilder(Activity context) {
			mActRef = new WeakReference<>(context);
		}

		public IntentBuilder section(RouteSection section) {
			sections.add(section);
			return this;
		}

		public IntentBuilder sections(List<RouteSection> sections) {
			this.sections.addAll(sections);
			return this;
		}

		public IntentBuilder withCurrentScreenshot(boolean withScreenshot) {
			this.currentScreen = withScreenshot;
			return this;
		}

		/**
		 * Theme id passed with the intent as the "theme" extra.
		 */
		public IntentBuilder theme(int theme) {
			this.theme = theme;
			return this;
		}

		public Intent build() {
			// The screenshot is taken at build time, so it shows whatever is on screen when
			// build() is called, not when the builder was created.
			return createIntent(mActRef.get(), currentScreen, sections, theme);
		}
	}

	/**
	 * Renders the window's decor view through the drawing cache, writes it as JPEG at quality 80
	 * into the app-private "feedback" directory and returns the file path. Each call overwrites
	 * the same screenShot.jpg, and the path is returned even when writing failed.
	 */
	static String takeScreenShot(Activity activity){

		View view = activity.getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		// The copy is needed because turning the drawing cache off releases the cached bitmap.
		Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		File dir = activity.getDir("feedback", 0);

		File file = new File(dir,"screenShot.jpg");
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG,80,fOut);

		}catch (Exception e){
			e.printStackTrace();
		}finally {
			try {
				if (fOut != null) {
					fOut.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return file.getAbsolutePath();
	}
}
