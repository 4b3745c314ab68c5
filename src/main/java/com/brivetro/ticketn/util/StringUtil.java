/*
 * Static string helpers for form input and display: two InputFilters for text fields, and checks
 * for phone numbers, email, passwords and character classes. It also parses and formats numbers,
 * tolerating commas and falling back to 0, hyphenates phone numbers, spells digit strings in
 * Hangul numerals and parses colors. Many helpers handle null or empty input through
 * isNullOrEmpty, and isMobileNumber and isDigitsOfLength both rely on isDigitsOnly.
 */
package com.brivetro.ticketn.util;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Patterns;

import androidx.annotation.ColorInt;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    // 이모지 입력 방지 필터
    public static InputFilter alnumHangulFilter = new InputFilter() {
        // Under the InputFilter contract, null keeps the typed source and "" drops it. The whole
        // source must match a class of Latin letters, digits, Hangul syllables and jamo, and
        // whitespace. One character outside it rejects the whole inserted chunk, pasted text
        // included.
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // 숫자, 영문, 한글, 공백만 허용
            String str = source.toString();
            // A source ending in one of these characters, or in a space, is kept without the
            // pattern check, whatever comes before its last character.
            if (str.endsWith("\u119e") || str.endsWith("\u00b7 ") || str.endsWith("\uff0e") || str.endsWith("\u02d9") || str.endsWith("\u318d") || str.endsWith("\u11a2")
                    || str.endsWith(" ") || str.endsWith("\u00b7") || str.endsWith("\u2025")) {
                return null;
            }
            Pattern ps = Pattern.compile("[a-zA-Z0-9\uac00-\ud7a3\u3131-\u314e\u314f-\u3163\\s]*");
            if (!ps.matcher(source).matches()) {
                return "";
            }
            return null;
        }
    };

    // 통화 기호 및 일부 특수문자 입력 방지 필터
    public static InputFilter currencySymbolFilter = new InputFilter() {
        // Drops the whole inserted source by returning "" when it holds any character from arr;
        // otherwise it returns null to keep it. As in alnumHangulFilter, a source ending in a
        // listed character or a space skips the check.
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // 지정된 특수문자가 포함되면 입력을 막음
            String str = source.toString();
            if (str.endsWith("\u318d") || str.endsWith("\u00b7 ") || str.endsWith("\uff0e") || str.endsWith("\u02d9") || str.endsWith("\u318d") || str.endsWith("?")
                    || str.endsWith(" ") || str.endsWith("\u00b7") || str.endsWith("\u2025")) {
                return null;
            }
            char[] arr = "\uffe6$\uffe1\uffe5&<\"|^".toCharArray();
            String result = "";
            // Matching characters are gathered into result; only whether result is empty matters,
            // so "a$b" gathers "$" and the input is dropped.
            for (int i = 0; i < source.toString().toCharArray().length; i++) {
                for (int j = 0; j < arr.length; j++) {
                    if(source.toString().toCharArray()[i] == arr[j]) {
                        result += String.valueOf(source.toString().toCharArray()[i]);
                    }
                }
            }
            if( !isNullOrEmpty(result)) {
                return "";
            }
            return null;
        }
    };

    /**
     * Pads with zeros to at least digits characters and never cuts: padNumber(3, 7) gives "007",
     * and padNumber(2, 123) gives "123".
     */
    public static String padNumber(int digits, int number) {
        return String.format("%0" + digits + "d", number);
    }

    public static String padParsedNumber(int digits, String str) {
        // Null or unparsable text counts as 0, so padParsedNumber(2, "x") gives "00".
        int number = 0;
        try {
            number = Integer.parseInt(str);
        } catch(Exception ignored) { }
        return padNumber(digits, number);
    }

    /**
     * Counts EUC-KR bytes, where ASCII takes one byte and a Hangul syllable two: "가a" gives 3.
     * Null or empty gives 0, and a missing charset gives -1.
     */
    public static int byteLength(String s) {
        if (isNullOrEmpty(s)) {
            return 0;
        }
        try {
            return s.getBytes("euc-kr").length;
        } catch (UnsupportedEncodingException e) {
            return -1;
        }
    }

    /**
     * Two decimals are added only when there is no dot: "12" gives "12.00%", "12.5" stays "12.5%",
     * and null or empty gives "0.00%".
     */
    public static String toPercentString(String value) {
        if (isNullOrEmpty(value)) {
            value = "0";
        }
        if (value.indexOf('.') < 0) {
            // 소수점 2자리 추가
            value += ".00";
        }
        return value + "%";
    }

    public static Spanned getHtmlString(Context context, int id) {
        String originalStr = context.getResources().getString(id);
        return Html.fromHtml(originalStr);
    }

    /**
     * 이메일 검증
     * @param email: 이메일 주소
     * @return true: 이메일 유효
     */
    public static boolean isEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * 전화번호 유효성 검증
     * @param phone: 전화번호
     * @return true: 유효한 전화번호
     */
    public static boolean isMobileNumber(String phone) {
        if (isNullOrEmpty(phone)) {
            return false;
        }
        // Only whitespace at the ends and hyphens are removed, so "010-" plus eight digits becomes
        // 11 digits and passes. A space inside the number makes isDigitsOnly fail.
        String original_number = phone.trim().replace("-", "");
        if (original_number.length() < 10 || original_number.length() > 11 || !isDigitsOnly(original_number)) {
            return false;
        }
        String[] arr = new String[]{
                "010", "011", "016", "017", "018", "019"
        };
        for(String code : arr) {
            if (original_number.startsWith(code)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 이용약관 동의 밸리데
     * 항상 true를 반환한다.
     */
    public static boolean isAccepted(String param) {
        return true;
    }

    /**
     * 회원 가입 시 비밀번호 유효성 검증
     * 알파벳, 숫자, 특수문자가 모두 포함된 8자 이상 50자 이하의 비밀번호
     */
    public static boolean isValidPassword(String password) {
        // Each lookahead scans the whole string and requires at least one Latin letter, one digit
        // and one listed symbol. find() with the ^ anchor also requires at least eight characters
        // from the start.
        Pattern ps = Pattern.compile("^(?=.*[A-Za-z])(?=.*[0-9])(?=.*[!@#$%^&*()_+=>?/-]).{8,50}");
        Matcher matcher = ps.matcher(password);
        return matcher.find();
    }

    public static String removeCommas(String value) {
        if (isNullOrEmpty(value)) {
            return "";
        }
        if (value.indexOf(",") > -1) {
            value = value.replace(",", "");
        }
        return value;
    }

    /**
     * Hangul syllables and CJK ideographs are in OTHER_LETTER, while Latin letters and digits are
     * not.
     */
    public static boolean containsOtherLetter(String word) {
        boolean isContain = false;
        for (int i = 0; i < word.length(); i++) {
            if (Character.getType(word.charAt(i)) == Character.OTHER_LETTER) {
                isContain = true;
            }
        }
        return isContain;
    }

    /**
     * Spells digits left to right, with i as the power of ten: han1 gives the digit, han2[i % 4]
     * its unit within a four-digit group, and han3[i / 4] the group unit at each group's end.
     * "12345" gives "일만이천삼백사십오", and a 1 is spelled out, so "10" gives "일십".
     */
    public static String toKoreanNumber(String num) {

        String[] han1 = {"", "일", "이", "삼", "사", "오", "육", "칠", "팔", "구"};
        String[] han2 = {"", "십", "백", "천"};
        String[] han3 = {"", "만", "억", "조", "경"};


        // Because dots are removed, "1.5" reads as 15. Any other non-digit makes Integer.parseInt
        // throw, and past 20 digits the index runs beyond han3.
        num = num.replaceAll(",", "").replaceAll("\\.", "").replaceAll("\u00a0", "");

        StringBuffer rtn_val = new StringBuffer();
        int len = num.length();
        boolean tag = false;
        for (int i = len - 1; i >= 0; i--) {
            // 한자리수 단위 변환
            rtn_val.append(han1[Integer.parseInt(num.substring(len - i - 1, len - i))]);
            if (Integer.parseInt(num.substring(len - i - 1, len - i)) > 0) {
                // tag is set by any nonzero digit at place 4 or higher other than the first digit,
                // and it is never reset.
                if (i >= 4 && 8 < len && i != len - 1) {
                    tag = true;
                }
                rtn_val.append(han2[i % 4]);
            }

            if (i % 4 == 0) {
                // 4자리수 단위 변환
                if (8 < len) {
                    if (tag) {
                        rtn_val.append(han3[i / 4]);
                    } else if ("억".equals(han3[i / 4])) {
                        rtn_val.append(han3[i / 4]);
                    }
                } else {
                    rtn_val.append(han3[i / 4]);
                }
            }
        }

        return rtn_val.toString();
    }

    /**
     * Removes only one kind of separator, checked as dot, then hyphen, then slash: a value with
     * both dots and hyphens loses only the dots.
     */
    public static String removeSeparators(String value) {
        if (isNullOrEmpty(value)) {
            return "";
        }
        if (value.indexOf(".") > -1){
            value = value.replace(".","");
        } else if (value.indexOf("-") > -1) {
            value = value.replace("-", "");
        } else if (value.indexOf("/") > -1) {
            value = value.replace("/", "");
        }
        return value;
    }

    /**
     * Strips zeros after the point from the right: "12.500" gives "12.5", while "12.00" and "12."
     * give "12". Text without a dot is returned unchanged.
     */
    public static String trimTrailingZeros(String str) {
        if (isNullOrEmpty(str)) {
            return "";
        }
        int dot = str.indexOf(".");
        if (dot >= 0) {
            int len = str.length();
            String wholes = str.substring(0, dot); //정수값
            for (int i = len - 1; i >= dot; i--) {
                if (dot == i) {
                    // 소수점 없이 .00 일 경우 정수값만 리턴
                    return wholes;
                }
                if ('0' != str.charAt(i)) {
                    return wholes + str.substring(dot, i + 1); // 끝이 0이 아닌 값까지만 보여줌.
                }
            }
        }
        return str;
    }

    /**
     * Truncates rather than rounds: "12.9" gives "12", and ".5" gives "".
     */
    public static String removeDecimal(String str) {
        if (isNullOrEmpty(str)) {
            return "";
        }
        try {
            int dot = str.indexOf(".");
            if (dot >= 0) {
                str = str.substring(0, str.indexOf("."));
            }
        } catch(Exception ignored) { }
        return str;
    }

    /**
     * The '#' is optional: "FF0000" is parsed as "#FF0000". Null or empty returns 0, a fully
     * transparent color, and so does text that Color.parseColor rejects, after it is logged
     * through Logger.
     */
    public static @ColorInt int parseColor(String color) {
        try {
            if(isNullOrEmpty(color)) {
                return 0;
            }
            if (color.contains("#")) {
                return Color.parseColor(color);
            }
            return Color.parseColor("#" + color);
        } catch (Exception e) {
            Logger.logVerboseTagged("StrUtil", "color=" + color);
            Logger.logError(e);
            return 0;
        }
    }

    /**
     * Commas are stripped first, so "1,234.5" gives 1234.5; null, empty or unparsable text gives
     * 0.
     */
    public static double toDouble(String str) {
        str = removeCommas(str);
        double num = 0;
        try {
            num = Double.parseDouble(str);
        } catch (NumberFormatException e) { }
        return num;
    }

    /**
     * Hyphenates by prefix and length. Eight digits starting with 1 split 4-4. A number starting
     * with 02 of 9 or 10 digits splits 2-(3 or 4)-4. Other 10- or 11-digit strings split 3-(3 or
     * 4)-4. Anything else, null and empty included, comes back unchanged.
     */
    public static String formatPhoneNumber (String phoneNumber) {
        if(phoneNumber == null || phoneNumber.isEmpty()) { return phoneNumber; }
        if ("1".equals(phoneNumber.substring(0, 1)) && phoneNumber.length() == 8) {
            return phoneNumber.substring(0, 4) + "-" + phoneNumber.substring(4);
        }
        else if ("02".equals(phoneNumber.substring(0, 2)) && (phoneNumber.length() == 9 || phoneNumber.length() == 10)) {
            String firstnumber = phoneNumber.substring(0, 2);
            String lastnumber = phoneNumber.substring(phoneNumber.length() - 4);
            String middlenumber = phoneNumber.substring(2, phoneNumber.length() - 4);
            return firstnumber + "-" + middlenumber + "-" + lastnumber;
        }
        else if (phoneNumber.length() == 10 || phoneNumber.length() == 11) {
            String firstnumber = phoneNumber.substring(0, 3);
            String lastnumber = phoneNumber.substring(phoneNumber.length() - 4);
            String middlenumber = phoneNumber.substring(3, phoneNumber.length() - 4);
            return firstnumber + "-" + middlenumber + "-" + lastnumber;
        }
        return phoneNumber;
    }

    public static long toLong(String str) {
        str = removeCommas(str);
        // When the dot is after the first character, the fraction is cut: "1,234.9" gives 1234. A
        // leading dot stays, so parsing gives 0, as it does for null.
        int dot = str.indexOf(".");
        if (dot > 0) {
            str = str.substring(0, dot);
        }
        long num = 0;
        try {
            num = Long.parseLong(str);
        } catch (NumberFormatException e) { }
        return num;
    }

    /**
     * Splits 11 characters as 3-4-4 and 10 as 3-3-4 without checking that they are digits; any
     * exception, such as from null, gives "".
     */
    public static String formatPhone(String cellphone) {
        // 010-xxxx-xxxx
        try {
            if (cellphone.length() == 11) {
                return cellphone.substring(0, 3) + "-" + cellphone.substring(3, 7) + "-" +
                        cellphone.substring(7, 11);
            } else if (cellphone.length() == 10) {
                return cellphone.substring(0, 3) + "-" + cellphone.substring(3, 6) + "-" +
                        cellphone.substring(6, 10);
            } else {
                return cellphone;
            }
        }catch(Exception e) {
            return "";
        }
    }

    public static boolean containsHexColor(String s) {
        Pattern ps = Pattern.compile("#?([A-Fa-f0-9]){3}(([A-Fa-f0-9]){3})?");
        Matcher matcher = ps.matcher(s);

        // find() accepts three or six hex digits anywhere in s, so an ordinary word such as "face"
        // also counts.
        return matcher.find();
    }

    /**
     * 문자열이 비어 있는지 확인한다.
     * @param str 확인할 문자열
     * @return true: str이 null이나 공백인 경우. false: 그 외의 경우
     */
    public static boolean isNullOrEmpty(String str) {
        // A string of spaces is neither null nor "", so it gives false.
        return (str == null || str.equals(""));
    }

    /**
     * 문자열이 알파벳 한 글자인지 확인
     * @param str 확인할 문자열
     * @return true: str이 알파벳 한 글자인 경우. false: 그 외의 경우
     */
    public static boolean isAlphaOnly(String str) {
        Pattern ps = Pattern.compile("[a-zA-Z]");
        Matcher mc = ps.matcher(str);
        // The whole string must be one Latin letter: "a" is true, while "ab" and "" are false.
        return mc.matches();
    }

    /**
     * 이름 검증(영문, 한글)
     * @param name: 이름
     * @return true: 영문/한글 문자열, false: 그 외 문자가 포함된 경우
     */
    public static boolean isLetterOnly(String name) {
        Pattern ps = Pattern.compile("^[a-zA-Z\uac00-\ud7a3]*$");
        Matcher mc = ps.matcher(name);
        // The * quantifier lets "" match, so an empty name passes; spaces and digits fail.
        return mc.matches();
    }

    /**
     * 문자열이 모두 숫자인지 확인한다.
     * @param str 확인할 문자열
     * @return true: str이 숫자로만 이루어진 경우. false: 그 외의 경우
     */
    public static boolean isDigitsOnly(String str) {
        Pattern ps = Pattern.compile("^[0-9]*$");
        Matcher mc = ps.matcher(str);
        // Also true for "", so isMobileNumber and isDigitsOfLength check the length first.
        return mc.find();
    }
    /**
     * 문자열이 지정된 길이의 숫자로만 이루어졌는지 확인한다.
     * @param str 확인할 문자열
     * @return true: str이 length 길이의 숫자로만 이루어진 경우. false: 그 외의 경우
     */
    public static boolean isDigitsOfLength(String str, int length) {
        if (str == null || str.length() != length) {
            return false;
        }
        return isDigitsOnly(str);
    }

    /**
     * 문자열의 공백 문자(" ")들을 삭제한다.
     * @param str 공백문자들을 제거할 문자열
     * @return 공백문자가 삭제된 문자열
     */
    public static String removeSpaces(String str) {
        // Only U+0020 is removed; tabs and other whitespace stay.
        return str.replace(" ", "");
    }

    public static int parseIntSafe(String str) {
        try {
            // Any failure, null included, is logged and gives 0, so a caller cannot tell "0" from
            // bad input.
            return Integer.parseInt(str);
        } catch (Exception e) {
            Logger.logError(e);
            return 0;
        }
    }


}
