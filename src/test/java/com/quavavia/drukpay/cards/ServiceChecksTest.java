/*
 * Checks that the cardless withdrawal, debit card request and cheque stop screens refuse bad or
 * missing input with a toast, and that each stays the current screen. One test walks all three
 * screens in a single signed-in session. Every refused submit goes through submitShows, which
 * spaces the submits so that no toast is dropped.
 */
package com.quavavia.drukpay.cards;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Spinner;

import com.quavavia.drukpay.Phone;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.DashboardActivity;
import com.quavavia.drukpay.UI.Activities.Home.CardMgt.CardLessATMWithdrawal.CardLessATMAct;
import com.quavavia.drukpay.UI.Activities.OtherServices.OtherServicesActivity;
import com.quavavia.drukpay.UI.Activities.OtherServices.RequestATMCardAct;
import com.quavavia.drukpay.UI.Activities.OtherServices.RequestBlockChequeBookAct;
import com.quavavia.drukpay.UI.Activities.OtherServices.RequestStopChequeAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The screens' own checks that answer with a red toast and send nothing. One method: the app drops
 * a red toast within 1 s of the last one by the clock, which starts again in each test while the
 * app's record of the last toast stays.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceChecksTest {

    private Phone phone;

    /**
     * Runs 1.1 s first, which is more than the 1 s window between toasts, then clicks and allows
     * 100 ms for the toast. It then requires that toast to be the latest and the screen to be
     * unchanged.
     */
    private void submitShows(Activity screen, int submit, String toast) {
        phone.run(1100);
        screen.findViewById(submit).performClick();
        phone.run(100);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals(screen, phone.current());
    }

    @Test
    public void checksOfTheCardlessRequestAndStopScreens() {
        phone = Phone.launch();
        DashboardActivity home = Pema.signIn(phone);
        home.findViewById(R.id.cardless_atm).performClick();
        CardLessATMAct cardless = phone.waitFor(CardLessATMAct.class);
        // The account list must hold its two entries before the fields are used.
        phone.until("the accounts", () -> ((Spinner) cardless.findViewById(R.id.spinner_from_account)).getCount() == 2);
        cardless.findViewById(R.id.checkbox).performClick();
        ((EditText) cardless.findViewById(R.id.et_mobile)).setText("2765432");
        submitShows(cardless, R.id.btn_submit, "Mobile number must be 8 digits in length");
        phone.back();

        phone.waitFor(DashboardActivity.class).findViewById(R.id.other_services).performClick();
        phone.waitFor(OtherServicesActivity.class).findViewById(R.id.tv_req_atm_card).performClick();
        RequestATMCardAct card = phone.waitFor(RequestATMCardAct.class);
        // Only the five branches are waited for before the checks begin.
        phone.until("the lists", () -> ((Spinner) card.findViewById(R.id.spinner_branches)).getCount() == 5);
        submitShows(card, R.id.submit, "Select Card Type");
        ((Spinner) card.findViewById(R.id.spinner_card_type)).setSelection(2);
        submitShows(card, R.id.submit, "Select Branch");
        ((Spinner) card.findViewById(R.id.spinner_branches)).setSelection(3);
        submitShows(card, R.id.submit, "Select Payer Account");
        phone.back();

        phone.waitFor(OtherServicesActivity.class).findViewById(R.id.tv_req_stop_cheque).performClick();
        RequestStopChequeAct choose = phone.waitFor(RequestStopChequeAct.class);
        phone.until("the accounts", () -> ((Spinner) choose.findViewById(R.id.spinner_from_account)).getCount() == 2);
        submitShows(choose, R.id.submit, "Select Payer Account");
        ((Spinner) choose.findViewById(R.id.spinner_from_account)).setSelection(1);
        choose.findViewById(R.id.submit).performClick();
        RequestBlockChequeBookAct stop = phone.waitFor(RequestBlockChequeBookAct.class);
        ((EditText) stop.findViewById(R.id.et_cheque_number)).setText("30010");
        ((EditText) stop.findViewById(R.id.et_single_cheque_reason)).setText("Lost");
        submitShows(stop, R.id.submit, "Please enter valid cheque number");
        stop.findViewById(R.id.rb_cheque_book).performClick();
        ((EditText) stop.findViewById(R.id.et_start_number)).setText("300110");
        submitShows(stop, R.id.submit, "End Cheque Number cannot be empty");
    }
}
