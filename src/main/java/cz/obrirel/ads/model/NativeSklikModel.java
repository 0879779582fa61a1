/*
 * Adds impression tracker URLs, taken from eventTrackers.impress, and the confirmImpUrl passed in
 * by NativeAd to the base native ad fields. It writes them to a Parcel after the base fields and
 * reads them back in the same order.
 */
package cz.obrirel.ads.model;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

abstract class NativeSklikModel extends NativeBaseModel {

    public List<String> eventTrackers = new ArrayList<>();
    public String       confirmImpUrl;

    public NativeSklikModel(JSONObject jsonObject, String confirmImpUrl) {
        super(jsonObject);

        // A missing eventTrackers object or impress array leaves the list empty. Empty entries are
        // skipped, so ["a", "", "b"] gives [a, b].
        JSONObject et = jsonObject.optJSONObject("eventTrackers");
        if (et != null) {
            JSONArray impress = et.optJSONArray("impress");
            if (impress != null && impress.length() > 0) {
                for (int j = 0; j < impress.length(); j++) {
                    String value = impress.optString(j);
                    if (value.isEmpty()) {
                        continue;
                    }
                    eventTrackers.add(value);
                }
            }
        }

        this.confirmImpUrl = confirmImpUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // This order must match the reads in the Parcel constructor.
        dest.writeStringList(eventTrackers);
        dest.writeString(confirmImpUrl);
    }

    protected NativeSklikModel(Parcel in) {
        super(in);
        this.eventTrackers = in.createStringArrayList();
        this.confirmImpUrl = in.readString();
    }
}
