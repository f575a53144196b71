package za.co.immedia.alchemy.utils.edittext;

import android.text.InputType;

public class EditTextInputTypeHelper {

    /**
     * The keyboard for a profile field type; any type other than Email or Number takes plain text.
     */
    public static int getEditTextInputType(String fieldType) {
        if ("Email".equalsIgnoreCase(fieldType)) {
            return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
        } else if ("Number".equalsIgnoreCase(fieldType)) {
            return InputType.TYPE_CLASS_NUMBER;
        }
        return InputType.TYPE_CLASS_TEXT;
    }
}
