/*
 * Persists sign-in credentials in preferences and reads them back. The auth user and the access
 * and refresh tokens pass through KeyManager.encrypt before storage and KeyManager.decrypt on
 * read, while the data-rewards token is stored and returned as is. The token saves parse a server
 * result whose tokens sit under a "data" object and report success as a boolean. The access-token
 * save also records an absolute expiry in milliseconds, which hasExpired compares against SNTP
 * time. getSigningType classifies the app by comparing its signing signature from KeyManager with
 * an embedded constant.
 */
package com.belmelio.sdk.core.util.security;

import com.google.gson.JsonObject;
import com.belmelio.sdk.core.util.JsonUtil;
import com.belmelio.sdk.core.util.Logger;
import com.belmelio.sdk.core.util.PreferenceUtil;
import com.belmelio.sdk.core.util.SntpClient;
import com.belmelio.sdk.core.util.Utility;

public abstract class CredentialManager
{
    /**
     * Empty input is stored as is, because encrypt skips empty strings.
     */
    public static void saveAuthUser(String authUser)
    {
        String authUserEnc = KeyManager.encrypt(authUser);
        PreferenceUtil.putString("mgen_auth_user", authUserEnc);
    }

    public static String getAuthUser()
    {
        String authUserEnc = PreferenceUtil.getString("mgen_auth_user", "");
        // An absent entry yields an empty string without calling decrypt.
        return Utility.isNullOrEmpty(authUserEnc) ? "" : KeyManager.decrypt(authUserEnc);
    }

    /**
     * Expects the token at data.refresh_token. A missing or empty token leaves the stored value
     * untouched and returns false, and any exception while reading the JSON is logged and also
     * returns false.
     */
    public static boolean saveRefreshToken(JsonObject result)
    {
        try
        {
            final String token = JsonUtil.getString(result.getAsJsonObject("data"), "refresh_token", null);

            if(!Utility.isNullOrEmpty(token))
            {
                String tokenEnc = KeyManager.encrypt(token);
                PreferenceUtil.putString("mgen_refresh_token", tokenEnc);
                return true;
            }
        }
        catch (Exception e)
        {
            Logger.e("airfox", "Can't save refresh token: " + e.getMessage());
        }

        return false;
    }

    /**
     * Returns an empty string when nothing is stored, since decrypt hands empty input straight
     * back.
     */
    public static String getRefreshToken()
    {
        String tokenEnc = PreferenceUtil.getString("mgen_refresh_token", "");
        return KeyManager.decrypt(tokenEnc);
    }

    /**
     * Saves only when both data.access_token and data.expiration_seconds are present. The expiry
     * is stored as an absolute time: with expiration_seconds 3600 and SNTP time T ms, the stored
     * value is T + 3,600,000.
     */
    public static boolean saveAccessToken(JsonObject result)
    {
        try
        {
            final JsonObject data = result.getAsJsonObject("data");
            final String token = JsonUtil.getString(data, "access_token", null);
            final Long tokenTTL = JsonUtil.getLong(data, "expiration_seconds", null);

            if(!Utility.isNullOrEmpty(token) && tokenTTL != null)
            {
                String tokenEnc = KeyManager.encrypt(token);
                PreferenceUtil.putString("mgen_access_token", tokenEnc);

                long tokenExpiration = SntpClient.currentTimeMillis() + tokenTTL * 1000;
                PreferenceUtil.putLong("mgen_access_token_ttl", tokenExpiration);

                return true;
            }
        }
        catch (Exception e)
        {
            Logger.e("airfox", "Can't save access token: " + e.getMessage());
        }

        return false;
    }

    public static String getAccessToken()
    {
        String tokenEnc = PreferenceUtil.getString("mgen_access_token", "");
        return KeyManager.decrypt(tokenEnc);
    }

    /**
     * Defaults to Long.MAX_VALUE so that hasExpired reports false before any access token has been
     * saved.
     */
    public static long getAccessTokenTTL()
    {
        return PreferenceUtil.getLong("mgen_access_token_ttl", Long.MAX_VALUE);
    }

    /**
     * Needs both tokens to be non-empty after decryption. The expiry is not checked here; callers
     * use hasExpired for that.
     */
    public static boolean isAuthenticated()
    {
        String refreshToken = getRefreshToken();
        String acccessToken = getAccessToken();

        return !Utility.isNullOrEmpty(refreshToken) && !Utility.isNullOrEmpty(acccessToken);
    }

