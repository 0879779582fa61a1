/*
 * Wraps a title-and-subtitle model, built from plain strings, Spanned text or string resources by
 * the builder's overloads, and pairs it with TitleSubtitleWidget for display. The item parcels
 * only its model, so whatever the model writes is all that reaches AboutActivity.
 */
package cz.obrirel.about.item;

import android.os.Parcel;
import android.os.Parcelable;

import cz.obrirel.about.model.TitleSubtitleModel;
import cz.obrirel.about.widget.TitleSubtitleWidget;

public class TitleSubtitleItem implements IItem<TitleSubtitleWidget, TitleSubtitleModel> {

  private final TitleSubtitleModel model;

  public TitleSubtitleItem(TitleSubtitleModel model) {
    this.model = model;
  }

  // --------------------------------------------------------------------------

  @Override
  public TitleSubtitleWidget getWidget() {
    // Builds a new widget on each call instead of reusing one.
    return new TitleSubtitleWidget();
  }

  @Override
  public TitleSubtitleModel getModel() {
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

  protected TitleSubtitleItem(Parcel in) {
    this.model = in.readParcelable(TitleSubtitleModel.class.getClassLoader());
  }

  public static final Parcelable.Creator<TitleSubtitleItem> CREATOR =
      new Creator<TitleSubtitleItem>() {
        @Override
        public TitleSubtitleItem createFromParcel(Parcel source) {
          return new TitleSubtitleItem(source);
        }

        @Override
        public TitleSubtitleItem[] newArray(int size) {
          // Sized array for Parcel's typed array reads; its entries start as null.
          return new TitleSubtitleItem[size];
        }
      };
}
