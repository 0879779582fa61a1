/*
 * A data-free widget that is Parcelable only so it can travel in a Bundle or Intent. Its parcel
 * round trip writes and reads nothing, and getType is its only distinguishing value.
 */
package cz.obrirel.about.widget;

import android.os.Parcel;
import android.os.Parcelable;

public class LinkWidget implements IWidget {
    public LinkWidget() {
    }

    protected LinkWidget(Parcel in) {
    }

    public static final Parcelable.Creator<LinkWidget> CREATOR = new Parcelable.Creator<LinkWidget>() {
        @Override
        public LinkWidget createFromParcel(Parcel in) {
            return new LinkWidget(in);
        }

        @Override
        public LinkWidget[] newArray(int size) {
            return new LinkWidget[size];
        }
    };

    @Override
    public int getType() {
        // Offset 3 from Integer.MAX_VALUE. It sits between TitleSubtitleWidget (2) and LogoWidget
        // (4), and must stay unique among the widget type codes.
        return Integer.MAX_VALUE - 3;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
