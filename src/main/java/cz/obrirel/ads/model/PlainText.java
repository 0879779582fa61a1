/*
 * Wraps an unparsed string as a parcelable model whose equality depends only on that string.
 */
package cz.obrirel.ads.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Ad/data (stands for 'do not know' - only plain text) data representation
 */
public final class PlainText extends BaseModel {

    public String data;

    public PlainText(final String data) {
        super(data);
        this.data = data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only data is written, and the Parcel constructor reads it back after super(in).
        dest.writeString(this.data);
    }

    public PlainText(Parcel in) {
        super(in);
        this.data = in.readString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PlainText plainText = (PlainText) o;

        // Two distinct instances that both hold null data compare as unequal.
        return data != null && data.equals(plainText.data);
    }

    @Override
    public String toString() {
        // Appends the base class text after the data.
        return "PlainText{" +
                "data='" + data + '\'' +
                "} " + super.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PlainText> CREATOR = new Parcelable.Creator<PlainText>() {
        public PlainText createFromParcel(Parcel source) {
            return new PlainText(source);
        }

        public PlainText[] newArray(int size) {
            return new PlainText[size];
        }
    };
}
