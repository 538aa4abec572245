/*
 * Builds each row as a plain TextView in code and marks the row whose position equals the index
 * given at construction. A tap reports the tapped row's plain text and position to the listener.
 * The selection is fixed for the adapter's life, so showing a different one needs a new adapter;
 * an index outside the list marks no row.
 */
package com.evravan.jewelflowpro.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/** A vertical list of options; the selected one is bold, highlighted and check-marked. A tap is reported. */
public class ItemOptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ItemListener {
        void onItemClick(String item, int position);
    }

    private final ArrayList<String> list;
    private final int selectedIndex;
    private final ItemListener listener;

    public ItemOptionsAdapter(ArrayList<String> list, int selectedIndex, ItemListener listener) {
        this.list = list;
        this.selectedIndex = selectedIndex;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView tv = new TextView(parent.getContext());
        // 14dp converted to pixels for this screen, used as the vertical padding and doubled to
        // 28dp at the sides.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, parent.getResources().getDisplayMetrics());
        tv.setPadding(pad + pad, pad, pad + pad, pad);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextSize(16);
        tv.setTextColor(Color.BLACK);
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // ViewHolder is abstract, so an empty anonymous subclass wraps the TextView.
        return new RecyclerView.ViewHolder(tv) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        TextView tv = (TextView) holder.itemView;
        boolean selected = position == selectedIndex;
        // The check mark is added only to the shown text; the listener still gets the plain item
        // from the list.
        tv.setText(selected ? "\u2713  " + list.get(position) : list.get(position));
        tv.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        // Rows are recycled, so each bind sets both the selected and the unselected state.
        tv.setBackgroundColor(selected ? 0xFFE0E0E0 : Color.TRANSPARENT);
        tv.setSelected(selected);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than taken from the bind, so a tap
                // during a pending layout is ignored, and a null listener makes every tap do
                // nothing.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION && listener != null) {
                    listener.onItemClick(list.get(pos), pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
