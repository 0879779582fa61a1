/*
 * A widget that carries no data. It writes nothing to a parcel and reads nothing back, so CREATOR
 * always rebuilds it as a fresh empty instance, and its identity comes only from its type code.
 */
package cz.obrirel.about.widget;

import android.os.Parcel;
import android.os.Parcelable;

public class FeedbackWidget implements IWidget {

    public FeedbackWidget() {
    }

    protected FeedbackWidget(Parcel in) {
    }

    public static final Parcelable.Creator<FeedbackWidget> CREATOR = new Parcelable.Creator<FeedbackWidget>() {
        @Override
        public FeedbackWidget createFromParcel(Parcel in) {
            return new FeedbackWidget(in);
        }

        @Override
        public FeedbackWidget[] newArray(int size) {
            return new FeedbackWidget[size];
        }
    };

    @Override
    public int getType() {
        // Offset 5 below Integer.MAX_VALUE. The six widget classes shown use offsets 0 through 5,
        // so each has a distinct code at the top of the int range.
        return Integer.MAX_VALUE - 5;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
