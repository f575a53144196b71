package za.co.immedia.helperkit.model;

import java.util.Map;

/**
 * The registered user, stored as JSON by AppHelper.setApplicationUser.
 */
public class ApplicationUser {

    private String countryCode;
    private String cellNumber;
    /**
     * Profile field values by field name.
     */
    private Map<String, String> profileFields;

    public ApplicationUser(String countryCode, String cellNumber, Map<String, String> profileFields) {
        this.countryCode = countryCode;
        this.cellNumber = cellNumber;
        this.profileFields = profileFields;
    }
}
