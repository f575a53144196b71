/*
 * Holds process-wide app state in one lazily created instance and converts objects to and from
 * JSON with a single shared Gson. Billboard, survey, live-stream, device and API key values live
 * only in memory for the life of the process. The application user and the featured billboard list
 * are stored as JSON strings through Settings or SharedPreferenceManager under fixed keys, each
 * read back by its matching getter. Reads that hit malformed JSON print the stack trace and return
 * null. It also converts between dp and px using display density.
 */
package za.co.immedia.helperkit.helper;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import za.co.immedia.helperkit.model.ApplicationUser;
import za.co.immedia.helperkit.utility.SharedPreferenceManager;
import za.co.immedia.helperkit.utils.Settings;
import za.co.immedia.smartbillboards.models.SmartBillboardModel;

public class AppHelper {

    private Object billboard;
    private Boolean surveySuccess;
    private Boolean hasBillboards;
    private String billboardId;
    private Boolean mHasLiveStream;
    private String telemetryBillboardId;
    private String deviceId;
    private String googleApiKey;
    private Gson gson;
    private Settings settings;

    private static AppHelper appHelper;

    /**
     * Boolean flags start at false rather than null, so their getters return false before any
     * setter runs; the string and object fields stay null until set.
     */
    private AppHelper() {
        surveySuccess = false;

        hasBillboards = false;
        mHasLiveStream = false;

        gson = new Gson();
    }

    public String getGoogleApiKey() {
        return googleApiKey;
    }

    public void setGoogleApiKey(String googleApiKey) {
        this.googleApiKey = googleApiKey;
    }

    /**
     * Synchronized so that two threads making the first call cannot each create an instance;
     * creation waits until the first call.
     */
    public static synchronized AppHelper getInstance() {
        if (appHelper == null) {
            appHelper = new AppHelper();
            return appHelper;
        }
        return appHelper;
    }

    public String convertObjectToString(Object object) {
        return gson.toJson(object);
    }

    /**
     * A null or empty string returns null without parsing. The cast to T is unchecked, so if T
     * does not match clazz the ClassCastException appears at the caller's assignment, not here.
     */
    public <T> T convertStringToObject(String string, Class<?> clazz) {
        if (TextUtils.isEmpty(string)) return null;

        return (T) gson.fromJson(string, clazz);
    }

    public ApplicationUser getApplicationUser(Context ctx) {
        ApplicationUser user = null;
        Settings settings = new Settings(ctx);
        // Same key that setApplicationUser writes; if nothing was stored, Gson returns null for a
        // null string and the method returns null.
        String user_obj = settings.getString("preferences.application.user");
        try {
            user = gson.fromJson(user_obj, ApplicationUser.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return user;
    }

    /**
     * Uses the system display metrics, so no Context is needed. The cast truncates: 16dp at
     * density 2.0 gives 32, and 1.5dp at density 1.5 gives 2.25, returned as 2.
     */
    public int convertDpToPx(float valueInDp) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        float valueInPx = (valueInDp * metrics.density);
        return (int) valueInPx;
    }

    /**
     * Inverse of convertDpToPx, left unrounded; 48px at density 3.0 gives 16.0.
     */
    public float convertPxToDp(Context context, float value) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return value / dm.density;
    }

    public void setDeviceId(String aDeviceId) {
        deviceId = aDeviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setBillboard(Object aBillboard) {
        billboard = aBillboard;
    }

    public Object getBillboard() {
        return billboard;
    }

    public void setSurveySuccessPosted(Boolean success) {
        surveySuccess = success;
    }

    public Boolean getSurveySuccessPosted() {
        return surveySuccess;
    }

    public void setBillboardId(String id) {
        billboardId = id;
    }

    public String getBillboardId() {
        return billboardId;
    }

    public void setHasBillboards(Boolean has) {
        hasBillboards = has;
    }

    public Boolean getHasBillboards() {
        return hasBillboards;
    }

    public void setTelemetryBillboardId(String aTelemetryBillboardId) {
        telemetryBillboardId = aTelemetryBillboardId;
    }

    public String getTelemetryBillboardId() {
        return telemetryBillboardId;
    }

    public List<SmartBillboardModel> getSmartBillboards(Context applicationContext) {
        try {
            SharedPreferenceManager spm = new SharedPreferenceManager(applicationContext);
            String model = spm.getString("preferences.featured.items.response");
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // SmartBillboardModel items instead of generic maps.
            Type type = new TypeToken<List<SmartBillboardModel>>() {}.getType();
            return gson.fromJson(model, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return null;
    }

    public void setFeaturedItemsResponse(List<SmartBillboardModel> response, Context applicationContext) {
        SharedPreferenceManager spm = new SharedPreferenceManager(applicationContext);
        // Written under the key that getSmartBillboards reads.
        spm.setString("preferences.featured.items.response", gson.toJson(response));
    }

    public void setHasLiveStream(Boolean hasStream) {
        mHasLiveStream = hasStream;
    }

    public Boolean getHasLiveStream() {
        return mHasLiveStream;
    }

    public void setApplicationUser(ApplicationUser user, Context context) {
        // Replaces the settings field on every call; the user is serialized with the same Gson and
        // key that getApplicationUser reads.
        settings = new Settings(context);
        String user_string = AppHelper.getInstance().convertObjectToString(user);
        settings.setString("preferences.application.user", user_string);
    }
}
