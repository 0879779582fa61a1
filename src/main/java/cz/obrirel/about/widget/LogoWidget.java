/*
 * A widget with no fields. Parcelling it moves no bytes, and CREATOR restores an equivalent empty
 * object, so two instances differ in nothing a caller can observe.
 */
package cz.obrirel.about.widget;

import android.os.Parcel;
import android.os.Parcelable;

public class LogoWidget implements IWidget {

    public LogoWidget() {
    }

    protected LogoWidget(Parcel in) {
    }

    public static final Parcelable.Creator<LogoWidget> CREATOR = new Parcelable.Creator<LogoWidget>() {
        @Override
        public LogoWidget createFromParcel(Parcel in) {
            return new LogoWidget(in);
        }

        @Override
        public LogoWidget[] newArray(int size) {
            return new LogoWidget[size];
        }
    };

    @Override
    public int getType() {
        // Offset 4 from Integer.MAX_VALUE. Changing it could collide with another widget's code,
        // because the six shown classes occupy offsets 0 through 5.
        return Integer.MAX_VALUE - 4;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
