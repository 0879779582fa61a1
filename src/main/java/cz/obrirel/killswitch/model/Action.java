/*
 * Holds one action entry of a response, made of a label, a type string such as the cancel, die or
 * link constants, and a link. It is read from JSON and passed through a Parcel in a fixed field
 * order.
 */
package cz.obrirel.killswitch.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Action implements Parcelable {

    public static final String TYPE_CANCEL = "cancel";
    public static final String TYPE_DIE = "die";
    public static final String TYPE_LINK = "link";

    private static final String KEY_LABEL = "label";
    private static final String KEY_TYPE = "type";
    private static final String KEY_LINK = "link";

    private String mLabel;
    private String mType;
    private String mLink;

    /**
     * optString turns missing keys into empty strings, while a null object leaves all three fields
     * null.
     */
    public Action(JSONObject jsonObject) {
        if (jsonObject != null) {
            mLabel = jsonObject.optString(KEY_LABEL);
            mType = jsonObject.optString(KEY_TYPE);
            mLink = jsonObject.optString(KEY_LINK);
        }
    }

    public String getLabel() {
        return mLabel;
    }

    public String getType() {
        return mType;
    }

    public String getLink() {
        return mLink;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mLabel);
        dest.writeString(mType);
        dest.writeString(mLink);
    }

    /**
     * readTypedList in AbstractResponse uses this CREATOR to rebuild each action.
     */
    public static final Creator<Action> CREATOR = new Creator<Action>() {
        @Override
        public Action createFromParcel(Parcel source) {
            return new Action(source);
        }

        @Override
        public Action[] newArray(int size) {
            return new Action[size];
        }
    };

    protected Action(Parcel in) {
        mLabel = in.readString();
        mType = in.readString();
        mLink = in.readString();
    }
}
