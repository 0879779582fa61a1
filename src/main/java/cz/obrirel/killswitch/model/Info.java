/*
 * An info response that, besides the shared fields, keeps a show-every interval and the full JSON
 * text it was built from.
 */
package cz.obrirel.killswitch.model;

import android.os.Parcel;

import org.json.JSONObject;

public class Info extends AbstractResponse {

    private String mJsonString;
    private long mShowEvery;

    public Info(JSONObject jsonObject) {
        // Reads the same fields from the JSON as Kill does, then adds the interval and the
        // serialized object. The list made by the implicit super() call is replaced here.
        this.mActions = initActions(jsonObject.optJSONArray(KEY_ACTIONS));
        this.mMessage = jsonObject.optString(KEY_MESSAGE);
        this.mRuleId = jsonObject.optInt(KEY_RULE_ID);
        this.mTitle = jsonObject.optString(KEY_TITLE);
        this.mTtl = jsonObject.optLong(KEY_TTL);
        this.mShowEvery = jsonObject.optLong(KEY_SHOW_EVERY);
        this.mJsonString = jsonObject.toString();
    }

    public String toJSON() {
        return mJsonString;
    }

    /**
     * Multiplies by 1000, so 60 gives 60000.
     */
    public long getShowEveryInMillis() {
        return mShowEvery * 1000;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The two extra fields follow the shared ones and are read back in the same order by the
        // Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeLong(mShowEvery);
        dest.writeString(mJsonString);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Info> CREATOR = new Creator<Info>() {
        @Override
        public Info createFromParcel(Parcel source) {
            return new Info(source);
        }

        @Override
        public Info[] newArray(int size) {
            return new Info[size];
        }
    };

    protected Info(Parcel in) {
        super(in);
        mShowEvery = in.readLong();
        mJsonString = in.readString();
    }
}
