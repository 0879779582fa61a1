/*
 * Text entry given either as a literal string or as a string resource id, and TextVH and SectionVH
 * use data when it is non-null and otherwise resolve dataId only if it is above zero.
 */
package cz.obrirel.about.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class TextModel implements IModel {
    /**
     * The values null and -1 mark the unused alternative, and each public constructor sets just
     * one of the two fields.
     */
    public String data = null;
    public int dataId = -1;

    public TextModel(String data) {
        this.data = data;
    }

    public TextModel(int dataId) {
        this.dataId = dataId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.data);
        dest.writeInt(this.dataId);
    }

    /**
     * Reads data then dataId, matching writeToParcel, so both alternatives survive the round trip
     * unchanged.
     */
    protected TextModel(Parcel in) {
        this.data = in.readString();
        this.dataId = in.readInt();
    }

    public static final Parcelable.Creator<TextModel> CREATOR = new Parcelable.Creator<TextModel>() {
        @Override
        public TextModel createFromParcel(Parcel source) {
            return new TextModel(source);
        }

        @Override
        public TextModel[] newArray(int size) {
            return new TextModel[size];
        }
    };
}
