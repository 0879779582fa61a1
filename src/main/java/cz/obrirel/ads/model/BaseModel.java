package cz.obrirel.ads.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base model class to extend any ad server model from this.
 */
public abstract class BaseModel implements Parcelable {
    /**
     * The constructors ignore their argument. Subclasses do all parsing and parceling, and
     * BaseModel contributes nothing to a Parcel.
     */
    protected BaseModel(JSONArray data) {
    }

    protected BaseModel(JSONObject data) {
    }

    protected BaseModel(String data) {
    }

    protected BaseModel(Parcel in) {
    }

    @Override
    public String toString() {
        return "BaseModel{}";
    }
}
