/*
 * Builds the login address from the given base URL, decrypts the twfid value carried in the
 * argument bundle, and sends it as the only request parameter through HttpConnect, returning the
 * raw response text.
 */
package com.garsadex.ssl.service.auth;

import android.os.Bundle;

import com.garsadex.ssl.rdp.utils.crypto.Crypto;
import com.garsadex.ssl.service.utils.logger.Log;
import com.garsadex.ssl.service.utils.network.HttpConnect;

import java.util.HashMap;
import java.util.Map;

public class TwfIdAuth extends Authentication {
    private static final String TAG = "TwfidAuth";
    private static final String AUTH_URL = "/por/login_sid.csp";

    public TwfIdAuth() {
        super(16);
    }

    @Override
    protected String doRequestAuth(String url, Bundle args) {
        // String.valueOf turns a null base URL into the text null rather than throwing.
        StringBuilder requestURL = new StringBuilder(String.valueOf(url)).append("/por/login_sid.csp").append(this.getUrlSuffix());
        Log.debug("TwfidAuth", "L3VPN TwfidAuth doRequestAuth URL:" + requestURL.toString());
        Map<String, String> params = new HashMap<>();
        Crypto crypto = new Crypto("CRYPTO_KEY_PLACEHOLDER");
        String twfid = crypto.decrypt(args.getString("twfid"));
        params.put("twfid", twfid);
        String json = null;
        HttpConnect conn = new HttpConnect();

        try {
            json = conn.requestStringWithURL(requestURL.toString(), params);
        } catch (Exception e) {
            Log.warn("TwfidAuth", "Network exception.", e);
        }

        // Stays null when the request throws; the exception is only logged, so callers must treat
        // null as a failed attempt.
        return json;
    }

}
