/*
 * An empty Parcelable widget. Both constructors leave it without state, and writeToParcel emits
 * nothing, so a parcel written by it holds no widget-specific bytes for createFromParcel to read.
 */
package cz.obrirel.about.widget;

import android.os.Parcel;
import android.os.Parcelable;

public class SectionWidget implements IWidget {
    public SectionWidget() {
    }

    protected SectionWidget(Parcel in) {
    }

    public static final Parcelable.Creator<SectionWidget> CREATOR = new Parcelable.Creator<SectionWidget>() {
        @Override
        public SectionWidget createFromParcel(Parcel in) {
            return new SectionWidget(in);
        }

        @Override
        public SectionWidget[] newArray(int size) {
            return new SectionWidget[size];
        }
    };

    @Override
    public int getType() {
        // Offset 1, the second highest of the widget codes. Only TextWidget (MAX_VALUE itself) is
        // above it, and the values must stay pairwise distinct.
        return Integer.MAX_VALUE - 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
