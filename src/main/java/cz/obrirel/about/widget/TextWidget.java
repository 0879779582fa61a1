/*
 * A final, stateless widget whose parcel form is empty. CREATOR and the Parcel constructor read
 * nothing, so any parcel round trip yields a new instance equal in content to the one written.
 */
package cz.obrirel.about.widget;

import android.os.Parcel;
import android.os.Parcelable;

public final class TextWidget implements IWidget {

    /**
     * A log tag string that no method in this class reads.
     */
    private static final String TAG = "TextWidget";

    public TextWidget() {
    }

    protected TextWidget(Parcel in) {
    }

    public static final Parcelable.Creator<TextWidget> CREATOR = new Parcelable.Creator<TextWidget>() {
        @Override
        public TextWidget createFromParcel(Parcel in) {
            return new TextWidget(in);
        }

        @Override
        public TextWidget[] newArray(int size) {
            return new TextWidget[size];
        }
    };

    @Override
    public int getType() {
        // The highest widget code, Integer.MAX_VALUE with offset 0. Adding 1 to it would overflow
        // to Integer.MIN_VALUE.
        return Integer.MAX_VALUE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
