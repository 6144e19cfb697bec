/*
 * Exercises AppUtils under Robolectric: date validation, look-ups that scan the lists held in
 * AppData's static fields, the fallback that reloads payment modes from LocalStore, and the GPS
 * check through the shadowed LocationManager. AppData's lists are static and shared by every test
 * in the process, so each test fills them itself and clearLists resets them afterwards.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import data.AppData;
import model.KeyValue;
import model.MemberInfo;
import model.ProfileDetails;
import storage.LocalStore;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs after every test so that lists set in one test do not carry into later tests in the
     * same JVM. The lists are reset to empty lists, not null.
     */
    @After
    public void clearLists() {
        AppData.profileDetailsList = new ArrayList();
        AppData.memberInfoList = new ArrayList();
        AppData.keyValueList = new ArrayList();
    }

    /**
     * Builds a payment mode with the id as key and the display name as value. findPaymentModeId
     * searches by the value and returns the key.
     */
    private static KeyValue mode(String id, String name) {
        KeyValue kv = new KeyValue();
        kv.setKey(id);
        kv.setValue(name);
        return kv;
    }

    @Test
    public void isValidDateChecksMonthLengthsAndLeapYears() {
        AppUtils utils = new AppUtils(context);
        // 2024 is a leap year, so 29 February passes. A single-digit month such as "4" is accepted
        // too.
        assertTrue(utils.isValidDate("2024-02-29"));
        assertTrue(utils.isValidDate("2023-4-30"));
        assertFalse(utils.isValidDate("2023-02-29"));
        assertFalse(utils.isValidDate("2023-04-31"));
        // Years before 1900 are rejected, and so is a day-month-year order.
        assertFalse(utils.isValidDate("1899-01-01"));
        assertFalse(utils.isValidDate("05-01-2023"));
    }

    @Test
    public void lookUpsScanAppData() {
        ProfileDetails profile = new ProfileDetails();
        profile.setMobile("9000000001");
        profile.setEmail("a@b.c");
        AppData.profileDetailsList = new ArrayList(Arrays.asList(profile));
        AppData.memberInfoList = new ArrayList(Arrays.asList(
                new Gson().fromJson("{\"key\":\"DMR\",\"value\":\"1\"}", MemberInfo.class)));
        AppData.keyValueList = new ArrayList(Arrays.asList(mode("11", "Cash"), mode("12", "NEFT")));

        assertEquals("a@b.c", AppUtils.findEmailByMobile(context, "9000000001"));
        // An unknown mobile gives null. The other two look-ups fall back instead: findMemberValue
        // to "0" and findPaymentModeId to an empty string.
        assertNull(AppUtils.findEmailByMobile(context, "9999999999"));
        assertEquals("1", AppUtils.findMemberValue(context, "DMR"));
        assertEquals("0", AppUtils.findMemberValue(context, "none"));
        assertEquals("12", AppUtils.findPaymentModeId(context, "NEFT"));
        assertEquals("", AppUtils.findPaymentModeId(context, "UPI"));
    }

    @Test
    public void findPaymentModeIdFallsBackToTheModesKeptOnTheDevice() {
        List<KeyValue> modes = Arrays.asList(mode("11", "Cash"), mode("12", "NEFT"));
        new LocalStore(context).saveKeyValues(modes);
        // With the in-memory list null and the pending flag set, the look-up must read the modes
        // that LocalStore saved. It must also refill AppData.keyValueList with both entries and
        // clear the flag.
        AppData.keyValueList = null;
        AppStrings.paymentModesPending = true;

        assertEquals("11", AppUtils.findPaymentModeId(context, "Cash"));
        assertEquals(2, AppData.keyValueList.size());
        assertFalse(AppStrings.paymentModesPending);
    }

    @Test
    public void isGpsEnabledFollowsTheGpsProvider() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The shadowed manager lets the test switch the GPS provider on and off. isGpsEnabled must
        // follow it both ways.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertTrue(AppUtils.isGpsEnabled(context));
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        assertFalse(AppUtils.isGpsEnabled(context));
    }
}
