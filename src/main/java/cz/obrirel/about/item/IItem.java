package cz.obrirel.about.item;

import android.os.Parcelable;

import cz.obrirel.about.model.IModel;
import cz.obrirel.about.widget.IWidget;

/**
 * One row of the About screen: the widget tells the adapter which view type to make, the model
 * is what the holder binds. Items travel in the intent extras, so they are Parcelable.
 */
public interface IItem<W extends IWidget, M extends IModel> extends Parcelable {

  W getWidget();

  M getModel();
}
