/*
 * Holds the fields shared by the kill, run and info responses parsed from JSON and lets them pass
 * through an Android Parcel. initFromResponse picks the subclass from the "state" string and hands
 * it the whole object, and each subclass constructor fills the shared fields using the KEY_
 * constants and initActions. Subclasses write their own fields after the shared ones written here,
 * so parcel reads and writes must keep one order.
 */
package cz.obrirel.killswitch.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractResponse implements Parcelable {
    static final String KEY_ACTIONS = "actions";
    static final String KEY_MESSAGE = "message";
    static final String KEY_TITLE = "title";
    static final String KEY_TTL = "ttl";
    static final String KEY_SHOW_EVERY = "show_every";
    static final String KEY_RULE_ID = "rule_id";

    private static final String STATE = "state";
    private static final String KILL_STATE = "kill";
    private static final String RUN_STATE = "run";
    private static final String INFO_STATE = "info";

    int mRuleId;
    String mMessage;
    List<Action> mActions;
    String mTitle;
    long mTtl;

    AbstractResponse() {
        mActions = new ArrayList<>();
    }

    /**
     * Reads in exactly the order writeToParcel writes: actions, message, rule id, title, ttl.
     * Changing one side without the other shifts every later field.
     */
    AbstractResponse(Parcel in) {
        mActions = new ArrayList<>();
        in.readTypedList(mActions, Action.CREATOR);
        mMessage = in.readString();
        mRuleId = in.readInt();
        mTitle = in.readString();
        mTtl = in.readLong();
    }

    public static AbstractResponse initFromResponse(JSONObject response) {
        AbstractResponse desirecResponse = null;
        // optString yields an empty string when "state" is absent, so such a response reaches the
        // default branch and throws.
        switch (response.optString(STATE)) {
            case KILL_STATE:
                desirecResponse = new Kill(response);
                break;
            case RUN_STATE:
                desirecResponse = new Run(response);
                break;
            case INFO_STATE:
                desirecResponse = new Info(response);
                break;
            default:
                throw new RuntimeException("Uknown state in response: " + response.toString());
        }
        return desirecResponse;
    }

    /**
     * Entries that are not JSON objects are logged and skipped instead of failing the whole list,
     * and a null array gives an empty list.
     */
    static List<Action> initActions(JSONArray jsonArray) {
        List<Action> actions = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    actions.add(new Action((JSONObject) jsonArray.get(i)));
                } catch (JSONException | ClassCastException e) {
                    e.printStackTrace();
                }
            }
        }
        return actions;
    }

    public List<Action> getActions() {
        return mActions;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * Multiplies the stored value by 1000, so a ttl of 30 becomes 30000.
     */
    public long getTtlInMillis() {
        return mTtl * 1000;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mActions);
        dest.writeString(mMessage);
        dest.writeInt(mRuleId);
        dest.writeString(mTitle);
        dest.writeLong(mTtl);
    }
}
