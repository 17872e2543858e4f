package com.valtador.keepsafe.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.facebook.crypto.keychain.KeyChain;

import java.security.SecureRandom;

/**
 * The app's key chain. The cipher key is made once with SecureRandom and kept in the app's
 * private preferences, so files encrypted in one run decrypt in the next.
 */
public class MyKeyChain implements KeyChain {
    private static final String PREF_NAME = "key_chain";
    private static final String PREF_CIPHER_KEY = "cipher_key";
    private static final int KEY_LENGTH = 32;
    private static final int IV_LENGTH = 12;

    private final SharedPreferences mPreferences;
    private final SecureRandom mSecureRandom = new SecureRandom();

    public MyKeyChain(Context context) {
        mPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public synchronized byte[] getCipherKey() {
        String key = mPreferences.getString(PREF_CIPHER_KEY, null);
        if (key != null) {
            return Base64.decode(key, Base64.NO_WRAP);
        }
        byte[] newKey = new byte[KEY_LENGTH];
        mSecureRandom.nextBytes(newKey);
        mPreferences.edit().putString(PREF_CIPHER_KEY, Base64.encodeToString(newKey, Base64.NO_WRAP))
                .commit();
        return newKey;
    }

    @Override
    public byte[] getNewIV() {
        byte[] iv = new byte[IV_LENGTH];
        mSecureRandom.nextBytes(iv);
        return iv;
    }
}
