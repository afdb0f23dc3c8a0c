/*
 * Binds debug toggle items to bare CheckBox rows built in code. Binding copies an item's title and
 * state onto its row, and a click writes the new checked state back into the item before handing
 * it to the listener. Because of this, the item list stays the source of truth when a recycled row
 * is bound again.
 */
package p9;

import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** Lists the debug toggles as check boxes; a tap flips one and hands it to the listener. */
public class DebugMenuAdapter extends RecyclerView.Adapter<DebugMenuAdapter.Holder> {

    public interface OnItemToggledListener {
        void onItemToggled(DebugMenuItem item);
    }

    private final List<DebugMenuItem> items;
    private final OnItemToggledListener listener;

    public DebugMenuAdapter(List<DebugMenuItem> items, OnItemToggledListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(new CheckBox(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        DebugMenuItem item = items.get(position);
        CheckBox box = (CheckBox) holder.itemView;
        box.setText(item.title);
        box.setChecked(item.checked);
        // Each bind replaces the click listener, so a recycled row updates only its current item.
        box.setOnClickListener(v -> {
            item.checked = box.isChecked();
            listener.onItemToggled(item);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(CheckBox box) {
            super(box);
        }
    }
}
