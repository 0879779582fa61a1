/*
 * Immutable pair of the text shown for a feedback entry and the app id that FeedbackVH hands on
 * when that text is clicked, made parcelable so it can travel through a Parcel. Both fields are
 * written and read as plain strings, description first and appId second.
 */
package cz.obrirel.about.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FeedbackModel implements IModel {
    public final String description;
    public final String appId;

    public FeedbackModel(String description, String appId) {
        this.description = description;
        this.appId = appId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.description);
        dest.writeString(this.appId);
    }

    /**
     * Reads in the same order writeToParcel writes, so swapping the two reads would swap the
     * values on the receiving side.
     */
    protected FeedbackModel(Parcel in) {
        this.description = in.readString();
        this.appId = in.readString();
    }

    public static final Parcelable.Creator<FeedbackModel> CREATOR = new Parcelable.Creator<FeedbackModel>() {
        @Override
        public FeedbackModel createFromParcel(Parcel source) {
            return new FeedbackModel(source);
        }

        @Override
        public FeedbackModel[] newArray(int size) {
            return new FeedbackModel[size];
        }
    };
}
