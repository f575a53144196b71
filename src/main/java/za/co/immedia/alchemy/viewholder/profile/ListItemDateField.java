/*
 * Holds a profile form row's date field and its TextInputLayout, both found by id in the row's
 * view when the holder is built. initDate turns the field into a tap target: it takes no keyboard
 * focus, so the date must be set from code reacting to the click.
 */
package za.co.immedia.alchemy.viewholder.profile;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

import za.co.immedia.alchemy.R;
import za.co.immedia.alchemy.models.user.ProfileFieldItem;
import za.co.immedia.alchemy.models.user.ProfileFieldOptions;

public class ListItemDateField extends RecyclerView.ViewHolder {

    public EditText mDateField;
    public TextInputLayout mTextInputLayout;

    public ListItemDateField(View itemView) {
        super(itemView);
        mDateField = itemView.findViewById(R.id.date_field);
        // Null when the row's layout has no view with this id.
        mTextInputLayout = itemView.findViewById(R.id.profile_field_text_input_layout);
    }

    /**
     * The date is picked, not typed: the field takes no focus, so a tap reaches its click listener.
     */
    public void initDate(List<ProfileFieldOptions> options, ProfileFieldItem item) {
        mDateField.setFocusable(false);
        mDateField.setClickable(true);
    }
}
