package com.ellelor.cloud.tools;

import android.content.Context;

import java.net.SocketTimeoutException;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Client of the user center: sign-in, token renewal and the service host of a country. The center
 * is reached at SpCloudUtil.getCenterHost(); the sign-in reply names the user's region host.
 */
public class CommCloudCenter extends CommCloudBase {

    /** The token pair of the latest sign-in or renewal. */
    public TokenRefresh tokenRefresh = new TokenRefresh();
    /** The host of the latest ServiceHostListByCountry_get. */
    public String webString = "";

    public CommCloudCenter(Context context) {
        super(context);
    }

    /** Signs in with the user's name and password; on 100 the tokens, password and region are kept. */
    public int verify(String un, String password, int loginType) {
        Map<String, String> params = getHeaderParams("YOUR_SV_VERIFY");
        params.put("Un", un);
        params.put("Password", password == null ? "" : password);
        params.put("LoginType", loginType + "");
        int code = post(null, "/api5/verify.htm", params);
        if (code == 100 && readTokens()) {
            SpCloudUtil.savePassword(un, password);
            SpCloudUtil.saveRegion(un, returnValue.optString("RegionHost"), returnValue.optInt("RegionFlag"));
            addToken2DB(un, tokenRefresh.AccessToken, tokenRefresh.RefreshToken);
        }
        return code;
    }

    /** Trades the refresh token for a new pair. */
    public int token_refresh(String un, String refreshToken) {
        Map<String, String> params = getHeaderParams("YOUR_SV_TOKEN_REFRESH");
        params.put("Un", un);
        params.put("RefreshToken", refreshToken == null ? "" : refreshToken);
        int code = post(null, "/api5/token_refresh.htm", params);
        return code == 100 && !readTokens() ? 999 : code;
    }

    private boolean readTokens() {
        if (returnValue == null) {
            return false;
        }
        tokenRefresh = new TokenRefresh();
        tokenRefresh.AccessToken = returnValue.optString("AccessToken");
        tokenRefresh.RefreshToken = returnValue.optString("RefreshToken");
        tokenRefresh.Expires = returnValue.optLong("Expires");
        return tokenRefresh.AccessToken.length() > 0;
    }

    /** Keeps the pair for the user's later calls; saveTokenToDb copies it to TB_USERTOKEN. */
    public boolean addToken2DB(String un, String accessToken, String refreshToken) {
        SpCloudUtil.saveToken(un, accessToken, refreshToken);
        return true;
    }

    /** Asks the center which host serves the country; the host goes to webString. */
    public int ServiceHostListByCountry_get(String country)
            throws ConnectTimeoutException, SocketTimeoutException {
        webString = "";
        Map<String, String> params = getHeaderParams("YOUR_SV_SERVICEHOST");
        params.put("Country", country == null ? "" : country);
        int code = post(null, "/api5/servicehost_get.htm", params);
        if (code == 100 && returnValue != null) {
            webString = returnValue.optString("Host");
        }
        return code;
    }

    public class TokenRefresh {
        public String AccessToken = "";
        public String RefreshToken = "";
        public long Expires;
    }
}
