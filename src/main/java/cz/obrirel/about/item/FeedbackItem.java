/*
 * Pairs a feedback model with its widget and carries the model through an Intent as a Parcelable,
 * so AboutActivity can rebuild its item list. writeToParcel and the Parcel constructor stay
 * symmetric, each handling only the single model.
 */
package cz.obrirel.about.item;

import android.os.Parcel;
import android.os.Parcelable;

import cz.obrirel.about.model.FeedbackModel;
import cz.obrirel.about.model.TextModel;
import cz.obrirel.about.widget.FeedbackWidget;

public class FeedbackItem implements IItem<FeedbackWidget, FeedbackModel> {

  private final FeedbackModel model;

  public FeedbackItem(FeedbackModel model) {
    this.model = model;
  }

  // --------------------------------------------------------------------------

  @Override
  public FeedbackWidget getWidget() {
    // Returns a fresh widget on every call; the item keeps no widget of its own.
    return new FeedbackWidget();
  }

  @Override
  public FeedbackModel getModel() {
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

  protected FeedbackItem(Parcel in) {
    this.model = in.readParcelable(TextModel.class.getClassLoader());
  }

  /**
   * Android looks this static field up by name to rebuild items, as when AboutActivity reads its
   * list extra.
   */
  public static final Parcelable.Creator<FeedbackItem> CREATOR = new Creator<FeedbackItem>() {
    @Override
    public FeedbackItem createFromParcel(Parcel source) {
      return new FeedbackItem(source);
    }

    @Override
    public FeedbackItem[] newArray(int size) {
      return new FeedbackItem[size];
    }
  };
}
