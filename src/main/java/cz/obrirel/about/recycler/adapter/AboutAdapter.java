/*
 * RecyclerView adapter that renders a list of IItem entries as an About page. getItemViewType asks
 * each item's widget for its type, onCreateViewHolder maps that int to a layout and one of six
 * holder classes, and onBindViewHolder hands the item's model to that holder's bind. The feedback
 * holder also receives a callback obtained through IAboutAdapter, which the adapter holds only
 * weakly.
 */
package cz.obrirel.about.recycler.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cz.obrirel.about.item.IItem;
import cz.obrirel.about.recycler.viewholder.AboutVH;
import cz.obrirel.about.recycler.viewholder.FeedbackVH;
import cz.obrirel.about.recycler.viewholder.LinkVH;
import cz.obrirel.about.recycler.viewholder.LogoVH;
import cz.obrirel.about.recycler.viewholder.SectionVH;
import cz.obrirel.about.recycler.viewholder.TextVH;
import cz.obrirel.about.recycler.viewholder.TitleSubtitleVH;
import cz.obrirel.feedback.R;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Adapter presenting and handling About page.
 */
public final class AboutAdapter extends RecyclerView.Adapter<AboutVH> {

    /**
     * Kept as given rather than copied, and every position lookup indexes it directly.
     */
    private final List<IItem> items;
    /**
     * Weak, so the adapter does not by itself keep the IAboutAdapter implementation reachable, and
     * it is dereferenced only when a feedback holder is created.
     */
    private final WeakReference<IAboutAdapter> iAbout;

    public AboutAdapter(List<IItem> items, IAboutAdapter iAbout) {
        this.items = items;
        this.iAbout = new WeakReference<>(iAbout);
    }

    @NonNull
    @Override
    public AboutVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        AboutVH wdgh;
        View v;

        // Each case must equal a value returned by getWidget().getType(). The text, link and
        // feedback holders share the about_text layout and differ only in how they bind it.
        switch (viewType) {
            case 2147483647:
                v = inflater.inflate(R.layout.about_text, parent, false);
                wdgh = new TextVH(v);
                break;
            case 2147483644:
                v = inflater.inflate(R.layout.about_text, parent, false);
                wdgh = new LinkVH(v);
                break;
            case 2147483646:
                v = inflater.inflate(R.layout.about_section, parent, false);
                wdgh = new SectionVH(v);
                break;
            case 2147483645:
                v = inflater.inflate(R.layout.about_title_subtitle, parent, false);
                wdgh = new TitleSubtitleVH(v);
                break;
            case 2147483643:
                v = inflater.inflate(R.layout.about_logo, parent, false);
                wdgh = new LogoVH(v);
                break;
            case 2147483642:
                v = inflater.inflate(R.layout.about_text, parent, false);
                // The callback is fetched here and stored by the holder, so its clicks use
                // whatever IFeedback was current when the holder was created.
                wdgh = new FeedbackVH(v, iAbout.get().getIFeedback());
                break;
            // An unknown view type throws here instead of returning a null holder.
            default:
                throw new IllegalArgumentException("viewType must be IWidgetType!!!");
        }
        return wdgh;
    }

    /**
     * The model is looked up by the position being bound and passed to bind as is, so the
     * holder type must match the model class its bind expects.
     */
    @Override
    public void onBindViewHolder(@NonNull AboutVH holder, int position) {
        holder.bind(items.get(position).getModel());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // This value is what onCreateViewHolder switches on, so a widget type missing from that
        // switch ends in its IllegalArgumentException.
        return items.get(position).getWidget().getType();
    }

    /**
     * Implemented by the host so the adapter can ask for the feedback callback when it creates a
     * feedback holder.
     */
    public interface IAboutAdapter {

        FeedbackVH.IFeedback getIFeedback();
    }
}
