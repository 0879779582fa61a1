package cz.obrirel.about.model;

import android.os.Parcelable;

/**
 * Data of one About row, handed to the row's view holder.
 */
public interface IModel extends Parcelable {
}
