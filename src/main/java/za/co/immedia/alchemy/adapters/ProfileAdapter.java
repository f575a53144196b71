/*
 * Shows a list of profile fields in a RecyclerView and writes the user's edits straight back into
 * the field objects it was given. Each item's field-type string is mapped to one of four row kinds
 * (free text, dropdown, date, multi-line text), and that enum ordinal is the view type. On bind,
 * each row gets a fresh watcher or listener that copies the entered value into its
 * ProfileFieldItem and reports to the registered OnFieldChangedListener whether the required
 * fields look filled in. The caller's list is edited in place, so the values can be read back from
 * the same list once the user is done.
 */
package za.co.immedia.alchemy.adapters;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import za.co.immedia.alchemy.R;
import za.co.immedia.alchemy.models.user.ProfileFieldItem;
import za.co.immedia.alchemy.models.user.ProfileFieldOptions;
import za.co.immedia.alchemy.utils.edittext.EditTextInputTypeHelper;
import za.co.immedia.alchemy.viewholder.profile.ListItemDateField;
import za.co.immedia.alchemy.viewholder.profile.ListItemDropdown;
import za.co.immedia.alchemy.viewholder.profile.ListItemMultiLineText;
import za.co.immedia.alchemy.viewholder.settings.ListItemProfileField;

public class ProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ListItemDropdown.ISelectedSpinnerValue {

    /**
     * The ordinals of these constants are the RecyclerView view types: getItemViewType returns one
     * and onCreateViewHolder maps it back with values()[viewType], so both sides stay in step
     * whatever order the constants are in.
     */
    private enum ProfileFieldType {
        TEXT,
        DROPDOWN,
        DATE,
        MULTILINE_TEXT
    }

    /**
     * Matched case-insensitively against each item's getFieldType(); any other string, such as
     * "Number", is shown as a TEXT row.
     */
    private static final String TYPE_DATE = "Date";
    private static final String TYPE_TEXT = "Text";
    private static final String TYPE_DROP_DOWN = "Dropdown";
    private static final String TYPE_MULTILINE_TEXT = "Paragraph";

    /**
     * Held by reference, not copied, so every setValue made by the watchers below changes the
     * caller's objects.
     */
    private List<ProfileFieldItem> mProfileFieldItems;
    /**
     * May be null: the text and multi-line paths check for that, but the dropdown listener and the
     * first call in the date watcher call it directly, so a listener must be set before those rows
     * are edited.
     */
    private OnFieldChangedListener mOnFieldChangedListener;

