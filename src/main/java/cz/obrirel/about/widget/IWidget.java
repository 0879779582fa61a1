package cz.obrirel.about.widget;

import android.os.Parcelable;

/**
 * Kind of an About row.
 */
public interface IWidget extends Parcelable {

    /**
     * The adapter's view type of the row.
     */
    int getType();
}
