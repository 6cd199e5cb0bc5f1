/*
 * Checks that a transfer made in the app appears in the dashboard's notification list. rows counts
 * the list before and after a transfer made with ChangeTpinTest's helper, and the count must rise
 * by exactly one. The newest row must hold a timestamp line and the transfer text naming the
 * payee. The transfer is confirmed with the TPIN that ChangeTpinTest restores at the end of its
 * own test.
 */
package com.quavavia.drukpay.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavavia.drukpay.Phone;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.Session;
import com.quavavia.drukpay.UI.Activities.DashboardActivity;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.AcknowledgementAct;
import com.quavavia.drukpay.UI.Activities.Home.Notification.NotificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The dashboard bell: Pema Choden's notifications, a transfer of hers among them. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    @Test
    public void bellListsTheNotificationOfOwnTransfer() {
        Phone phone = Phone.launch();
        DashboardActivity home = Session.signIn(phone, ChangeTpinTest.ACCOUNT, ChangeTpinTest.MOBILE, "2468");
        int before = rows(phone, home);
        // Closes the notification screen so the transfer starts from the dashboard.
        phone.back();

        ChangeTpinTest.transfer(phone, home, "1357");
        phone.waitFor(AcknowledgementAct.class).findViewById(R.id.back).performClick();
        home = phone.waitFor(DashboardActivity.class);

        // Opening the bell again reloads the list from the bank.
        assertEquals(before + 1, rows(phone, home));
        RecyclerView list = phone.current().findViewById(R.id.rec_notification);
        // The adapter may be set before its rows are laid out, so the loop waits for a first child
        // view.
        phone.until("the list's rows on screen", () -> list.getChildCount() > 0);
        // Child 0 is the top row, where the newest notification must be.
        String newest = ((TextView) list.getChildAt(0).findViewById(R.id.txtResponse)).getText().toString();
        // Expects a date and time such as 05/03/2024 14:02:09, a newline, then the amount written
        // as 10 or 10.00 with the payee's account.
        assertTrue(newest, newest.matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d\\n"
                + "Nu\\. 10(\\.00)? has been transferred from your account to " + ChangeTpinTest.PAYEE + "\\."));
    }

    /** Opens the bell's screen and returns the number of notifications it lists (none: the bank says so). */
    private static int rows(Phone phone, DashboardActivity home) {
        // The toast count is saved first, so only a toast shown after opening the screen counts as
        // the bank's "none" answer.
        int toasts = ShadowToast.shownToastCount();
        home.findViewById(R.id.notification).performClick();
        NotificationActivity screen = phone.waitFor(NotificationActivity.class);
        RecyclerView list = screen.findViewById(R.id.rec_notification);
        // Ends either when the list gets an adapter or when a new toast appears, whichever comes
        // first.
        phone.until("the notifications", () -> list.getAdapter() != null || ShadowToast.shownToastCount() > toasts);
        if (list.getAdapter() == null) assertEquals("No notifications found.", ShadowToast.getTextOfLatestToast());
        // No adapter means the bank reported no notifications and 0 is returned; otherwise the
        // adapter's item count is.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
