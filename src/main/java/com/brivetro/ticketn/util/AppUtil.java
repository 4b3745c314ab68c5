/*
 * Static helpers with no shared state: a one-button alert dialog, calendar arithmetic for day
 * differences and ages, an MD5 digest rendered as hex and then Base64, a local-time timestamp
 * string, and a check that a package is installed. The two age methods apply the same birthday
 * comparison, and every date helper reads the device's default Calendar, so results follow the
 * current time zone.
 */
package com.brivetro.ticketn.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AppUtil {
    /**
     * 메시지박스 표시
     */
    public static void showAlertDialog(String title, String message, Context context) {
        // context must be able to show a dialog, such as an Activity; the OK button has no
        // listener, so tapping it only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, null);
        builder.setTitle(title);
        builder.show();
    }

    /**
     * 두 날짜 사이의 일 수 계산
     */
    public static int daysBetweenDates(int year1, int month1, int day1, int year2, int month2, int day2) {
        // Returns date1 minus date2 in days, positive when the first date is later. The full years
        // between the two are added to the later date's side, then each date's DAY_OF_YEAR is
        // added. Example: Jan 1 of year Y+1 against Dec 31 of Y gives (365 + 1) − 365 = 1 when Y
        // has 365 days.
        Calendar cal = Calendar.getInstance();
        // 두 연도 사이에 있는 각 연도의 일 수 합산 (month 12, day 0 = 해당 연도의 12월 31일)
        int numOfDays1 = 0, numOfDays2 = 0;
        if (year1 > year2) {
            for (int i = year2; i < year1; i++) {
                // This relies on Calendar being lenient: month 12 rolls into the next year, so
                // DAY_OF_YEAR comes out as 365 or 366.
                cal.set(i, 12, 0);
                numOfDays1 += cal.get(Calendar.DAY_OF_YEAR);
            }

        } else if (year1 < year2) {
            for (int i = year1; i < year2; i++) {
                cal.set(i, 12, 0);
                numOfDays2 += cal.get(Calendar.DAY_OF_YEAR);
            }
        }
        cal.set(year1, month1 - 1, day1);
        numOfDays1 += cal.get(Calendar.DAY_OF_YEAR);

        cal.set(year2, month2 - 1, day2);
        numOfDays2 += cal.get(Calendar.DAY_OF_YEAR);

        return numOfDays1 - numOfDays2;
    }

    /**
     * Needs at least eight digits as yyyyMMdd, or it throws. The result is the year difference,
     * minus one while this year's birthday is still ahead: born in July and checked in March gives
     * 715 > 301, so one is subtracted.
     */
    public static int getAgeFromBirthDate(String yyyymmdd) {
        int birthYear = Integer.parseInt(yyyymmdd.substring(0, 4));
        int birthMonth = Integer.parseInt(yyyymmdd.substring(4, 6));
        int birthDay = Integer.parseInt(yyyymmdd.substring(6, 8));
        Calendar cal = Calendar.getInstance();
        int currentYear = cal.get(Calendar.YEAR);
        int currentMonth = cal.get(Calendar.MONTH) + 1;
        int currentDay = cal.get(Calendar.DAY_OF_MONTH);
        int age = currentYear - birthYear;
        if (birthMonth * 100 + birthDay > currentMonth * 100 + currentDay) {
            --age;
        }
        return age;
    }
    /**
     * The code picks the century: 1, 2, 5, 6 give 19xx; 3, 4, 7, 8 give 20xx; any other code gives
     * 18xx.
     */
    public static int getAgeFromResidentNumber(String yyMMdd, String genderCode) {
        String yyyymmdd;
        if (genderCode.equals("1") || genderCode.equals("2") || genderCode.equals("5") || genderCode.equals("6")) {
            yyyymmdd = "19" + yyMMdd;
        } else if (genderCode.equals("3") || genderCode.equals("4") || genderCode.equals("7") || genderCode.equals("8")) {
            yyyymmdd = "20" + yyMMdd;
        } else {
            yyyymmdd = "18" + yyMMdd;
        }
        int birthYear = Integer.parseInt(yyyymmdd.substring(0, 4));
        int birthMonth = Integer.parseInt(yyyymmdd.substring(4, 6));
        int birthDay = Integer.parseInt(yyyymmdd.substring(6, 8));
        Calendar cal = Calendar.getInstance();
        int currentYear = cal.get(Calendar.YEAR);
        int currentMonth = cal.get(Calendar.MONTH) + 1;
        int currentDay = cal.get(Calendar.DAY_OF_MONTH);
        int age = currentYear - birthYear;
        if (birthMonth * 100 + birthDay > currentMonth * 100 + currentDay) {
            --age;
        }
        return age;
    }

    /**
     * Base64-encodes the lowercase 32-character hex text, not the raw 16 digest bytes. If MD5 is
     * unavailable the result is "".
     */
    public static String md5Base64(String input) {
        String md5 = "";

        try{
            //Create MessageDigest object for MD5
            MessageDigest digest = MessageDigest.getInstance("MD5");

            //Update input string in message digest
            digest.reset();
            digest.update(input.getBytes());

            //Converts message digest value in base 16 (hex)
            byte[] bytes = digest.digest();
            int len = bytes.length;
            StringBuilder sb = new StringBuilder(len << 1);

            for (byte b : bytes) {
                sb.append(Character.forDigit((b & 0xf0) >> 4, 16));
                sb.append(Character.forDigit(b & 0x0f, 16));
            }
            md5 = sb.toString();
            // Base64.DEFAULT does not set NO_WRAP, so the encoded text ends with a newline.
            byte[] encoded = Base64.encode(md5.getBytes(), Base64.DEFAULT);
            return new String(encoded);

        } catch (NoSuchAlgorithmException e) {
        }
        return md5;
    }

    public static String getCurrentTimestamp() {
        // Fourteen digits on a 24-hour clock, so timestamps sort by time when compared as strings.
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date();
        return dateFormat.format(date);
    }

    //앱 설치 여부 확인
    public static boolean isPackageInstalled(Context context,String packagenName) {
        // getPackageInfo throws NameNotFoundException when the package is not installed or not
        // visible to this app, which gives false.
        try {
            PackageManager packageManager=context.getPackageManager();
            packageManager.getPackageInfo(packagenName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

}
