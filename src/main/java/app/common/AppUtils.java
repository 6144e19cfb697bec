/*
 * Lookup and validation helpers. Three static methods scan shared lists held in data.AppData,
 * match one field against a key and return another; none of the loops stops early, so the last
 * match wins. findPaymentModeId also fills the shared key/value list from LocalStore when it is
 * empty. isGpsEnabled asks the system LocationManager, and the instance method isValidDate checks
 * year-month-day text through the pattern and matcher fields.
 */
package app.common;

import android.content.Context;
import android.location.LocationManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import model.KeyValue;
import model.MemberInfo;
import model.ProfileDetails;
import storage.LocalStore;

/**
 * Utility class for the app, contains methods that are commonly used in the app.
 */
public class AppUtils {

    public Context context;
    /**
     * isValidDate rebuilds both on every call, so after a call they hold that call's pattern and
     * matcher.
     */
    public Pattern datePattern;
    public Matcher dateMatcher;

    public AppUtils(Context context) {
        this.context = context;
    }

    /**
     * Returns null when the profile list is null or empty or when no mobile equals the key; the
     * match is exact and case-sensitive.
     */
    public static String findEmailByMobile(Context context, String key) {
        String email = null;
        if(data.AppData.profileDetailsList != null && data.AppData.profileDetailsList.size() > 0) {
            for (int i = 0; i < data.AppData.profileDetailsList.size(); i++) {
                if(((ProfileDetails) data.AppData.profileDetailsList.get(i)).getMobile().equals(key)) {
                    email = ((ProfileDetails) data.AppData.profileDetailsList.get(i)).getEmail();
                }
            }
        }

        return email;
    }

    /**
     * Falls back to the text 0 rather than null when the list is missing or no member key matches.
     */
    public static String findMemberValue(Context context, String key) {
        String value = "0";
        if(data.AppData.memberInfoList != null && data.AppData.memberInfoList.size() > 0) {
            for (int i = 0; i < data.AppData.memberInfoList.size(); i++) {
                if(((MemberInfo) data.AppData.memberInfoList.get(i)).getKey().equals(key)) {
                    value = ((MemberInfo) data.AppData.memberInfoList.get(i)).getValue();
                }
            }
        }

        return value;
    }

    /**
     * The result mirrors isProviderEnabled for the GPS provider alone; other location providers
     * are not consulted.
     */
    public static boolean isGpsEnabled(Context context) {
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isGpsEnabled = true;
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            isGpsEnabled = false;
        }

        return isGpsEnabled;
    }

    /**
     * Reverse lookup: compares each entry's value and returns its key, so an entry with key 7 and
     * value Card makes a call with Card return 7; with no match the result is an empty string.
     */
    public static String findPaymentModeId(Context context, String key) {
        String modeId = "";
        if(data.AppData.keyValueList != null && data.AppData.keyValueList.size() > 0) {
            for (int i = 0; i < data.AppData.keyValueList.size(); i++) {
                if(((KeyValue) data.AppData.keyValueList.get(i)).getValue().equals(key)) {
                    modeId = ((KeyValue) data.AppData.keyValueList.get(i)).getKey();
                }
            }
        } else {
            // Runs only when the shared list is null or empty; the loaded list is stored in
            // AppData so later calls skip storage, but if storage also yields nothing, the next
            // call reads it again.
            data.AppData.keyValueList = new LocalStore(context).getKeyValues();
            AppStrings.paymentModesPending = false;

            if(data.AppData.keyValueList != null && data.AppData.keyValueList.size() > 0) {
                for (int i = 0; i < data.AppData.keyValueList.size(); i++) {
                    if(((KeyValue) data.AppData.keyValueList.get(i)).getValue().equals(key)) {
                        modeId = ((KeyValue) data.AppData.keyValueList.get(i)).getKey();
                    }
                }
            }
        }

        return modeId;
    }

    /**
     * Validate given date is in correct format. * * @param date to
     * validate * @return true if date is valid * false if date is
     * invalid.
     */
    public boolean isValidDate(String date) {
        boolean valid;
        String day = "";
        String month = "";

        // Accepts years 1900 to 2099, months 1 to 12 and days 1 to 31, each month and day with an
        // optional leading zero; matches() requires the whole string to fit, so a two-digit year
        // fails.
        datePattern = Pattern.compile("((19|20)\\d\\d)-(0?[1-9]|1[012])-(0?[1-9]|[12][0-9]|3[01])$");
        dateMatcher = datePattern.matcher(date);
        valid = false;

        if (dateMatcher.matches()) {
            // Resetting and calling find re-runs the search so the groups come from find's match;
            // find succeeds here because matches just did.
            dateMatcher.reset();

            if (dateMatcher.find()) {
                // groups: 1 = year, 2 = century, 3 = month, 4 = day
                day = dateMatcher.group(4);
                month = dateMatcher.group(3);
                int year = Integer.parseInt(dateMatcher.group(1));

                // Day 31 is rejected for the four 30-day months in both spellings; 11 has no
                // zero-padded form, so it is listed once.
                if (day.equals("31")
                        && (month.equals("4") || month.equals("6") || month
                        .equals("9") || month.equals("11")
                        || month.equals("04") || month
                        .equals("06") || month.equals("09"))) {
                    valid = false;
                }
                else if (month.equals("2") || month.equals("02")) {
                    // Day 29 of month 2 passes only in leap years (1900 is none, 2000 is one); days
                    // 30 and 31 never pass.
                    if (year % 4 == 0 && (year % 100 != 0 || year % 400 == 0)) {
                        if (day.equals("30") || day.equals("31")) {
                            valid = false;
                        } else {
                            valid = true;
                        }
                    } else {
                        if (day.equals("29") || day.equals("30") || day.equals("31")) {
                            valid = false;
                        } else {
                            valid = true;
                        }
                    }
                } else {
                    // Other months accept any day the regex allows, for example day 31 in month 1.
                    valid = true;
                }
            } else {
                valid = false;
            }
        } else {
            valid = false;
        }

        return valid;
    }

}
