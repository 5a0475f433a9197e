/*
 * Exercises PurchasePointActivity, and the lock on FashinShrineActivity's buy button, while
 * reading a ShopDatabase on the "personal_contacts" file, version 3, to check the stored points
 * after each step. BillingHelper.payNextPurchase marks the next buy as paid with the given order
 * id; the tests expect a buy with no such call to fail. Every test opens the screen through open,
 * which idles the paused main looper so the screen's posted work has run before anything is
 * asserted.
 */
package com.fensafen.halcon.ragazza13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.TextView;

import com.database.ShopDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import billing.BillingHelper;

/** Buying points through the billing stand-in, and the lock on every buy-points button. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PurchasePointTest {
    private Context app;
    private ShopDatabase db;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // BASE_DATE and RATE are written to the "RagazzA3" preferences before any screen is built,
        // so the rate text and pack labels asserted below are fixed; commit writes synchronously,
        // so the values are in place when the activity reads them.
        app.getSharedPreferences("RagazzA3", 0).edit().putInt("BASE_DATE", 20250101).putFloat("RATE", 1.5f).commit();
        // The tests expect 30000 points to be stored before any buy, and every total below is
        // checked against that start.
        db = new ShopDatabase(app, "personal_contacts", null, 3);
    }

    private PurchasePointActivity open() {
        PurchasePointActivity a = Robolectric.buildActivity(PurchasePointActivity.class).setup().get();
        // setup takes the activity through resume, but in paused mode the work it posts runs only
        // when this idle is called.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private String text(PurchasePointActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void unpaidPurchaseGrantsNothingAndTheButtonsComeBack() {
        PurchasePointActivity a = open();
        assertEquals("Current rate: 100 buys 20,550 points", text(a, R.id.nowRate));
        assertEquals("20,550 points (bonus 0)", text(a, R.id.buyLabel1));
        assertEquals("1,335,750 points (bonus 308,250)", text(a, R.id.buyLabel8));
        assertEquals("30,000", text(a, R.id.now_point));
        Button buy = a.findViewById(R.id.buyButton3);
        assertTrue(buy.isEnabled());
        buy.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // An unpaid buy must leave the 30000 stored points unchanged, must leave the button
        // enabled again, and must leave a toast that starts with the error text.
        assertEquals(30000, db.getShopPoint());
        assertTrue(buy.isEnabled());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error purchasing"));
    }

    @Test
    public void paidPurchaseIsCreditedOncePerOrder() {
        PurchasePointActivity a = open();
        // Marks the next buy as paid under order id GPA.1.
        BillingHelper.payNextPurchase("GPA.1");
        a.findViewById(R.id.buyButton2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // buyButton2's pack adds 64732 to the 30000 start, giving 94732, which the screen shows
        // with grouping as 94,732.
        assertEquals(30000 + 64732, db.getShopPoint());
        assertEquals("94,732", text(a, R.id.now_point));
        assertEquals("64,732 points added.", ShadowToast.getTextOfLatestToast());
        assertTrue(a.findViewById(R.id.buyButton2).isEnabled());
        // The same order id is armed a second time; the total staying at 94732 shows that one
        // order is credited only once.
        BillingHelper.payNextPurchase("GPA.1");
        a.findViewById(R.id.buyButton2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30000 + 64732, db.getShopPoint());
    }

    @Test
    public void packsPastTheCapAreRefused() {
        // Together with the 30000 start, this brings the total to 9999999 - 20549 = 9979450;
        // adding the first pack of 20550 would give 10000000, one point past 9999999, so that pack
        // must be refused.
        db.recordPurchase(9999999 - 30000 - 20549, "GPA.2");
        PurchasePointActivity a = open();
        a.findViewById(R.id.buyButton1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.limit_points),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The refused pack leaves the total where it was.
        assertEquals(9999999 - 20549, db.getShopPoint());
    }

    @Test
    public void withoutNetworkAWarningClosesTheScreen() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline before the screen is built.
        shadowOf(cm).setActiveNetworkInfo(null);
        PurchasePointActivity a = open();
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.networkwarningInfo), shadowOf(warning).getMessage().toString());
        // While offline, the buy buttons are expected to be disabled, and the positive button of
        // the warning is what closes the screen.
        assertFalse(a.findViewById(R.id.buyButton1).isEnabled());
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void signageOpensAndCloses() {
        PurchasePointActivity a = open();
        a.findViewById(R.id.signageButton).performClick();
        // The latest dialog is expected to be a SignageDialog; if it is not, the cast fails the
        // test.
        SignageDialog signage = (SignageDialog) ShadowDialog.getLatestDialog();
        assertTrue(signage.isShowing());
        signage.findViewById(R.id.closeButton).performClick();
        assertFalse(signage.isShowing());
    }

    @Test
    public void lockDisablesTheBuyPointsButton() {
        // The lock is set before the shrine activity is built, and a second activity is built
        // after the lock is cleared, so each state is checked on a newly created screen.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(DressUpSetting.lockKey, true).commit();
        FashinShrineActivity shrine = Robolectric.buildActivity(FashinShrineActivity.class).setup().get();
        assertFalse(shrine.findViewById(R.id.buyliraBtn).isEnabled());
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(DressUpSetting.lockKey, false).commit();
        shrine = Robolectric.buildActivity(FashinShrineActivity.class).setup().get();
        // With the lock off, tapping the button must start PurchasePointActivity.
        shrine.findViewById(R.id.buyliraBtn).performClick();
        assertEquals(PurchasePointActivity.class.getName(),
                shadowOf(shrine).getNextStartedActivity().getComponent().getClassName());
    }
}
