package cz.obrirel.about;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cz.obrirel.about.item.FeedbackItem;
import cz.obrirel.about.item.IItem;
import cz.obrirel.about.item.LinkItem;
import cz.obrirel.about.item.LogoItem;
import cz.obrirel.about.item.SectionItem;
import cz.obrirel.about.item.TextItem;
import cz.obrirel.about.item.TitleSubtitleItem;
import cz.obrirel.about.model.FeedbackModel;
import cz.obrirel.about.model.LinkModel;
import cz.obrirel.about.model.LogoModel;
import cz.obrirel.about.model.TextModel;
import cz.obrirel.about.model.TitleSubtitleModel;
import cz.obrirel.about.recycler.adapter.AboutAdapter;
import cz.obrirel.about.recycler.viewholder.FeedbackVH;
import cz.obrirel.feedback.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen that lists the items built by IntentBuilder. It also acts as the adapter's host and as
 * the feedback callback, so both interfaces return this instance.
 */
public final class AboutActivity extends AppCompatActivity
    implements AboutAdapter.IAboutAdapter, FeedbackVH.IFeedback {

  private static final String TAG = "AboutActivity";

  /**
   * Marks an intent as built by IntentBuilder. If the extras lack this key, onCreate throws.
   */
  private static final String KEY_CHECK = "KEY_CHECK";
  private static final String KEY_THEME = "KEY_THEME";
  private static final String KEY_ITEMS = "KEY_ITEMS";
  private static final String KEY_TOOLBAR_TITLE = "KEY_TOOLBAR_TITLE";
  private static final String KEY_LOGO = "KEY_LOGO";

  // --------------------------------------------------------------------------

  /** Collects items, theme, title and logo and builds the intent to start. */
  public static final class IntentBuilder {

    /**
     * 0 means no theme override, because onCreate calls setTheme only for a nonzero id.
     */
    private int theme = 0;
    private int toolbarTitle = R.string.act_about_toolbar_title;
    private int logo = R.mipmap.ic_launcher;
    private final ArrayList<IItem> items = new ArrayList<>();

    /**
     * gets intent to start.
     *
     * @param context instance of context
     * @return Intent instance
     */
    public Intent intent(Context context) {
      // Each call puts a logo item built from the current logo at the front of a copy of the
      // list, so the logo shows first. Call addLogo before intent() or launch().
      final ArrayList<IItem> allItems = new ArrayList<>(items);
      allItems.add(0, new LogoItem(new LogoModel(logo)));

      // Items travel as a parcelable list, so every IItem must be Parcelable and have a CREATOR.
      return new Intent(context, AboutActivity.class)
          .putExtra(KEY_CHECK, true)
          .putParcelableArrayListExtra(KEY_ITEMS, allItems)
          .putExtra(KEY_THEME, theme)
          .putExtra(KEY_TOOLBAR_TITLE, toolbarTitle);
    }

    /**
     * launches activity.
     *
     * @param context instance of context
     */
    public void launch(Context context) {
      // No FLAG_ACTIVITY_NEW_TASK is set, so Android expects the context to be an Activity.
      context.startActivity(intent(context));
    }

    /**
     * proceed NORMAL text.
     *
     * @param normalText text
     * @return instance of this
     */
    public IntentBuilder addText(String normalText) {
      items.add(new TextItem(new TextModel(normalText)));
      return this;
    }

    /**
     * proceed HTML text.
     *
     * @param htmlText string res
     * @return instance of this
     */
    public IntentBuilder addHtmlText(int htmlText) {
      // Stores the resource id unresolved, unlike addText(Context, int), which resolves it at
      // once.
      items.add(new TextItem(new TextModel(htmlText)));
      return this;
    }

    /**
     * proceed NORMAL text.
     *
     * @param normalText string res
     * @return instance of this
     */
    public IntentBuilder addText(Context context, int normalText) {
      // Resolves the string now with the given context, so the intent carries plain text.
      return addText(context.getString(normalText));
    }

    /**
     * proceed SECTION as text.
     *
     * @param sectionText section as text
     * @return instance of this
     */
    public IntentBuilder addSection(String sectionText) {
      items.add(new SectionItem(new TextModel(sectionText)));
      return this;
    }

    /**
     * proceed SECTION as string res.
     *
     * @param sectionText section as string res
     * @return instance of this
     */
    public IntentBuilder addSection(Context context, int sectionText) {
      return addSection(context.getString(sectionText));
    }

    /**
     * proceed theme.
     *
     * @param theme res
     * @return instance of this
     */
    public IntentBuilder addTheme(int theme) {
      // Passing 0 keeps the activity's own theme.
      this.theme = theme;
      return this;
    }

    /**
     * proceed toolbar title.
     *
     * @param toolbarTitle string res
     * @return instance of this
     */
    public IntentBuilder addToolbarTitle(int toolbarTitle) {
      this.toolbarTitle = toolbarTitle;
      return this;
    }

    /**
     * Proceed to the TitleSubTitle item.
     *
     * @param title    title
     * @param subtitle subtitle
     * @return IntentBuilder
     */
    public IntentBuilder addTitleSubtitle(Spanned title, Spanned subtitle) {
      items.add(new TitleSubtitleItem(new TitleSubtitleModel(title, subtitle)));
      return this;
    }

    /**
     * Proceed to the TitleSubTitle item.
     *
     * @param title    title
     * @param subtitle content
     * @return IntentBuilder
     */
    public IntentBuilder addTitleSubtitle(String title, String subtitle) {
      // Plain strings are wrapped with no markup parsing.
      items.add(
          new TitleSubtitleItem(
              new TitleSubtitleModel(new SpannableString(title), new SpannableString(subtitle))));
      return this;
    }

    /**
     * Proceed to the TitleSubTitle item.
     *
     * @param title    title
     * @param subtitle content
     * @return IntentBuilder
     */
    public IntentBuilder addHtmlTitleSubtitle(int title, int subtitle) {
      // Ids are passed unresolved to the model.
      items.add(new TitleSubtitleItem(new TitleSubtitleModel(title, subtitle)));
      return this;
    }

    /**
     * Proceed to the TitleSubTitle item.
     *
     * @param context  Context for getting string
     * @param title    title
     * @param subtitle subtitle
     * @return IntentBuilder
     */
    public IntentBuilder addTitleSubtitle(Context context, int title,
        int subtitle) {

      // Html.fromHtml(String) is deprecated on newer APIs, so the warning is suppressed. Only the
      // subtitle is parsed as HTML; the title stays plain.
      @SuppressWarnings("deprecation")
      final Spanned spanSubTitle = Html.fromHtml(context.getString(subtitle));

      return addTitleSubtitle(new SpannableString(context.getString(title)), spanSubTitle);
    }

    /**
     * Adds a link item.
     *
     * @param title String
     * @param url   String
     * @return IntentBuilder
     */
    public IntentBuilder addLink(String title, String url) {
      items.add(new LinkItem(new LinkModel(title, url)));
      return this;
    }

    /**
     * Adds a link item with the title taken from string res.
     *
     * @param context Context for getting string
     * @param title   string res
     * @param url     String
     * @return IntentBuilder
     */
    public IntentBuilder addLink(Context context, int title, String url) {
      return addLink(context.getString(title), url);
    }

    /**
     * proceed logo.
     *
     * @param logo drawable
     * @return instance of this
     */
    public IntentBuilder addLogo(int logo) {
      this.logo = logo;
      return this;
    }

    /**
     * All feedback overloads end here, so each adds exactly one feedback item.
     */
    private IntentBuilder proceedFeedback(String title, String content) {
      items.add(new FeedbackItem(new FeedbackModel(title, content)));
      return this;
    }

    public IntentBuilder addFeedback(String title, String content) {
      return proceedFeedback(title, content);
    }

    public IntentBuilder addFeedback(Context context, String content) {
      // Uses R.string.about_feedback as the default title.
      return addFeedback(context, R.string.about_feedback, content);
    }

    public IntentBuilder addFeedback(Context context, int title, String content) {
      return proceedFeedback(context.getString(title), content);
    }
  }

  // --------------------------------------------------------------------------

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    final Bundle b = getIntent().getExtras();

    // Started without extras, the activity returns before setContentView, so no layout is shown.
    if (b == null || b.isEmpty()) {
      return;
    }

    // Extras without KEY_CHECK mean the intent was not made by IntentBuilder, and the activity
    // fails fast.
    if (!b.containsKey(KEY_CHECK)) {
      throw new IllegalStateException("AboutActivity#IntentBuilder!!!");
    }

    // The theme must be set before setContentView, or the inflated views would not use it.
    final int themeId = b.getInt(KEY_THEME);
    if (themeId != 0) {
      setTheme(themeId);
    }

    setContentView(R.layout.act_about);
    final Toolbar tb = (Toolbar) findViewById(R.id.act_about_toolbar);
    setSupportActionBar(tb);
    final ActionBar ab = getSupportActionBar();
    if (ab != null) {
      ab.setDisplayHomeAsUpEnabled(true);
      ab.setDisplayShowHomeEnabled(true);
      // getInt returns 0 if the key is missing, but IntentBuilder always puts a title.
      ab.setTitle(b.getInt(KEY_TOOLBAR_TITLE));
    }

    final List<IItem> items = b.getParcelableArrayList(KEY_ITEMS);

    // With no items the toolbar still shows, but the list gets no adapter. Intents from
    // IntentBuilder always hold at least the logo item.
    if (items == null || items.isEmpty()) {
      return;
    }

    final RecyclerView list = (RecyclerView) findViewById(R.id.act_about_recycler);
    list.setLayoutManager(new LinearLayoutManager(this));
    list.setAdapter(new AboutAdapter(items, this));
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    // super runs first; home is then handled whatever super returned.
    final boolean isOptionsSelected = super.onOptionsItemSelected(item);

    // The up arrow closes the screen instead of navigating to a parent.
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }

    return isOptionsSelected;
  }

  // --------------------------------------------------------------------------

  @Override
  public Activity getActivity() {
    return this;
  }

  @Override
  public FeedbackVH.IFeedback getIFeedback() {
    return this;
  }
}
