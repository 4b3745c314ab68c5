/*
 * Supplies UI strings and text styles by language. Message text lives in one JSON object held in
 * SessionState.configJson, loaded lazily from a cache file or a bundled raw resource. Lookups go
 * under "langs" for the language saved as "selectedLanguage" in AppPreferences, with "en" as the
 * fallback. The style helpers pick one of nine text appearances from that same language and a
 * weight code.
 */
package com.brivetro.ticketn.util;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.core.SessionState;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class LocalizationUtil {
    public static String getLocalizedString(Context context, String key, String defaultValue) {
        // load the default Message Language
        if(SessionState.configJson == null) {
            // Loading is tried again on each call while configJson stays null; if both sources
            // fail, the default is returned.
            loadMessageLanguage(context);
        }

        if(SessionState.configJson == null) {
            return defaultValue;
        }

        String selectedLang = AppPreferences.getInstance(context).getStringOrDefault("selectedLanguage", "en");
        if(SessionState.configJson.has("langs")){
            JSONObject langs = SessionState.configJson.optJSONObject("langs");

            JSONObject language;
            // An unknown language falls back to "en". If neither exists, or the chosen language
            // lacks the key, defaultValue is returned.
            if(langs.has(selectedLang)) {
                language = langs.optJSONObject(selectedLang);
            } else if(langs.has("en")) {
                // if there is no selected Language
                language = langs.optJSONObject("en");
            } else {
                return defaultValue;
            }

            if(language.has(key)) {
                String temp = language.optString(key, defaultValue);
                // Turns literal backslash-n pairs into line breaks, changes CRLF to LF and swaps
                // double quotes for single ones. For example, stored text Say "hi" followed by a
                // backslash, an n and the word now comes back as Say 'hi' and now on two lines.
                return temp.replace("\\n", "\n")
                        .replace("\r\n", "\n")
                        .replace("\"","'");
            }
        }
        return defaultValue;
    }

    /**
     * Applies a text appearance chosen by the selected language ("ja", "zh" or other)
     * and the weight type ("M", "B" or other), keeping the current hint color.
     */
    public static void applyEditTextStyle(Context context, EditText target, String weightType) {
        // The hint color is saved first because a text appearance can set its own hint color; it
        // is restored at the end.
        int textColor = target.getCurrentHintTextColor();

        String language = AppPreferences.getInstance(context).getStringOrDefault("selectedLanguage", "en");
        // weightType must not be null, because equals is called on it.
        if(weightType.equals("M")) {
            if(language.equals("ja")) {
                target.setTextAppearance(R.style.TextStyle_Medium_ja);
            } else if(language.equals("zh")) {
                target.setTextAppearance(R.style.TextStyle_Medium_zh);
            } else {
                target.setTextAppearance(R.style.TextStyle_Medium);
            }

        } else if(weightType.equals("B")) {
            if(language.equals("ja")) {
                target.setTextAppearance(R.style.TextStyle_Bold_ja);
            } else if(language.equals("zh")) {
                target.setTextAppearance(R.style.TextStyle_Bold_zh);
            } else {
                target.setTextAppearance(R.style.TextStyle_Bold);
            }

        } else {
            if(language.equals("ja")) {
                target.setTextAppearance(R.style.TextStyle_Regular_ja);
            } else if(language.equals("zh")) {
                target.setTextAppearance(R.style.TextStyle_Regular_zh);
            } else {
                target.setTextAppearance(R.style.TextStyle_Regular);
            }
        }
        target.setHintTextColor(textColor);
    }

    /**
     * Tries the cache file first, then the bundled raw resource, and stores the parsed object in
     * SessionState.configJson. "messageLangFileVersion" is set to "0" when the raw resource is
     * used. It is set to the JSON's "langVersion" (0 if absent) when configJson is already filled.
     */
    public static void loadMessageLanguage(Context context) {
        // 1. Load from cache
        File messageLangCache = new File(context.getCacheDir().getAbsolutePath() + File.separator +  "message_lang.json");

        // Lines are rejoined with "\n", so the file's line breaks survive. A file that cannot be
        // read or parsed is ignored and leaves configJson as it was.
        if(messageLangCache.exists()) {
            StringBuffer sb = new StringBuffer();
            try {
                FileInputStream inputStream = new FileInputStream(messageLangCache);
                BufferedReader buff = new BufferedReader(new InputStreamReader(inputStream));
                String line = null;
                while((line = buff.readLine()) != null)
                {
                    sb.append(line + "\n");
                }

                buff.close();
                inputStream.close();
                if(sb.toString().length() > 0) {
                    SessionState.configJson = new JSONObject(sb.toString());
                }
            } catch (Exception e) {
            }
        }

        // 2. If Cache not exist
        if(SessionState.configJson == null) {
            // The version is written as "0" before the raw resource is parsed, so it stays "0"
            // even if that parse fails.
            AppPreferences.getInstance(context).putString("messageLangFileVersion", "0");
            // load data from raw folder
            StringBuffer sb = new StringBuffer();
            try{
                InputStream inputStream = context.getResources().openRawResource(R.raw.message_lang);
                BufferedReader buff = new BufferedReader(new InputStreamReader(inputStream));

                String line = null;
                while((line = buff.readLine()) != null)
                {
                    sb.append(line + "\n");
                }

                buff.close();
                inputStream.close();

                if(sb.toString().length() > 0) {
                    SessionState.configJson = new JSONObject(sb.toString());
                }
            } catch (Exception e){
            }

        } else {
            // This branch also runs when configJson was already set before the call and no cache
            // file exists; it then reports the version of the object already in memory.
            AppPreferences.getInstance(context) .putString("messageLangFileVersion",
                    String.valueOf(SessionState.configJson.optLong("langVersion")));
        }
    }

    /**
     * Apply TextStyle chosen by the selected language ("ja", "zh" or other)
     * and the weight type ("M", "B" or other).
     */
    public static void applyTextStyle(Context context, TextView target, String weightType) {
        // Same choice of style as applyEditTextStyle, but the hint color is not saved or restored.
        String language = AppPreferences.getInstance(context).getStringOrDefault("selectedLanguage", "en");

        if(weightType.equals("M")) {
            if(language.equals("ja")) {
                target.setTextAppearance(R.style.TextStyle_Medium_ja);
            } else if(language.equals("zh")) {
                target.setTextAppearance(R.style.TextStyle_Medium_zh);
            } else {
                target.setTextAppearance(R.style.TextStyle_Medium);
            }

        } else if(weightType.equals("B")) {
            if(language.equals("ja")) {
                target.setTextAppearance(R.style.TextStyle_Bold_ja);
            } else if(language.equals("zh")) {
                target.setTextAppearance(R.style.TextStyle_Bold_zh);
            } else {
                target.setTextAppearance(R.style.TextStyle_Bold);
            }
        } else {
            if(language.equals("ja")) {
                target.setTextAppearance(R.style.TextStyle_Regular_ja);
            } else if(language.equals("zh")) {
                target.setTextAppearance(R.style.TextStyle_Regular_zh);
            } else {
                target.setTextAppearance(R.style.TextStyle_Regular);
            }
        }
    }
}
