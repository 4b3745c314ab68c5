/*
 * Wraps two Android SharedPreferences stores: a plain file named by PREFERENCES_NAME and an
 * AndroidX EncryptedSharedPreferences file that the constructor creates once. Most typed getters
 * and setters open the plain file on each call and write with commit(), so writes are synchronous
 * and return whether they reached disk. Only getString2 and putStringSecure use the encrypted
 * store, and they fall back to the plain file when it could not be created. resetPreferences
 * clears both stores and carries a fixed set of keys over, and getInstance hands out one
 * process-wide instance.
 */
package com.brivetro.ticketn.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import java.io.IOException;
import java.security.GeneralSecurityException;

public class AppPreferences {
    public static final String PREFERENCES_NAME = "SP_PREFERENCES";
    public static final String ENCRYPTED_PREFERENCES_NAME = "ENC_SP_PREFERENCES";

    private static AppPreferences instance = null; // simple singleton for preferences
    private Context context;
    /**
     * Null when createEncryptedPreferences failed; each method that uses it checks for null and
     * falls back to the plain file.
     */
    private SharedPreferences encryptedPreferences = null;

    public AppPreferences(final Context context) {
        this.context = context;
        encryptedPreferences = createEncryptedPreferences();
    }

    public static AppPreferences getInstance(Context context) {
        // A new instance is built only when none exists or the held context is null; otherwise the
        // context passed in is ignored and the first one is kept.
        if ((null == instance) || (null == instance.getContext())) {
            instance = new AppPreferences(context);
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Looks only in the plain file, so a value that putStringSecure wrote to the encrypted store
     * is not found here.
     */
    public boolean hasPreference(String key) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return preferences.contains(key);
    }

    /**
     * A missing key gives an empty string from either store. Reads the encrypted store when it
     * exists, so it pairs with putStringSecure; strings saved with putString are not seen here
     * unless the encrypted store failed to open.
     */
    public String getString2(String key) {
        if (null != encryptedPreferences) {
            return encryptedPreferences.getString(key, "");
        } else {
            return getStringOrDefault(key, "");
        }
    }

    public String getStringOrEmpty(String key) {
        return getStringOrDefault(key, "");
    }

    public String getStringOrDefault(String key, String defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return preferences.getString(key, defaultValue);
    }

    public boolean putString(String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    /**
     * Writes to the same store that getString2 reads, so the two stay consistent on a given
     * device; the return value is the commit result of that store.
     */
    public boolean putStringSecure(String key, String value) {
        SharedPreferences.Editor editor = null;
        if (null != encryptedPreferences) {
            editor = encryptedPreferences.edit();
            editor.putString(key, value);
        } else {
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            editor = preferences.edit();
            editor.putString(key, value);
        }
        return editor.commit();
    }

    public long getLong(String key) {
        return getLongOrDefault(key, 0);
    }

    public long getLongOrDefault(String key, long defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return preferences.getLong(key, defaultValue);
    }

    public boolean putLong(String key, long value) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public int getInt(String key) {
        return getIntOrDefault(key, 0);
    }

    public int getIntOrDefault(String key, int defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return preferences.getInt(key, defaultValue);
    }

    public boolean putInt(String key, int value) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public boolean getBoolean(String key) {
        return getBooleanOrDefault(key, false);
    }

    public boolean getBooleanOrDefault(String key, boolean defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return preferences.getBoolean(key, defaultValue);
    }

    public boolean putBoolean(String key, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /**
     * Same check as hasPreference, against the plain file only.
     */
    public boolean containsKey(String key) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return preferences.contains(key);
    }

    /**
     * The commit result is discarded, so the caller cannot tell whether the removal was written.
     */
    public void removeKey(String key) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        preferences.edit().remove(key).commit();
    }

    /**
     * Saves six values, clears both stores, then writes the saved values back to the plain file.
     * Defaults fill in missing keys, so those keys exist after a reset: with no "selectedLanguage"
     * stored, it reads "en" and writes "en", and containsKey("selectedLanguage") then returns
     * true.
     */
    public void resetPreferences() {

        int loginSnsType = getIntOrDefault("loginSnsType", 0);
        boolean introGuideEnabled = getBooleanOrDefault("intro_guide_enabled", true);
        int actionThreshold=getIntOrDefault("actiondBm", 9999);
        int waitingThreshold=getIntOrDefault("waitingBm", 9999);
        // "gateKey" is read from the plain file only, so a copy held in the encrypted store is
        // cleared and not carried over.
        String gateKey=getStringOrDefault("gateKey", "");
        String selectedLanguage =  getStringOrDefault("selectedLanguage", "en");

        SharedPreferences regularPrefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        if (regularPrefs != null) {
            regularPrefs.edit().clear().commit();
        }

        if (encryptedPreferences != null) {
            encryptedPreferences.edit().clear().commit();
        }

        // These writes must come after both clears, or the clears would erase them; each one is
        // its own commit.
        putInt("loginSnsType", loginSnsType);
        putBoolean("intro_guide_enabled", introGuideEnabled);
        putInt("actiondBm", actionThreshold);
        putInt("waitingBm", waitingThreshold);
        putString("gateKey", gateKey);
        putString("selectedLanguage", selectedLanguage);
    }

    /**
     * Builds a key spec under the library's default master-key alias for GCM encryption with no
     * padding, then opens the encrypted file with key names encrypted by AES256-SIV and values by
     * AES256-GCM. A GeneralSecurityException or IOException is printed and becomes a null return,
     * which callers treat as "use the plain file".
     */
    public SharedPreferences createEncryptedPreferences() {

        KeyGenParameterSpec spec = null;
        MasterKey masterKey = null;
        SharedPreferences encryptedPreferences = null;
        GeneralSecurityException gse = null;
        IOException ioe = null;

        spec = new KeyGenParameterSpec.Builder(
                MasterKey.DEFAULT_MASTER_KEY_ALIAS,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setKeySize(MasterKey.DEFAULT_AES_GCM_MASTER_KEY_SIZE)
                .build();

        try {
            masterKey = new MasterKey.Builder(context).setKeyGenParameterSpec(spec).build();
        } catch (GeneralSecurityException e) {
            gse = e;
        } catch (IOException e) {
            ioe = e;
        }

        if (null != gse) {
            gse.printStackTrace();
        } else if (null != ioe) {
            ioe.printStackTrace();
        }

        // Without a master key the encrypted file cannot be opened, so the method stops here.
        if (null == masterKey) {
            return null;
        }
        gse = null;
        ioe = null;
        try {
            encryptedPreferences = EncryptedSharedPreferences.create(
                    context,
                    ENCRYPTED_PREFERENCES_NAME,
                    masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            );
        } catch (GeneralSecurityException e) {
            gse = e;
        } catch (IOException e) {
            ioe = e;
        }

        if (null != gse) {
            gse.printStackTrace();
        } else if (null != ioe) {
            ioe.printStackTrace();
        }
        return encryptedPreferences;
    }

    /**
     * Reads any named preferences file with the given mode. A missing key gives an empty string
     * and any exception gives null, so callers must handle both.
     */
    public String getStringFromPreferences(String preferenceName, int mode, String key){
        try {
            SharedPreferences preferences = context.getSharedPreferences(preferenceName, mode);
            return preferences.getString(key, "");
        } catch (Exception e) {
            return null;
        }
    }

    public boolean putStringInPreferences(String preferenceName, int mode, String key, String value){
        SharedPreferences preferences = context.getSharedPreferences(preferenceName, mode);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        return editor.commit();
    }
}
