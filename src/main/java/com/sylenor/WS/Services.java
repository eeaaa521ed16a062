/*
 * Static endpoint strings built by appending paths to one server base, plus the key NetworkCall
 * adds to each POST.
 */
package com.sylenor.WS;

public class Services {

    private static String SERVER_URL = "http://news.example/";
    public static String BANNER_IMAGES = SERVER_URL + "Banner_Images/";

    private static String API_URL = SERVER_URL + "API/";

    static String Accesskey = "YOUR_ACCESS_KEY";

    public static String SETTINGS =API_URL+ "Settings.php";
}
