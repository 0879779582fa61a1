/*
 * A kill response carrying only the shared fields. It uses the inherited writeToParcel, and its
 * private Parcel constructor is reached only through CREATOR.
 */
package cz.obrirel.killswitch.model;

import android.os.Parcel;

import org.json.JSONObject;

public class Kill extends AbstractResponse {

    public Kill(JSONObject jsonObject) {
        // Missing keys give empty strings, 0 or an empty action list rather than null.
        this.mActions = initActions(jsonObject.optJSONArray(KEY_ACTIONS));
        this.mMessage = jsonObject.optString(KEY_MESSAGE);
        this.mRuleId = jsonObject.optInt(KEY_RULE_ID);
        this.mTitle = jsonObject.optString(KEY_TITLE);
        this.mTtl = jsonObject.optLong(KEY_TTL);
    }

    private Kill(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Kill> CREATOR = new Creator<Kill>() {
        @Override
        public Kill createFromParcel(Parcel source) {
            return new Kill(source);
        }

        @Override
        public Kill[] newArray(int size) {
            return new Kill[size];
        }
    };
}
