/*
 * Marks a text model as a section heading in the about list by pairing it with SectionWidget
 * rather than TextWidget. It shares TextModel with TextItem, so only the item class, recorded in
 * the parcel, tells the two apart after the trip through the Intent.
 */
package cz.obrirel.about.item;

import android.os.Parcel;
import android.os.Parcelable;

import cz.obrirel.about.model.TextModel;
import cz.obrirel.about.widget.SectionWidget;

public class SectionItem implements IItem<SectionWidget, TextModel> {

  private final TextModel model;

  public SectionItem(TextModel model) {
    this.model = model;
  }

  // --------------------------------------------------------------------------

  @Override
  public SectionWidget getWidget() {
    return new SectionWidget();
  }

  @Override
  public TextModel getModel() {
    return model;
  }

  // --------------------------------------------------------------------------

  @Override
  public int describeContents() {
    // Zero signals that no file descriptors are among the parceled contents.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(model, flags);
  }

  protected SectionItem(Parcel in) {
    this.model = in.readParcelable(TextModel.class.getClassLoader());
  }

  public static final Parcelable.Creator<SectionItem> CREATOR = new Creator<SectionItem>() {
    @Override
    public SectionItem createFromParcel(Parcel source) {
      return new SectionItem(source);
    }

    @Override
    public SectionItem[] newArray(int size) {
      return new SectionItem[size];
    }
  };
}
