/*
 * Holds one title-and-URL link model for the about list and lets it cross an Intent as a
 * Parcelable. Its model field is public as well as exposed through getModel, and it is fixed at
 * construction.
 */
package cz.obrirel.about.item;

import android.os.Parcel;
import android.os.Parcelable;

import cz.obrirel.about.model.LinkModel;
import cz.obrirel.about.widget.LinkWidget;

public class LinkItem implements IItem<LinkWidget, LinkModel> {

  public final LinkModel model;

  public LinkItem(LinkModel model) {
    this.model = model;
  }

  // --------------------------------------------------------------------------

  @Override
  public LinkWidget getWidget() {
    return new LinkWidget();
  }

  @Override
  public LinkModel getModel() {
    return model;
  }

  // --------------------------------------------------------------------------

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // writeParcelable stores the model's class name before its data, which lets the Parcel
    // constructor read it back with the matching class loader.
    dest.writeParcelable(model, flags);
  }

  protected LinkItem(Parcel in) {
    this.model = in.readParcelable(LinkModel.class.getClassLoader());
  }

  public static final Parcelable.Creator<LinkItem> CREATOR = new Creator<LinkItem>() {
    @Override
    public LinkItem createFromParcel(Parcel source) {
      return new LinkItem(source);
    }

    @Override
    public LinkItem[] newArray(int size) {
      return new LinkItem[size];
    }
  };
}
