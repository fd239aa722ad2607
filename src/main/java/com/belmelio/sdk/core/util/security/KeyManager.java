/*
 * Encrypts and decrypts stored strings with a key pair derived from the app's signing-certificate
 * signature, used as the password, and a device identifier, used as the salt. Both inputs are
 * persisted in preferences the first time they are computed, and the derived keys are cached in a
 * static field. Every later call and later process therefore derives the same keys and can read
 * back what earlier ones wrote. encrypt and decrypt pass empty input through unchanged; on a
 * crypto or encoding error they log it and return the input string as it was.
 */
package com.belmelio.sdk.core.util.security;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.belmelio.sdk.core.api.AirFoxMobileSdk;
import com.belmelio.sdk.core.util.Logger;
import com.belmelio.sdk.core.util.PhoneUtil;
import com.belmelio.sdk.core.util.PreferenceUtil;
import com.belmelio.sdk.core.util.Utility;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

abstract class KeyManager
{
    /**
     * Derived once per process by getKeys and then reused. It stays null if derivation fails, and
     * the next call tries again.
     */
    private static AesCbcWithIntegrity.SecretKeys mKeys;

    /**
     * Returns the encrypted value in its string form, which decrypt parses back with
     * CipherTextIvMac.
     */
    static String encrypt(String s)
    {
        if (!Utility.isNullOrEmpty(s))
        {
            AesCbcWithIntegrity.SecretKeys keys = getKeys();
            try
            {
                s = AesCbcWithIntegrity.encrypt(s, keys).toString();
            }
            catch (UnsupportedEncodingException e)
            {
                Logger.e("airfox", "Can't encrypt value: " + e.getMessage());
            }
            catch (GeneralSecurityException e)
            {
                Logger.e("airfox", "Can't encrypt value: " + e.getMessage());
            }
            catch (IllegalArgumentException e)
            {
                Logger.e("airfox", "Can't encrypt value: " + e.getMessage());
            }
        }
        return s;
    }

    /**
     * Expects the string form produced by encrypt. A value that fails to parse or verify is logged
     * and returned unchanged.
     */
    static String decrypt(String s)
    {
        if (!Utility.isNullOrEmpty(s))
        {
            AesCbcWithIntegrity.SecretKeys keys = getKeys();
            try
            {
                AesCbcWithIntegrity.CipherTextIvMac cypherIv = new AesCbcWithIntegrity.CipherTextIvMac(s);
                s = AesCbcWithIntegrity.decryptString(cypherIv, keys);
            }
            catch (UnsupportedEncodingException e)
            {
                Logger.e("airfox", "Can't decrypt value: " + e.getMessage());
            }
            catch (GeneralSecurityException e)
            {
                Logger.e("airfox", "Can't decrypt value: " + e.getMessage());
            }
            catch (IllegalArgumentException e)
            {
                Logger.e("airfox", "Can't decrypt value: " + e.getMessage());
            }
        }
        return s;
    }

    /**
     * Both the signature and the salt come from preferences after the first run, so changing
     * either stored entry makes earlier ciphertexts unreadable.
     */
    private static AesCbcWithIntegrity.SecretKeys getKeys()
    {
        if(mKeys == null)
        {
            String signature = getSignature();
            String salt = getSalt();
            try
            {
                mKeys = AesCbcWithIntegrity.generateKeyFromPassword(signature, salt);
            }
            catch (GeneralSecurityException e)
            {
                Logger.e("airfox", "Can't create encryption keys", null);
            }
        }
        return mKeys;
    }

    /**
     * Tries the device id, Wi-Fi MAC, phone number and SIM id in that order, storing the first
     * non-empty one. When all are empty, a fixed literal is stored instead. Once stored, the salt
     * no longer follows changes to these identifiers.
     */
    private static String getSalt()
    {
        String salt = PreferenceUtil.getString("mgen_salt", null);

        if(Utility.isNullOrEmpty(salt))
        {
            // build the salt from the first available device identifier
            //
            salt = PhoneUtil.getDeviceId();
            if(!Utility.isNullOrEmpty(salt))
            {
                PreferenceUtil.putString("mgen_salt", salt);
            }
            else
            {
                salt = PhoneUtil.getWifiMac();
                if(!Utility.isNullOrEmpty(salt))
                {
                    PreferenceUtil.putString("mgen_salt", salt);
                }
                else
                {
                    salt = PhoneUtil.getDevicePhoneNumber();
                    if(!Utility.isNullOrEmpty(salt))
                    {
                        PreferenceUtil.putString("mgen_salt", salt);
                    }
                    else
                    {
                        salt = PhoneUtil.getSimId();
                        if(!Utility.isNullOrEmpty(salt))
                        {
                            PreferenceUtil.putString("mgen_salt", salt);
                        }
                        else
                        {
                            salt = "really? seriously?";
                            PreferenceUtil.putString("mgen_salt", salt);
                        }
                    }
                }
            }
        }

        return salt;
    }

    /**
     * Also used by CredentialManager.getSigningType, so the value compared there is the cached
     * preference, not a fresh read from the package manager.
     */
    public static String getSignature()
    {
        String signature = PreferenceUtil.getString("mgen_signature", null);

        if(Utility.isNullOrEmpty(signature))
        {
            Context context = AirFoxMobileSdk.api().context();

            // get application signing
            // certificate signature
            //
            PackageManager packageMgr = context.getPackageManager();
            try
            {
                // GET_SIGNATURES returns the signing certificates. Only the first one is used, in
                // its hex character form.
                Signature[] sigs = packageMgr.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
                {
                    if (sigs != null && sigs.length > 0)
                    {
                        signature = sigs[0].toCharsString().toString();
                    }
                }
            }
            catch (PackageManager.NameNotFoundException e)
            {
                Logger.w("airfox", "Can't retrieve signatures", null);
            }

            // no signature available, fall back to a random one
            if(Utility.isNullOrEmpty(signature))
            {
                // The generated value is persisted below, so it stays stable across runs and the
                // keys derived from it do not change.
                signature = Utility.getUniqueString(100);
            }
            PreferenceUtil.putString("mgen_signature", signature);
        }

        return signature;
    }
}
