/*
 * A title/subtitle widget with no stored fields. It implements the Parcelable contract trivially:
 * writeToParcel adds nothing and the Parcel constructor consumes nothing, so only getType tells it
 * apart from its sibling widgets.
 */
package cz.obrirel.about.widget;

import android.os.Parcel;
import android.os.Parcelable;

public class TitleSubtitleWidget implements IWidget {
    public TitleSubtitleWidget() {
    }

    protected TitleSubtitleWidget(Parcel in) {
    }

    public static final Parcelable.Creator<TitleSubtitleWidget> CREATOR = new Parcelable.Creator<TitleSubtitleWidget>() {
        @Override
        public TitleSubtitleWidget createFromParcel(Parcel in) {
            return new TitleSubtitleWidget(in);
        }

        @Override
        public TitleSubtitleWidget[] newArray(int size) {
            return new TitleSubtitleWidget[size];
        }
    };

    @Override
    public int getType() {
        // Offset 2 from Integer.MAX_VALUE. With the other shown widgets at 0, 1, 3, 4 and 5, this
        // value keeps all six codes distinct.
        return Integer.MAX_VALUE - 2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
