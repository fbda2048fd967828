/*
 * Holds process-wide state that the activities reach by casting getApplicationContext(): a set of
 * server endpoint addresses plus the intro list, the user's JSON record and the news list. The
 * cast succeeds only when the manifest declares this class as the application. All fields are
 * public and mutable, so any screen that writes one changes what every other screen reads.
 */
package com.cyvoria.silver;

import android.app.Application;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SilverApplication extends Application {

    /**
     * The profile screens join this root with /profiles/ and a photo name to build image
     * addresses; the endpoints below repeat it literally rather than building on it, so a server
     * move means editing each string.
     */
    public String urlBase = "https://app-backend.example";
    public String urlNews = "https://app-backend.example/admin/index.php/news/jlast";
    public String urlIntro = "https://app-backend.example/admin/index.php/intro/jlast";
    public String urlPrintAds = "https://app-backend.example/admin/index.php/printads/jlast";
    public String urlVideoAds = "https://app-backend.example/admin/index.php/videoads/jlast";
    public String urlQRCode = "https://app-backend.example/admin/index.php/qrcode/jlast";
    public String urlActivity = "https://app-backend.example/admin/index.php/activities/jlast";

    public String urlProvince = "https://app-backend.example/index.php/province/jlist";

    public String urlLogin = "https://app-backend.example/index.php/user/jverify";
    public String urlRegister = "https://app-backend.example/index.php/user/register";
    public String urlFBRegister = "https://app-backend.example/index.php/user/fbregister";
    public String urlProfile = "https://app-backend.example/index.php/profile";
    public String urlProfilePoint = "https://app-backend.example/index.php/profile/getpoint";
    public String urlUploadProfile = "https://app-backend.example/index.php/profile/upload";
    public String urlUpdateProfile = "https://app-backend.example/index.php/user/update";

    /**
     * Each of the four updatepoint endpoints sits beside the list endpoint of the same section
     * above.
     */
    public String urlPrintAdsPoint = "https://app-backend.example/admin/index.php/printads/updatepoint";
    public String urlVideoAdsPoint = "https://app-backend.example/admin/index.php/videoads/updatepoint";
    public String urlQRCodePoint = "https://app-backend.example/admin/index.php/qrcode/updatepoint";
    public String urlActivityPoint = "https://app-backend.example/admin/index.php/activities/updatepoint";

    /**
     * Each section has a pair of comment endpoints: one to list comments and one to save them.
     */
    public String urlPrintAdsComment = "https://app-backend.example/index.php/printads/jlistcomment";
    public String urlPrintAdsCommentSave = "https://app-backend.example/index.php/printads/jsavecomment";
    public String urlVideoAdsComment = "https://app-backend.example/index.php/videoads/jlistcomment";
    public String urlVideoAdsCommentSave = "https://app-backend.example/index.php/videoads/jsavecomment";


    /**
     * Null until assigned, like userObject below.
     */
    public JSONArray introArr;
    /**
     * Read with getString for keys such as us_photo, us_userid and us_name by the point and
     * profile screens.
     */
    public JSONObject userObject;

    /**
     * Starts as an empty list rather than null, so readers can iterate it before anything is
     * added.
     */
    public ArrayList<NewsItem> newsArr = new ArrayList<NewsItem>();
}
