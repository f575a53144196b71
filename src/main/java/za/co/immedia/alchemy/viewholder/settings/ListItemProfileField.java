package za.co.immedia.alchemy.viewholder.settings;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import za.co.immedia.alchemy.R;

/**
 * A single-line profile field. ProfileAdapter builds one on every item's view to reach its
 * TextInputLayout, so a view that a layout lacks stays null.
 */
public class ListItemProfileField extends RecyclerView.ViewHolder {

    public EditText mEditText;
    public TextInputLayout mTextInputLayout;

    public ListItemProfileField(View itemView) {
        super(itemView);
        mEditText = itemView.findViewById(R.id.profile_field_edit_text);
        mTextInputLayout = itemView.findViewById(R.id.profile_field_text_input_layout);
    }
}
