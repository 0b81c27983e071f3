/*
 * Renders a numbered list of steps by binding each ProgressItem to an inflated row. The index
 * label shows the position plus one and the name label shows the item's text. Connector lines
 * above and below a row are hidden at the ends of the list. The index and both lines are enabled
 * only when the item's state is 1, so the row layout can style reached and unreached steps
 * differently.
 */
package com.didi.greatwall.frame.component.progress;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvinia.rider.R;

import java.util.List;

public class ProgressAdapter extends ArrayAdapter<ProgressItem> {

    private Context context;

    private int layoutId;

    public ProgressAdapter(@NonNull Context context, int layoutId, @NonNull List<ProgressItem> objects) {
        super(context, R.layout.greatwall_progress_item, objects);
        this.context = context;
        this.layoutId = R.layout.greatwall_progress_item;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A recycled row keeps whatever visibility and enabled state it had last time, so every
        // attribute below is set in both branches.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, null);
        }

        ProgressItem progressItem = getItem(position);

        TextView progressId = (TextView) convertView.findViewById(R.id.progress_id);
        TextView progressName = (TextView) convertView.findViewById(R.id.progress_name);
        View itemLineAbove = convertView.findViewById(R.id.item_line_above);
        View itemLineBelow = convertView.findViewById(R.id.item_line_below);

        // Only the first row hides its upper line and only the last row hides its lower line. With
        // 3 items, position 2 hides just the lower line; with a single item both lines are hidden.
        if (position == 0) {
            itemLineAbove.setVisibility(View.INVISIBLE);
        } else {
            itemLineAbove.setVisibility(View.VISIBLE);
        }
        if (position == getCount() - 1) {
            itemLineBelow.setVisibility(View.INVISIBLE);
        } else {
            itemLineBelow.setVisibility(View.VISIBLE);
        }

        // Any state other than 1, such as 0, disables the index and both lines.
        if (progressItem.state == 1) {
            itemLineAbove.setEnabled(true);
            itemLineBelow.setEnabled(true);
            progressId.setEnabled(true);
        } else {
            progressId.setEnabled(false);
            itemLineAbove.setEnabled(false);
            itemLineBelow.setEnabled(false);
        }

        // Numbering is 1-based: position 0 shows "1".
        progressId.setText(String.valueOf(position + 1));
        progressName.setText(progressItem.text);
        return convertView;
    }
}