    /**
     * Filled by onSpinnerValueSelected with one entry per name; a second selection under the same
     * name replaces the first.
     */
    Map<String, String> profileMap = new HashMap<>();


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View itemView;
        // Relies on viewType being an ordinal of ProfileFieldType, which getItemViewType
        // guarantees; e.g. a "Date" item gives viewType 2 and so the DATE case.
        ProfileFieldType profileFieldType = ProfileFieldType.values()[viewType];
        switch (profileFieldType) {
            case TEXT:
                itemView = inflater.inflate(R.layout.list_item_profile_field, parent, false);
                return new ListItemProfileField(itemView);
            case DROPDOWN:
                itemView = inflater.inflate(R.layout.list_item_profile_dropdown, parent, false);
                ListItemDropdown listItemDropdown = new ListItemDropdown(itemView);
                // Selections made in this holder are reported back through onSpinnerValueSelected
                // into profileMap.
                listItemDropdown.setSpinnerSelectedListener(this);
                return listItemDropdown;
            case DATE:
                itemView = inflater.inflate(R.layout.list_item_date_field, parent, false);
                return new ListItemDateField(itemView);
            case MULTILINE_TEXT:
                itemView = inflater.inflate(R.layout.list_item_multiline_input, parent, false);
                return new ListItemMultiLineText(itemView);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The row kind is taken again from the item rather than from the holder's class, and each
        // branch wraps holder.itemView in a new holder object to reach its views.
        final int listItemType = getItemViewType(position);
        final ProfileFieldItem profileField = mProfileFieldItems.get(position);
        // Built for every row kind, not only TEXT; the dropdown and date branches use its
        // mTextInputLayout for a Context and for errors, so they need that view to be non-null in
        // their layouts too.
        final ListItemProfileField listItemProfileField = new ListItemProfileField(holder.itemView);
        // Both views are checked because this wrapper may find neither in a layout; a TEXT row
        // without them is left unbound.
        if (listItemType == ProfileFieldType.TEXT.ordinal() && listItemProfileField.mEditText != null &&
                listItemProfileField.mTextInputLayout != null) {


            //Textwatcher on the input field to detect changes
            replaceTextWatcher(listItemProfileField.mEditText, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Runs before afterTextChanged, so requiredFieldsPopulated still sees this
                    // field's previous value; only when every required field already had a value
                    // does the current text decide the report, empty text giving false.
                    if (mOnFieldChangedListener != null) {
                        if (requiredFieldsPopulated()) {
                            if (s.toString().equalsIgnoreCase("")) {
                                mOnFieldChangedListener.onFieldChanged(false);
                            } else {

                                mOnFieldChangedListener.onFieldChanged(true);
                            }
                        }
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The adapter position is read at edit time, not captured at bind, so the
                    // watcher follows its row even after items above it move.
                    int pos = holder.getAdapterPosition();
                    ProfileFieldItem currentProfileField = mProfileFieldItems.get(pos);
                    // The text is trimmed before it is stored, so "  Jane " is saved as "Jane" and
                    // a field of only spaces counts as empty.
                    String value = listItemProfileField.mEditText.getText().toString().trim();


                    //required field
                    currentProfileField.setValue(value);
                    // Puts the same object back at the same index, so the list keeps its size and
                    // order.
                    mProfileFieldItems.remove(pos);
                    mProfileFieldItems.add(pos, currentProfileField);
                    // A required field left empty shows the required-field error and reports
                    // false; any other result clears the error and reports true, even when some
                    // other required field is still empty.
                    if (currentProfileField.isRequired() && value.isEmpty()) {
                        listItemProfileField.mTextInputLayout.setErrorEnabled(true);
                        listItemProfileField.mTextInputLayout.setError(listItemProfileField.mTextInputLayout.getContext().getString(R.string.error_field_required));
                        if (mOnFieldChangedListener != null) {
                            mOnFieldChangedListener.onFieldChanged(false);
                        }
                    } else {
                        listItemProfileField.mTextInputLayout.setErrorEnabled(false);
                        listItemProfileField.mTextInputLayout.setError(null);
                        if (mOnFieldChangedListener != null) {
                            mOnFieldChangedListener.onFieldChanged(true);
                        }

                        if (listItemProfileField.mTextInputLayout.getChildCount() == 2) {
                            listItemProfileField.mTextInputLayout.getChildAt(1).setVisibility(View.GONE);
                        }


                    }
                }
            });


            //Get the value associated with this field
            if (profileField.value != null) {
                // The watcher is attached first, so this setText already fires it: the stored
                // value is re-saved trimmed and the listener is called once per bind.
                listItemProfileField.mEditText.setText(profileField.value);
            } else {
                listItemProfileField.mEditText.setText("");
            }

            //add the hint to the input layout
            listItemProfileField.mTextInputLayout.setHint(profileField.name);


            // The icon is loaded as a 100 by 100 target and set as the left compound drawable; the
            // else branch clears any drawable left over from the row this view showed before.
            if (profileField.iconUrl != null) {
                Glide.with(listItemProfileField.mEditText.getContext())
                        .load(profileField.iconUrl)
                        .into(new SimpleTarget<Drawable>(100, 100) {
                            @Override
                            public void onResourceReady(Drawable d, Transition<? super Drawable> transition) {
                                listItemProfileField.mEditText.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
                            }
                        });
            } else {
                listItemProfileField.mEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            // The item's fieldType string picks the keyboard and input type of the EditText.
            int fieldType = EditTextInputTypeHelper.getEditTextInputType(profileField.fieldType);
            listItemProfileField.mEditText.setInputType(fieldType);
        }
        // Dropdown
        else if (listItemType == ProfileFieldType.DROPDOWN.ordinal()) {

            final ListItemDropdown listItemDropdown = new ListItemDropdown(holder.itemView);
            // The listener of the view's earlier binding must not take this item's selection.
            listItemDropdown.mSpinner.setOnItemSelectedListener(null);
            // The blank default option is put at index 0 of the item's own options list before the
            // spinner is filled, so index 0 of the spinner is that blank entry.
            listItemDropdown.initDropDown(insertDefaultOption(mProfileFieldItems.get(position).
                    profileFieldOptions, listItemProfileField.mTextInputLayout.getContext()), mProfileFieldItems.get(position));
            listItemDropdown.mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int selectedPosition, long id) {
                    // Only this dropdown's own field is checked: while it is required and has no
                    // value yet, the required-field error goes into this spinner's selected view.
                    ProfileFieldItem profile = mProfileFieldItems.get(position);
                    // position here is the value captured at bind time, unlike the text watchers,
                    // which read the holder's current adapter position.
                    if (profile.isRequired() && profile.getValue() == null) {
                        final TextView errorText = (TextView) listItemDropdown.mSpinner.getSelectedView();
                        errorText.setTextColor(Color.RED);
                        errorText.setTextSize(14.0f);
                        errorText.setText(listItemProfileField.mTextInputLayout.getContext().getString(R.string.error_field_required));
                    }
                    // The item's value becomes the id of the first option whose display name
                    // equals the selected text, ignoring case; if none matches, the previous value
                    // stays.
                    String item = parent.getItemAtPosition(selectedPosition).toString();
                    mOnFieldChangedListener.onSpinnerSelected(item);

                    for (ProfileFieldOptions itemOption : mProfileFieldItems.get(position).getProfileFieldOptions()) {
                        if (item.equalsIgnoreCase(itemOption.getDisplayname())) {
                            mProfileFieldItems.get(position).setValue(itemOption.id);
                            break;
                        }
                    }
                    // Always reports true after a selection, whether or not the value changed or
                    // other required fields are filled.
                    mOnFieldChangedListener.onFieldChanged(true);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        } else if (listItemType == ProfileFieldType.DATE.ordinal()) {

            final ListItemDateField listItemDateField = new ListItemDateField(holder.itemView);
            listItemDateField.initDate(mProfileFieldItems.get(position).profileFieldOptions, mProfileFieldItems.get(position));

            // The calendar starts at the current date, so the dialog opens on today unless the
            // click handler moves it to the stored value.
            final Calendar myCalendar = Calendar.getInstance();
            final DatePickerDialog.OnDateSetListener date = (view1, year, monthOfYear, dayOfMonth) -> {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // This is the same layout that the click handler splits on "/", so a date picked
                // here, e.g. 15 July 1990, is written as "1990/07/15" and read back as year 1990,
                // month 7, day 15.
                String myFormat = "yyyy/MM/dd";
                SimpleDateFormat dateFormat = new SimpleDateFormat(myFormat, Locale.US);
                listItemDateField.mDateField.setText(dateFormat.format(myCalendar.getTime()));
            };

            final DatePickerDialog datePickerDialog = new DatePickerDialog(listItemDateField.mDateField.getContext(),
                    AlertDialog.THEME_HOLO_LIGHT, date, myCalendar
                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH));
            // Limits the picker to today and earlier, so no future date can be chosen.
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

            listItemDateField.mDateField.setOnClickListener(view -> {
                // A stored value must be in year/month/day form with numeric parts; any other
                // non-empty text makes the split or parse throw when the field is clicked.
                if (profileField.value != null && !TextUtils.isEmpty(profileField.value)) {
                    String[] dateFields = profileField.value.split("/");
                    int day = Integer.parseInt(dateFields[2]);
                    int month = Integer.parseInt(dateFields[1]);
                    int year = Integer.parseInt(dateFields[0]);

                    // DatePicker months start at 0, so the stored month 7 becomes 6 here.
                    datePickerDialog.updateDate(year, month - 1, day);
                    datePickerDialog.show();
                } else {
                    datePickerDialog.show();
                }
            });

            // This watcher fires both for dates set by the dialog and for the setText done at the
            // end of this bind.
            replaceTextWatcher(listItemDateField.mDateField, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String value = listItemDateField.mDateField.getText().toString().trim();

                    //required field
                    profileField.setValue(value);
                    // Uses the bind-time position and the captured profileField, so the object put
                    // back is the one this row was bound to.
                    mProfileFieldItems.remove(position);
                    mProfileFieldItems.add(position, profileField);
                    // The listener is called here without a null check and again in the branch
                    // below, so each date change reports twice, the second call deciding the final
                    // state.
                    mOnFieldChangedListener.onFieldChanged(true);

                    if (profileField.isRequired() && value.isEmpty()) {
                        listItemProfileField.mTextInputLayout.setErrorEnabled(true);
                        listItemProfileField.mTextInputLayout.setError(listItemProfileField.mTextInputLayout.getContext().getString(R.string.error_field_required));
                        if (mOnFieldChangedListener != null) {
                            mOnFieldChangedListener.onFieldChanged(false);
                        }
                    } else {
                        listItemProfileField.mTextInputLayout.setErrorEnabled(false);
                        listItemProfileField.mTextInputLayout.setError(null);
                        if (mOnFieldChangedListener != null) {
                            mOnFieldChangedListener.onFieldChanged(true);
                        }

                        if (listItemProfileField.mTextInputLayout.getChildCount() == 2) {
                            listItemProfileField.mTextInputLayout.getChildAt(1).setVisibility(View.GONE);
                        }
                    }
                }
            });

            //Get the value associated with this field
            if (profileField.value != null) {
                // Filling the field after the watcher is attached stores the value again and
                // reports to the listener.
                listItemDateField.mDateField.setText(profileField.value);
            } else {
                listItemDateField.mDateField.setText("");
            }
            // The hint goes on the date holder's layout, while the errors above are set on the
            // layout found by the ListItemProfileField wrapper.
            listItemDateField.mTextInputLayout.setHint(profileField.name);

        } else if (listItemType == ProfileFieldType.MULTILINE_TEXT.ordinal()) {


            // Same flow as the TEXT branch, except that the error and required state are shown on
            // the label TextView instead of an input layout.
            final ListItemMultiLineText multiLineText = new ListItemMultiLineText(holder.itemView);

            replaceTextWatcher(multiLineText.input, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (mOnFieldChangedListener != null) {
                        if (requiredFieldsPopulated()) {
                            if (s.toString().equalsIgnoreCase("")) {
                                mOnFieldChangedListener.onFieldChanged(false);
                            } else {

                                mOnFieldChangedListener.onFieldChanged(true);
                            }
                        }
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {
                    int pos = holder.getAdapterPosition();
                    ProfileFieldItem currentProfileField = mProfileFieldItems.get(pos);
                    // Unlike the single-line field, the text is stored untrimmed, so a value of
                    // only spaces or newlines counts as filled.
                    String value = multiLineText.input.getText().toString();


                    //required field
                    currentProfileField.setValue(value);
                    mProfileFieldItems.remove(pos);
                    mProfileFieldItems.add(pos, currentProfileField);
                    if (currentProfileField.isRequired() && value.isEmpty()) {
                        // The label turns red with the required-field error; the else branch sets
                        // it back to dark grey, so a recycled row does not keep an earlier error
                        // colour.
                        multiLineText.label.setError(multiLineText.label.getContext().getString(R.string.error_field_required));
                        multiLineText.label.setTextColor(Color.RED);
                        if (mOnFieldChangedListener != null) {
                            mOnFieldChangedListener.onFieldChanged(false);
                        }
                    } else {
                        multiLineText.label.setTextColor(Color.DKGRAY);
                        multiLineText.label.setError(null);
                        if (mOnFieldChangedListener != null) {
                            mOnFieldChangedListener.onFieldChanged(true);
                        }

                    }

                }
            });

            if (profileField.value != null) {
                multiLineText.input.setText(profileField.value);
            } else {
                multiLineText.input.setText("");
            }


            multiLineText.label.setText(profileField.name);

            // Same icon handling as the TEXT rows, including the clearing of a leftover drawable
            // when the item has no icon URL.
            if (profileField.iconUrl != null) {
                Glide.with(multiLineText.input.getContext())
                        .load(profileField.iconUrl)
                        .into(new SimpleTarget<Drawable>(100, 100) {
                            @Override
                            public void onResourceReady(Drawable d, Transition<? super Drawable> transition) {
                                multiLineText.input.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
                            }
                        });
            } else {
                multiLineText.input.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
    }

    /**
     * A recycled view keeps the watcher of its earlier binding in its tag. That one is dropped
     * before this binding's watcher is added, so no earlier item is written by this field's edits.
     */
    private static void replaceTextWatcher(EditText field, TextWatcher watcher) {
        // The view's tag is reserved for this watcher: any other object stored in the tag makes
        // this cast throw.
        field.removeTextChangedListener((TextWatcher) field.getTag());
        field.addTextChangedListener(watcher);
        field.setTag(watcher);
    }

    /**
     * Puts a blank option with id "-1" at index 0 of the item's own options list, once, and
     * returns that same list, not a copy. A later bind finds it there and adds none.
     */
    private List<ProfileFieldOptions> insertDefaultOption(List<ProfileFieldOptions> options, Context context) {
        ProfileFieldOptions option = new ProfileFieldOptions();
        option.setId("-1");
        option.setDisplayname("");
        option.setOrder(0);
        option.setProfilefieldid("-1");
        // With options [A, B] the list becomes [blank, A, B]; with [blank, A, B] nothing is added,
        // so repeated binds never stack blank entries.
        if (options.isEmpty() || !"-1".equals(options.get(0).id)) {
            options.add(0, option);
        }
        return options;
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty, so nothing is bound before
        // setProfileFieldItems is called.
        return mProfileFieldItems != null ? mProfileFieldItems.size() : 0;
    }


    public List<ProfileFieldItem> getProfileFieldItems() {
        return mProfileFieldItems;
    }


    public void setProfileFieldItems(List<ProfileFieldItem> profileFieldItems) {
        // The list is kept, not copied, and every row is rebound, each bind attaching new watchers
        // to its recycled views.
        mProfileFieldItems = profileFieldItems;
        notifyDataSetChanged();
    }

    public void setOnFieldChangedListener(OnFieldChangedListener onFieldChangedListener) {
        mOnFieldChangedListener = onFieldChangedListener;
    }

    @Override
    public int getItemViewType(int position) {

        // Each item's getFieldType() must be non-null, since it is compared with equalsIgnoreCase;
        // the three named types are checked in order and anything else falls through to TEXT.
        if (mProfileFieldItems.get(position).getFieldType().equalsIgnoreCase(TYPE_DROP_DOWN))
            return ProfileFieldType.DROPDOWN.ordinal();
        else if (mProfileFieldItems.get(position).getFieldType().equalsIgnoreCase(TYPE_DATE))
            return ProfileFieldType.DATE.ordinal();
        else if (mProfileFieldItems.get(position).getFieldType().equalsIgnoreCase(TYPE_MULTILINE_TEXT))
            return ProfileFieldType.MULTILINE_TEXT.ordinal();
        else
            return ProfileFieldType.TEXT.ordinal();

    }

    /**
     * Returns true when no list is set, when the list is empty, or when every required item has a
     * non-null, non-empty value; e.g. a required item with value "" makes it false even if all
     * others are filled.
     */
    private boolean requiredFieldsPopulated() {
        if (mProfileFieldItems != null) {
            for (ProfileFieldItem item : mProfileFieldItems) {
                if (item.isRequired()) {
                    if (item.getValue() == null || item.getValue().equalsIgnoreCase("")) {
                        return false;
                    }
                }
            }
            return true;
        }
        return true;
    }

    @Override
    public void onSpinnerValueSelected(String selectedName, String selectedValue) {
        // Keeps the last value chosen for each name; nothing in this adapter reads the map.
        profileMap.put(selectedName, selectedValue);
    }

    /**
     * onFieldChanged carries the adapter's view of whether the required fields are filled after an
     * edit; onSpinnerSelected gets the selected dropdown entry's text before that field's value is
     * updated.
     */
    public interface OnFieldChangedListener {
        void onFieldChanged(boolean isPopulated);
        void onSpinnerSelected(String value);
    }
}
