/*
 * Collects the settings and endpoint addresses for the regional cloud service. It holds mutable
 * flags and base addresses alongside fixed URLs for login, logged-in check, logoff,
 * one-time-password and certificate requests, each in live and test forms, plus two verification
 * endpoints.
 */
package com.ellelor.cloud.tools.eu;

/**
 * 欧洲云服务使用的常量
 *
 */
public class EuropeConstants {

    /**
     * 是否启用欧洲域名服务
     */
    public static boolean isEuropeHost = true;

    public static int serviceHostFlag = 2;

    public static boolean UserOnline = false;

    public static final String BASE_EU_URL = "https://api.vendor-eu.example/";


    /**
     * These three are built by appending a relative path to BASE_EU_URL, so changing the base
     * moves them together.
     */
    public static final String USERLOGIN = BASE_EU_URL + "authenticationids/restloginservice.php";
    public static final String USERVERIFYLOGIN = BASE_EU_URL + "authenticationids/restisloggedservice.php";
    public static final String USERSINGOUT = BASE_EU_URL + "authenticationids/restlogoffservice.php";
    /**
     * The one-time-password endpoint sits on its own host, not under BASE_EU_URL.
     */
    public static final String GETOTP = "https://requestcert.vendor-eu.example/api5/FirstConnection.asmx/FirstConnection";

    /**
     * These are the test counterparts of the login-session and one-time-password endpoints.
     * Nothing in this class chooses between live and test.
     */
    public static final String USERLOGIN_TEST = "https://apitest.vendor-eu.example/authenticationids/restloginservice.php";
    public static final String USERVERIFYLOGIN_TEST = "https://apitest.vendor-eu.example/authenticationids/restisloggedservice.php";
    public static final String USERSINGOUT_TEST = "https://apitest.vendor-eu.example/authenticationids/restlogoffservice.php";
    public static final String GETOTP_TEST = "https://testrequestcert.vendor-eu.example/api5/FirstConnection.asmx/FirstConnection";

    public static final String CREATE03CERTIFICATE = "https://cert.certhost.example/restgetcertificate.php";
    /**
     * The live and test certificate URLs are the same string.
     */
    public static final String CREATE03CERTIFICATE_TEST = "https://cert.certhost.example/restgetcertificate.php";


    /**
     * Both verification endpoints are also derived from BASE_EU_URL.
     */
    public static final String CHECK_IS_USER_VERIFY = BASE_EU_URL + "userverifybill/getisverify.htm";
    public static final String UPLOAD_USER_VERIFY = BASE_EU_URL + "/userverifybill/uploadverify.htm";

    /**
     * Unlike the endpoint constants, these two base addresses are not final and can be reassigned
     * at run time.
     */
    public static String PublicAddress = "https://apipublic.vendor-eu.example";
    public static String PrivateAddress = "https://api.vendor-eu.example";
}
