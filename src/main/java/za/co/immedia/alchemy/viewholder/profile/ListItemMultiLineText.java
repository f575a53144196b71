/*
 * Holds a multi-line profile row's input and its label, both looked up by id when the holder is
 * built. Either one is null if the row's layout lacks that id.
 */
package za.co.immedia.alchemy.viewholder.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import za.co.immedia.alchemy.R;

public class ListItemMultiLineText extends RecyclerView.ViewHolder {

    public EditText input;
    public TextView label;

    public ListItemMultiLineText(View itemView) {
        super(itemView);
        input = itemView.findViewById(R.id.multiline_input);
        label = itemView.findViewById(R.id.multiline_label);
    }
}
