/*
 * Title and subtitle pair, each given either as CharSequences or as string resource ids.
 * TitleSubtitleVH uses a non-null CharSequence and falls back to the id only when it is above
 * zero. Both ids and both texts are parceled, ids first, and the Parcel constructor reads them
 * back in exactly that order.
 */
package cz.obrirel.about.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class TitleSubtitleModel implements IModel {
    /**
     * The CharSequence constructor leaves the ids at -1 and the id constructor leaves these null,
     * so each instance carries one alternative per line.
     */
    public CharSequence title = null;
    public CharSequence subtitle = null;
    public int titleId = -1;
    public int subtitleId = -1;

    public TitleSubtitleModel(CharSequence title, CharSequence subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    public TitleSubtitleModel(int titleId, int subtitleId) {
        this.titleId = titleId;
        this.subtitleId = subtitleId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.titleId);
        dest.writeInt(this.subtitleId);
        // TextUtils writes the CharSequence together with its span styling, which a plain
        // writeString of toString() would drop, and CHAR_SEQUENCE_CREATOR reads it back in that
        // form.
        TextUtils.writeToParcel(this.title, dest, flags);
        TextUtils.writeToParcel(this.subtitle, dest, flags);
    }

    protected TitleSubtitleModel(Parcel in) {
        this.titleId = in.readInt();
        this.subtitleId = in.readInt();
        this.title = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        this.subtitle = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
    }

    public static final Parcelable.Creator<TitleSubtitleModel> CREATOR = new Parcelable.Creator<TitleSubtitleModel>() {
        @Override
        public TitleSubtitleModel createFromParcel(Parcel source) {
            return new TitleSubtitleModel(source);
        }

        @Override
        public TitleSubtitleModel[] newArray(int size) {
            return new TitleSubtitleModel[size];
        }
    };
}