    /**
     * Becomes true once the SNTP clock passes the stored expiry; for a stored value of T +
     * 3,600,000 it turns true after that millisecond.
     */
    public static boolean hasExpired()
    {
        return getAccessTokenTTL() < SntpClient.currentTimeMillis();
    }

    /**
     * Reads a top-level token field, unlike the save methods above, which read under data. A null
     * token keeps the previously stored value.
     */
    public static void saveDataRewardsToken(JsonObject result)
    {
        String token = JsonUtil.getString(result, "token", null);
        if(token != null)
        {
            PreferenceUtil.putString("mgen_datarewards_token", token);
        }
    }

    /**
     * Copies the stored token into params as the token property, replacing any existing one. Adds
     * nothing when no token is stored.
     */
    public static void addDataRewardsToken(JsonObject params)
    {
        String token = PreferenceUtil.getString("mgen_datarewards_token", "");

        if(!Utility.isNullOrEmpty(token))
        {
            params.addProperty("token", token);
            if(Logger.debugLogging())
                Logger.i("airfox", "dr token added");
        }
    }

    /**
     * Numeric ids returned by getSigningType: 0 when the signature matches the embedded constant,
     * 1 otherwise.
     */
    enum SigningTypes
    {
        Airfox(0),
        Platform(1);

        private final int id;

        SigningTypes(int num)
        {
            id = num;
        }

        public int getValue()
        {
            return id;
        }
    }

    /**
     * Hex string compared for exact equality with the value from KeyManager.getSignature.
     */
    private static final String AirfoxSigningSig = "308202c1308201a9a00302010202044212830f30" +
            "0d06092a864886f70d01010b05003011310f300d06035504031306416972466f78301e170d313630" +
            "3330323034323831375a170d3431303232343034323831375a3011310f300d060355040313064169" +
            "72466f783082012230" +
            "0d06092a864886f70d01010105000382010f003082010a0282010100c8997f0a814cb8ce6a32cc32b1" +
            "1af373628fc69b1313c6236a1134c3f300fb5d77381f06856460a837a8dd6716deb86067f7f17" +
            "3b65acabdd0a5ef23df99d68fb29765b1185f0198bfdda1572aaa91c38caef45a3d012edf1ad2a9aff" +
            "b08455665e6caffb96b9979195fd4fee6502016083ac595c21bc50a3f3382d8285789" +
            "4df836d161654db1d9208a8122a4ad5b8a3e6ca1fa0a68994662f02e52aa23d2a7f57" +
            "1ffe51e4b6a8484792ed18adb12aac17d7fae601fd4a506c67ca4b09c39d275587ee0" +
            "90a1cbb164bb1c7aab7b5e279d5b47bc08ceac25f714751b57145b96039157bc6b8542bd41990b" +
            "bb86d22f2eef9663c629fe4e3bfab1bf1bc87383d50203010001a321301f301d0603551d0e04160414" +
            "1e8b56159d699aded718e4ed4ce9428a7ecfd703300d06092a864886f70d01010b05000382010100597a8437" +
            "ee503c8b9a92dc5df254e02048b24a423a2b212d210b" +
            "36c9a0aa55acffd8bfa96780f615aebba5ecab" +
            "7dff0821c548f4051f61bf428459e865e7f88039068b70e0ca0a8ea5333012b95d9cb" +
            "a3f43d8a76e0f917eefb9b22caf5e039e83b8b81f4" +
            "894071821b68fcd6264900fe293add0f4fbe6787c1f39b" +
            "b538e9c764cbff694f4685fe799f7a45d8246ec0666ac7" +
            "fc8029a81657061e8a8f2bb0796205d01885d79e1787a" +
            "aef79573542b3d26d63587fdde13f054a614ba000ae18" +
            "6b7060dd9222b08591e752f1e394e128d58bb52ec3faa" +
            "62ce82549151b0d43057b33f116bb801f1212fcefaa04" +
            "96d06d6259db84de21021e5c24cc505d554df56";

    public static String getAppSigningSignature()
    {
        return KeyManager.getSignature();
    }

    public static int getSigningType()
    {
        // Any mismatch, including a signature that could not be read from the package, yields the
        // Platform value 1.
        return AirfoxSigningSig.equals(getAppSigningSignature()) ? SigningTypes.Airfox.getValue() : SigningTypes.Platform.getValue();
    }
}
