/*
 * Encrypts strings with AES-CBC under a fresh random IV and authenticates them with HMAC-SHA256;
 * both keys come from one PBKDF2 run over password and salt. encrypt returns a CipherTextIvMac
 * whose toString gives the stored form, and decryptString takes one parsed back from that form,
 * checking the MAC before decrypting. Callers derive keys with generateKeyFromPassword first and
 * need the same password and salt to decrypt.
 */
package com.belmelio.sdk.core.util.security;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-CBC encryption with an HMAC-SHA256 over iv and ciphertext; keys derived from a password and
 * salt with PBKDF2. Stored form: base64(iv):base64(mac):base64(ciphertext).
 */
final class AesCbcWithIntegrity {
    /**
     * The number of PBKDF2 rounds. Changing it changes the derived keys, so values stored earlier
     * would no longer decrypt.
     */
    private static final int ITERATIONS = 10000;
    /**
     * The size of each key; twice this many bits are derived.
     */
    private static final int KEY_BITS = 256;

    static final class SecretKeys {
        final SecretKeySpec confidentiality;
        final SecretKeySpec integrity;

        SecretKeys(byte[] aes, byte[] hmac) {
            confidentiality = new SecretKeySpec(aes, "AES");
            integrity = new SecretKeySpec(hmac, "HmacSHA256");
        }
    }

    static final class CipherTextIvMac {
        final byte[] iv;
        final byte[] mac;
        final byte[] cipherText;

        CipherTextIvMac(byte[] cipherText, byte[] iv, byte[] mac) {
            this.cipherText = cipherText;
            this.iv = iv;
            this.mac = mac;
        }

        /**
         * Parses the stored form; throws IllegalArgumentException when it is not one.
         */
        CipherTextIvMac(String stored) {
            // Base64 never produces a colon, so a well-formed value always splits into exactly
            // three parts.
            String[] parts = stored.split(":");
            if (parts.length != 3) {
                throw new IllegalArgumentException("Not an encrypted value");
            }
            iv = Base64.decode(parts[0], Base64.NO_WRAP);
            mac = Base64.decode(parts[1], Base64.NO_WRAP);
            cipherText = Base64.decode(parts[2], Base64.NO_WRAP);
        }

        @Override
        public String toString() {
            return Base64.encodeToString(iv, Base64.NO_WRAP) + ":" + Base64.encodeToString(mac, Base64.NO_WRAP)
                    + ":" + Base64.encodeToString(cipherText, Base64.NO_WRAP);
        }
    }

    static SecretKeys generateKeyFromPassword(String password, String salt) throws GeneralSecurityException {
        // Asks for 512 bits in one derivation so that both keys come from the same run.
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt.getBytes(), ITERATIONS, 2 * KEY_BITS);
        byte[] bytes = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
        // The first 32 bytes become the AES key and the remaining 32 bytes the HMAC key.
        return new SecretKeys(Arrays.copyOfRange(bytes, 0, KEY_BITS / 8), Arrays.copyOfRange(bytes, KEY_BITS / 8, bytes.length));
    }

    static CipherTextIvMac encrypt(String plainText, SecretKeys keys)
            throws UnsupportedEncodingException, GeneralSecurityException {
        byte[] iv = new byte[16];
        // A new IV per call makes the same plaintext encrypt differently each time; 16 bytes is
        // the AES block size.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keys.confidentiality, new IvParameterSpec(iv));
        byte[] cipherText = cipher.doFinal(plainText.getBytes("UTF-8"));
        return new CipherTextIvMac(cipherText, iv, mac(iv, cipherText, keys));
    }

    static String decryptString(CipherTextIvMac civ, SecretKeys keys)
            throws UnsupportedEncodingException, GeneralSecurityException {
        // Checked before decrypting, so altered data never reaches the cipher. isEqual compares
        // without stopping at the first differing byte.
        if (!MessageDigest.isEqual(mac(civ.iv, civ.cipherText, keys), civ.mac)) {
            throw new GeneralSecurityException("MAC mismatch");
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keys.confidentiality, new IvParameterSpec(civ.iv));
        return new String(cipher.doFinal(civ.cipherText), "UTF-8");
    }

    private static byte[] mac(byte[] iv, byte[] cipherText, SecretKeys keys) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(keys.integrity);
        // The IV is covered along with the ciphertext, so changing either one fails the check.
        mac.update(iv);
        return mac.doFinal(cipherText);
    }
}
