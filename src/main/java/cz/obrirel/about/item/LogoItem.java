/*
 * Wraps the logo model that IntentBuilder.intent places at index 0 of every item list, so the logo
 * renders first. It also makes that model parcelable for the Intent, and a new LogoWidget is
 * created on each getWidget call.
 */
package cz.obrirel.about.item;

import android.os.Parcel;
import android.os.Parcelable;

import cz.obrirel.about.model.LogoModel;
import cz.obrirel.about.widget.LogoWidget;

public class LogoItem implements IItem<LogoWidget, LogoModel> {

  private final LogoModel model;

  public LogoItem(LogoModel model) {
    this.model = model;
  }

  // --------------------------------------------------------------------------

  @Override
  public LogoWidget getWidget() {
    return new LogoWidget();
  }

  @Override
  public LogoModel getModel() {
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

  protected LogoItem(Parcel in) {
    // Reads the single model written by writeToParcel; adding fields means writing and reading
    // them in the same order on both sides.
    this.model = in.readParcelable(LogoModel.class.getClassLoader());
  }

  public static final Parcelable.Creator<LogoItem> CREATOR = new Creator<LogoItem>() {
    @Override
    public LogoItem createFromParcel(Parcel source) {
      return new LogoItem(source);
    }

    @Override
    public LogoItem[] newArray(int size) {
      return new LogoItem[size];
    }
  };
}
