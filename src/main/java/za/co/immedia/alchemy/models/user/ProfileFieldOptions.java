/*
 * Plain holder for one dropdown option, set through setters or by Gson when the profile form is
 * parsed; from outside, only id and the display name can be read.
 */
package za.co.immedia.alchemy.models.user;

/**
 * One choice of a dropdown profile field.
 */
public class ProfileFieldOptions {

    public String id;
    private String displayname;
    private int order;
    private String profilefieldid;

    public void setId(String id) {
        this.id = id;
    }

    public String getDisplayname() {
        return displayname;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setProfilefieldid(String profilefieldid) {
        this.profilefieldid = profilefieldid;
    }
}
