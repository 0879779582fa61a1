/*
 * Holds a logo URL and four int timing values for a product placement, and lets the object travel
 * between Android components through a Parcel. writeToParcel and the protected Parcel constructor
 * must handle the fields in the same order, and CREATOR exposes that constructor to the framework.
 */
package cz.obrirel.lib_player.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductPlacement implements Parcelable {

    private String logoUrl;
    private int start, end, endingStart, endingEnd;

    /**
     * Arguments arrive as start, endingStart, end, endingEnd, which is not the order the fields
     * are declared in, so callers must follow the parameter order rather than the field list.
     */
    public ProductPlacement(String url, int start, int endingStart, int end, int endingEnd){
        this.logoUrl = url;
        this.start = start;
        this.endingStart = endingStart;
        this.end = end;
        this.endingEnd = endingEnd;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEndingStart() {
        return endingStart;
    }

    public void setEndingStart(int endingStart) {
        this.endingStart = endingStart;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getEndingEnd() {
        return endingEnd;
    }

    public void setEndingEnd(int endingEnd) {
        this.endingEnd = endingEnd;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the fields back in this exact order, so changing one order
        // without the other shifts values between fields.
        dest.writeString(this.logoUrl);
        dest.writeInt(this.start);
        dest.writeInt(this.endingStart);
        dest.writeInt(this.end);
        dest.writeInt(this.endingEnd);
    }

    /**
     * Used only by CREATOR to rebuild an instance from data written by writeToParcel.
     */
    protected ProductPlacement(Parcel in) {
        logoUrl = in.readString();
        start = in.readInt();
        endingStart = in.readInt();
        end = in.readInt();
        endingEnd = in.readInt();
    }

    /**
     * Android looks up this static field to recreate single instances and arrays from a Parcel.
     */
    public static final Creator<ProductPlacement> CREATOR = new Creator<ProductPlacement>() {
        @Override
        public ProductPlacement createFromParcel(Parcel in) {
            return new ProductPlacement(in);
        }

        @Override
        public ProductPlacement[] newArray(int i) {
            return new ProductPlacement[i];
        }
    };
}
