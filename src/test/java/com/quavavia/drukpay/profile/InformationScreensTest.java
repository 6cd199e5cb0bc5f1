/*
 * Checks the screens that show information or hand the user to another app: about us, rating,
 * help, contact us and the ATM map. Each test opens one screen from the dashboard or the login
 * screen and checks its text or the intent it starts. Intents leaving the app are read from
 * phone.otherIntents(), and last skips the permission requests the dashboard starts so the intent
 * from the tap is found. The map test catches the GoogleMap through getMapAsync. It waits for a
 * camera update as the sign that the screen has placed its markers.
 */
package com.quavavia.drukpay.profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.quavavia.drukpay.Phone;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.Session;
import com.quavavia.drukpay.UI.Activities.DashboardActivity;
import com.quavavia.drukpay.UI.Activities.Home.AboutUsActivity;
import com.quavavia.drukpay.UI.Activities.Landing.ATMLocatorAct;
import com.quavavia.drukpay.UI.Activities.Landing.ContactUs;
import com.quavavia.drukpay.UI.Activities.Landing.HelpAct;
import com.quavavia.drukpay.UI.Activities.Landing.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** About us, rate the app, help, contact us and the ATM locator (Pema Choden's phone). */
@RunWith(RobolectricTestRunner.class)
public class InformationScreensTest {

    private static final String ACCOUNT = "200120000201";
    private static final String MOBILE = "17654321";

    @Test
    public void aboutUsShowsTheBanksText() {
        Phone phone = Phone.launch();
        DashboardActivity home = Session.signIn(phone, ACCOUNT, MOBILE, "2468");
        home.findViewById(R.id.about_us).performClick();
        TextView text = phone.waitFor(AboutUsActivity.class).findViewById(R.id.tv);
        // The text view stays empty until the bank's text arrives, so the wait polls until it has
        // any characters.
        phone.until("the text", () -> text.getText().length() > 0);
        assertTrue(text.getText().toString(), text.getText().toString().startsWith("Mobile banking of the bank:"));
    }

    @Test
    public void rateNowOpensTheAppsStorePage() {
        Phone phone = Phone.launch();
        DashboardActivity home = Session.signIn(phone, ACCOUNT, MOBILE, "2468");
        home.findViewById(R.id.rate_us).performClick();
        // Later must close the dialog without starting any VIEW intent.
        Dialog dialog = Session.tapDialog(phone, "Please rate us", R.id.btn_later);
        // noneMatch looks at every intent started so far, so no VIEW intent may have come earlier
        // in the test either.
        assertTrue(!dialog.isShowing() && phone.otherIntents().stream().noneMatch(i -> Intent.ACTION_VIEW.equals(i.getAction())));

        home.findViewById(R.id.rate_us).performClick();
        Session.tapDialog(phone, "Please rate us", R.id.btn_rate_now);
        Intent store = last(phone);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.quavavia.drukpay", store.getDataString());
    }

    @Test
    public void helpFromTheLoginScreenListsAddressesThatOpenAnEmail() {
        Phone phone = Phone.launch();
        // register leaves the app on the login screen without logging in, which is where this help
        // entry sits.
        LoginActivity login = Session.register(phone, ACCOUNT, MOBILE, "2468");
        login.findViewById(R.id.help).performClick();
        HelpAct help = phone.waitFor(HelpAct.class);
        TextView first = help.findViewById(R.id.tv_mail1);
        assertEquals("support1@bank.example", first.getText().toString());
        first.performClick();
        // The email intent is started after the click returns; the short run lets it reach the
        // recorded list.
        phone.run(100);
        // The tap starts a chooser, and the ACTION_SEND intent is the one wrapped in its
        // EXTRA_INTENT.
        Intent email = last(phone).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[]{"support1@bank.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void contactUsFromHelpCallsWritesAndCopiesTheNumber() {
        Phone phone = Phone.launch();
        DashboardActivity home = Session.signIn(phone, ACCOUNT, MOBILE, "2468");
        home.findViewById(R.id.help).performClick();
        phone.waitFor(HelpAct.class).findViewById(R.id.contact_us).performClick();
        ContactUs contact = phone.waitFor(ContactUs.class);

        contact.findViewById(R.id.call).performClick();
        phone.run(100);
        assertEquals(Intent.ACTION_DIAL, last(phone).getAction());
        // Dial intents carry the number as a tel: URI in their data.
        assertEquals("tel:1313", last(phone).getDataString());

        contact.findViewById(R.id.tv_email).performClick();
        phone.run(100);
        Intent email = last(phone).getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"frontdesk@bank.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));

        contact.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) contact.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the number on the system clipboard as the first item of the primary
        // clip.
        assertEquals("+000 0 000000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Number Copied to Clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void atmLocatorMarksEachBranchOfTheBank() {
        Phone phone = Phone.launch();
        DashboardActivity home = Session.signIn(phone, ACCOUNT, MOBILE, "2468");
        home.findViewById(R.id.atm).performClick();
        ATMLocatorAct locator = phone.waitFor(ATMLocatorAct.class);
        // A one-element array, because the lambda below cannot assign to a local variable.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) locator.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        phone.until("the map's markers", () -> map[0] != null && map[0].getLastCameraUpdate() != null);

        List<Marker> markers = map[0].getMarkers();
        String[] titles = {"Thimphu Main Branch", "Paro Branch", "Phuentsholing Branch", "Punakha Branch"};
        // Marker count and titles must match the list exactly and in the same order.
        assertEquals(titles.length, markers.size());
        for (int i = 0; i < titles.length; i++) assertEquals(titles[i], markers.get(i).getTitle());
        // The first marker's coordinates are compared within 1e-9 degrees.
        assertEquals(27.4728, markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(89.6390, markers.get(0).getPosition().longitude, 1e-9);
        // The camera goes to the last location, at zoom 13.
        CameraUpdate camera = map[0].getLastCameraUpdate();
        // Only the latitude is compared: the camera must be centred on the fourth and last marker.
        assertEquals(markers.get(3).getPosition().latitude, camera.getTarget().latitude, 1e-9);
        assertEquals(13f, camera.getZoom(), 0f);
    }

    /** The latest intent the app started for another app (the dashboard's permission requests aside). */
    private static Intent last(Phone phone) {
        List<Intent> started = phone.otherIntents();
        for (int i = started.size() - 1; ; i--)
            if (!started.get(i).getAction().endsWith("REQUEST_PERMISSIONS")) return started.get(i);
    }
}
