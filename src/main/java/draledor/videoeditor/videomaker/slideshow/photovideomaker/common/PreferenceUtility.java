package draledor.videoeditor.videomaker.slideshow.photovideomaker.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps a private preferences file named after the app package. Every value is stored as a string.
 */
public class PreferenceUtility {

    public Context context;

    SharedPreferences sharedPreferences;

    /**
     * These fields are the storage keys. Renaming one leaves values saved under the old key
     * unreachable.
     */
    public String response = "response";
    public String showads = "showads";
    public String screenwise_showads = "screenwise_showads";
    public String screenAdwise_showads = "screenAdwise_showads";
    public String admbBnr = "admbBnr";
    public String admbInr = "admbInr";
    public String admbNtv = "admbNtv";
    public String admbreward = "admbreward";

    public PreferenceUtility(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

    }

    /**
     * Each getter returns an empty string when its key has never been set.
     */
    public String getResponse() {
        return sharedPreferences.getString(response, "");
    }

    public void setResponse(String response) {
        // commit writes synchronously and blocks the calling thread until the value is on disk.
        // Passing null removes the key.
        sharedPreferences.edit().putString(this.response, response).commit();
    }

    public String getShowads() {
        return sharedPreferences.getString(showads, "");
    }

    public void setShowads(String showads) {
        sharedPreferences.edit().putString(this.showads, showads).commit();
    }

    public String getScreenwise_showads() {
        return sharedPreferences.getString(screenwise_showads, "");
    }

    public void setScreenwise_showads(String screenwise_showads) {
        sharedPreferences.edit().putString(this.screenwise_showads, screenwise_showads).commit();
    }

    public String getScreenAdwise_showads() {
        return sharedPreferences.getString(screenAdwise_showads, "");
    }

    public void setScreenAdwise_showads(String screenAdwise_showads) {
        sharedPreferences.edit().putString(this.screenAdwise_showads, screenAdwise_showads).commit();
    }

    public String getAdmbBnr() {
        return sharedPreferences.getString(admbBnr, "");
    }

    public void setAdmbBnr(String admbBnr) {
        sharedPreferences.edit().putString(this.admbBnr, admbBnr).commit();
    }

    public String getAdmbInr() {
        return sharedPreferences.getString(admbInr, "");
    }

    public void setAdmbInr(String admbInr) {
        sharedPreferences.edit().putString(this.admbInr, admbInr).commit();
    }

    public String getAdmbNtv() {
        return sharedPreferences.getString(admbNtv, "");
    }

    public void setAdmbNtv(String admbNtv) {
        sharedPreferences.edit().putString(this.admbNtv, admbNtv).commit();

    }

    public String getAdmbreward() {
        return sharedPreferences.getString(admbreward, "");
    }

    public void setAdmbreward(String admbreward) {
        sharedPreferences.edit().putString(this.admbreward, admbreward).commit();

    }


}
