/*
 * Holds a profile form row's spinner. A caller sets the listener first, then calls initDropDown,
 * which fills the spinner with the options' display names, selects the option matching the item's
 * value and may report that choice. A listener set after initDropDown hears nothing from that
 * call.
 */
package za.co.immedia.alchemy.viewholder.profile;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import za.co.immedia.alchemy.R;
import za.co.immedia.alchemy.models.user.ProfileFieldItem;
import za.co.immedia.alchemy.models.user.ProfileFieldOptions;

public class ListItemDropdown extends RecyclerView.ViewHolder {

    public Spinner mSpinner;
    /**
     * Null until setSpinnerSelectedListener is called; initDropDown then skips the report.
     */
    private ISelectedSpinnerValue mSelectedSpinnerValue;

    public ListItemDropdown(View itemView) {
        super(itemView);
        mSpinner = itemView.findViewById(R.id.profile_dropdown_spinner);
    }

    public void setSpinnerSelectedListener(ISelectedSpinnerValue selectedSpinnerValue) {
        mSelectedSpinnerValue = selectedSpinnerValue;
    }

    /**
     * Lists the options' display names and selects the one whose id is the item's value, reporting
     * it to the listener.
     */
    public void initDropDown(List<ProfileFieldOptions> options, ProfileFieldItem item) {
        List<String> names = new ArrayList<>();
        // Index 0 is also the fallback: with a null value or no matching id, the first option
        // stays selected. If several ids match, the last one wins, since the loop keeps
        // overwriting.
        int selected = 0;
        for (int i = 0; i < options.size(); i++) {
            names.add(options.get(i).getDisplayname());
            // The value is compared with each option's id, not its name: value "2" with ids "1"
            // and "2" selects index 1.
            if (item.getValue() != null && item.getValue().equals(options.get(i).id)) {
                selected = i;
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mSpinner.getContext(), android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(adapter);
        mSpinner.setSelection(selected);
        // Only a match after the first option is reported, so a value matching index 0 looks the
        // same as no match and sends nothing.
        if (selected > 0 && mSelectedSpinnerValue != null) {
            // The listener gets the field's name and the chosen display name, not the option id.
            mSelectedSpinnerValue.onSpinnerValueSelected(item.name, names.get(selected));
        }
    }

    public interface ISelectedSpinnerValue {
        void onSpinnerValueSelected(String selectedName, String selectedValue);
    }
}
