package za.co.immedia.alchemy.models.user;

import java.util.List;

/**
 * One field of the tenant's profile form; fieldType is Text, Email, Number, Dropdown, Date or
 * Paragraph.
 */
public class ProfileFieldItem {

    public String name;
    public String value;
    public String iconUrl;
    public String fieldType;
    private boolean required;
    public List<ProfileFieldOptions> profileFieldOptions;

    public boolean isRequired() {
        return required;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getFieldType() {
        return fieldType;
    }

    public List<ProfileFieldOptions> getProfileFieldOptions() {
        return profileFieldOptions;
    }
}
