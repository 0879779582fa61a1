/*
 * Carries one plain or HTML text model, added by IntentBuilder's addText and addHtmlText, through
 * the Intent and pairs it with TextWidget for display. The class is final, unlike the other item
 * types, so it cannot be subclassed.
 */
package cz.obrirel.about.item;

import android.os.Parcel;
import android.os.Parcelable;

import cz.obrirel.about.model.TextModel;
import cz.obrirel.about.widget.TextWidget;

public final class TextItem implements IItem<TextWidget, TextModel> {

  private final TextModel model;

  public TextItem(TextModel model) {
    this.model = model;
  }

  // --------------------------------------------------------------------------

  @Override
  public TextWidget getWidget() {
    return new TextWidget();
  }

  @Override
  public TextModel getModel() {
    return model;
  }

  // --------------------------------------------------------------------------

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(model, flags);
  }

  protected TextItem(Parcel in) {
    this.model = in.readParcelable(TextModel.class.getClassLoader());
  }

  /**
   * Required by the Parcelable contract; without it the list extra could not be unparceled into
   * TextItem objects.
   */
  public static final Parcelable.Creator<TextItem> CREATOR = new Creator<TextItem>() {
    @Override
    public TextItem createFromParcel(Parcel source) {
      return new TextItem(source);
    }

    @Override
    public TextItem[] newArray(int size) {
      return new TextItem[size];
    }
  };
}
