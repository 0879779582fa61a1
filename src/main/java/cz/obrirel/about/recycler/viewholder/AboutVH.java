package cz.obrirel.about.recycler.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cz.obrirel.about.model.IModel;

/**
 * Holder of one About row, bound to the model of its item.
 */
public abstract class AboutVH<M extends IModel> extends RecyclerView.ViewHolder {

    public AboutVH(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void bind(M model);
}
