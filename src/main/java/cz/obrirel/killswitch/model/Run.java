/*
 * Builds a Run from a JSON response or restores it from a Parcel; both paths fill only the fields
 * AbstractResponse holds.
 */
package cz.obrirel.killswitch.model;

import android.os.Parcel;

import org.json.JSONObject;

/**
 * The app may run. Adds no fields, like Kill.
 */
public class Run extends AbstractResponse {

    /**
     * The opt getters don't throw on missing keys: an absent message or title gives an empty
     * string, and an absent rule id or TTL gives 0.
     */
    public Run(JSONObject jsonObject) {
        this.mActions = initActions(jsonObject.optJSONArray(KEY_ACTIONS));
        this.mMessage = jsonObject.optString(KEY_MESSAGE);
        this.mRuleId = jsonObject.optInt(KEY_RULE_ID);
        this.mTitle = jsonObject.optString(KEY_TITLE);
        this.mTtl = jsonObject.optLong(KEY_TTL);
    }

    private Run(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Run> CREATOR = new Creator<Run>() {
        @Override
        public Run createFromParcel(Parcel source) {
            return new Run(source);
        }

        @Override
        public Run[] newArray(int size) {
            return new Run[size];
        }
    };
}
