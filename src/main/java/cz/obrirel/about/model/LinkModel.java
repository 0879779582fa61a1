/*
 * Immutable link entry holding the visible description and the destination that LinkVH wraps in a
 * URLSpan. It is parcelable by writing both strings and reading them back in the same order.
 */
package cz.obrirel.about.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LinkModel implements IModel {
    public final String description;
    public final String destination;

    public LinkModel(String description, String destination) {
        this.description = description;
        this.destination = destination;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.description);
        dest.writeString(this.destination);
    }

    /**
     * Must read description before destination to mirror writeToParcel, and a string written as
     * null comes back as null.
     */
    protected LinkModel(Parcel in) {
        this.description = in.readString();
        this.destination = in.readString();
    }

    public static final Parcelable.Creator<LinkModel> CREATOR = new Parcelable.Creator<LinkModel>() {
        @Override
        public LinkModel createFromParcel(Parcel source) {
            return new LinkModel(source);
        }

        @Override
        public LinkModel[] newArray(int size) {
            return new LinkModel[size];
        }
    };
}
