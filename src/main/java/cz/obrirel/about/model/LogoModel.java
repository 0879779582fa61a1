/*
 * Parcelable holder of a single int that LogoVH passes to ImageView.setImageResource, so the value
 * is used as a drawable resource id.
 */
package cz.obrirel.about.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LogoModel implements IModel {
    public final int id;

    public LogoModel(int id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
    }

    /**
     * Reads back the one int that writeToParcel writes.
     */
    protected LogoModel(Parcel in) {
        this.id = in.readInt();
    }

    public static final Parcelable.Creator<LogoModel> CREATOR = new Parcelable.Creator<LogoModel>() {
        @Override
        public LogoModel createFromParcel(Parcel source) {
            return new LogoModel(source);
        }

        @Override
        public LogoModel[] newArray(int size) {
            return new LogoModel[size];
        }
    };
}
