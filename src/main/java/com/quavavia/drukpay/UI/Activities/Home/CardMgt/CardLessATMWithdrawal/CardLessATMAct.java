/*
 * Runs the cardless ATM withdrawal screen: the user picks or types an amount, chooses a registered
 * source account and can enter another mobile number, and submit hands these to an MPIN request.
 * onCreate wires the views and starts a balance enquiry and an account list request. The static
 * handleResponse handles replies under those two method names, storing the balance and filling the
 * account spinner. Views, lists and the balance live in static fields so static callers such as
 * handleResponse and setSelectedCard can reach the current screen, and onDestroy clears them.
 * FragCardLess cards show the amounts and report taps back through setSelectedCard.
 */
package com.quavavia.drukpay.UI.Activities.Home.CardMgt.CardLessATMWithdrawal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quavavia.drukpay.Network.APICall;
import com.quavavia.drukpay.Network.NetworkActual;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Home.Accounts.AccountObject;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardLessATMAct extends BaseActivity {

    Spinner spinner_amt;
    EditText et_mobile, amount;
    static TextView tv_balance;
    View view_mobile;
    static View view_mobile2;
    /**
     * Filled by validate and copied into the bundle for the MPIN step.
     */
    String mobileNoFinal = "", amtFinal = "", selectedAccountFinal = "";
    static MyAdapter adapter;
    static Activity activity;
    RadioGroup radio_group;
    RadioButton rb_select, rb_enter;
    View view_select, view_custom;
    static View btn_submit;
    static Spinner spinner_from_account;
    /**
     * Rebuilt in onCreate with eight fixed labels and shared by the amount spinner, the pager
     * adapter and setSelectedCard's lookup, so their indexes agree.
     */
    static ArrayList<String> amountsList = new ArrayList<>();
    /**
     * After handleResponse fills it, index 0 holds the placeholder row, so spinner positions map
     * straight onto this list.
     */
    static ArrayList<String> accountsList = new ArrayList<>();
    CheckBox checkbox;
    static int selectedCardPosition = 0;
    /**
     * Latest available balance; validate rejects any amount above it. onDestroy does not reset it,
     * so a new screen keeps the last known value (or 0) until its own reply arrives.
     */
    static float balance = 0;
    static ViewPager viewPager;
    /**
     * Parsed account records in reply order; entry i matches accountsList entry i + 1 because of
     * the placeholder row.
     */
    static ArrayList<AccountObject> arrayList = new ArrayList<>();


    /**
     * Takes a JSON reply plus the method name it answers and updates the screen for the balance
     * and account list methods; other method names change nothing.
     */
    public static void handleResponse(JSONObject jsonObject, String method) {
        // Replies that arrive after onDestroy cleared activity are dropped, since the static views
        // they would touch are null.
        if (activity != null) {
            try {
                if (!jsonObject.getString("ResponseCode").equalsIgnoreCase("00")) {
                }
            } catch (Exception ignored) {

            }

            if (method.equals(NetworkActual.METHOD_BALANCE_ENQUIRY)) {
                try {
                    // Parsed as a float for validate's comparison, while the label shows the raw
                    // reply string, so "1500.50" is shown as Nu.1500.50.
                    balance = Float.parseFloat(jsonObject.getString("AvailableBalance"));
                    tv_balance.setText("Nu." + jsonObject.getString("AvailableBalance"));
                } catch (JSONException ignored) {
                    showAlertdialogwithoutok("Unable to fetch balance. Please try again.");
                }
            }

            if (method.equalsIgnoreCase(NetworkActual.METHOD_GET_ALL_REGISTERED_ACCOUNTS)) {
                try {
                    // Fresh lists are built so a failure part-way leaves the old ones in place.
                    // Two records A and B give [placeholder, A, B], and spinner position 2 then
                    // selects B.
                    ArrayList<AccountObject> newArrayList = new ArrayList<>();
                    ArrayList<String> newAccountsList = new ArrayList<>();
                    newAccountsList.add("-- Select Account --");
                    JSONArray jsonArray = jsonObject.getJSONArray("CustomerDetails");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        AccountObject accountObject = new AccountObject();
                        accountObject.setAccountNo(jsonArray.getJSONObject(i).getString("ACCOUNTNUMBER"));
                        accountObject.setMobileNumber(jsonArray.getJSONObject(i).getString("MOBILENUMBER"));
                        accountObject.setAccountType(jsonArray.getJSONObject(i).getString("ACCOUNTTYPE"));
                        accountObject.setCurrencyCode(jsonArray.getJSONObject(i).getString("CCY"));
                        accountObject.setAccountStatus(jsonArray.getJSONObject(i).getString("STATUS"));
                        accountObject.setCustomerId(jsonArray.getJSONObject(i).getString("CUSTOMERID"));
                        newAccountsList.add(jsonArray.getJSONObject(i).getString("ACCOUNTNUMBER"));
                        newArrayList.add(accountObject);
                    }
                    arrayList = newArrayList;
                    accountsList = newAccountsList;
                    // This is reached only if every record parsed. A missing key drops out of the
                    // loop, leaves the spinner's previous contents in place and shows an error toast.
                    Master.setupSpinnerWithData(activity, spinner_from_account, accountsList);
                } catch (Exception e) {
                    e.printStackTrace();
                    Master.showErrorToast();
                }
            }
        }
    }

    /**
     * Called when a card is tapped: moves the pager to that amount's index and reveals
     * view_mobile2.
     */
    public static void setSelectedCard(String amt) {
        selectedCardPosition = getPositionFromArray(amt);
        viewPager.setCurrentItem(selectedCardPosition);
        view_mobile2.setVisibility(View.VISIBLE);
    }

    /**
     * Matches case-insensitively against the labels, so "nu. 500" finds index 1; a label not in
     * the list falls back to the first card, index 0.
     */
    private static int getPositionFromArray(String amt) {
        for (int i = 0; i < amountsList.size(); i++) {
            if (amountsList.get(i).equalsIgnoreCase(amt)) {
                return i;
            }
        }
        return 0;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_less_a_t_m);
        // Registered before any request starts so handleResponse has an instance to update.
        activity = this;
        btn_submit = findViewById(R.id.btn_submit);
        btn_submit = findViewById(R.id.btn_submit);
        tv_balance = findViewById(R.id.tv_balance);
        et_mobile = findViewById(R.id.et_mobile);
        radio_group = findViewById(R.id.radio_group);
        spinner_from_account = (Spinner) findViewById(R.id.spinner_from_account);
        view_select = findViewById(R.id.view_select);
        view_mobile2 = findViewById(R.id.view_mobile2);
        view_custom = findViewById(R.id.view_custom);
        view_mobile = findViewById(R.id.view_mobile);
        // Hidden until the checkbox asks for a different mobile number.
        view_mobile.setVisibility(View.GONE);
        rb_select = findViewById(R.id.rb_select);
        rb_enter = findViewById(R.id.rb_enter);
        checkbox = findViewById(R.id.checkbox);

        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    view_mobile.setVisibility(View.VISIBLE);
                } else {
                    view_mobile.setVisibility(View.GONE);
                }
            }
        });
        spinner_amt = findViewById(R.id.spinner_amt);
        amount = findViewById(R.id.amount);
        // A new list on each creation keeps the labels from piling up when the screen is opened
        // again.
        amountsList = new ArrayList<>();
        amountsList.add("Nu. 100");
        amountsList.add("Nu. 500");
        amountsList.add("Nu. 1000");
        amountsList.add("Nu. 2000");
        amountsList.add("Nu. 3000");
        amountsList.add("Nu. 4000");
        amountsList.add("Nu. 5000");
        amountsList.add("Nu. 10000");
        Master.setupSpinnerWithData(this, spinner_amt, amountsList);

        spinner_amt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Copying the label, such as "Nu. 1000", into the amount field makes both entry
                // modes end in the same field; validate strips the prefix later.
                Object item = spinner_amt.getAdapter().getItem(i);
                if (item != null) {
                    amount.setText(item.toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Selecting from the list and typing a custom amount are shown one at a time,
                // depending on which radio button is checked.
                if (i == R.id.rb_select) {
                    view_select.setVisibility(View.VISIBLE);
                    view_custom.setVisibility(View.GONE);
                } else {
                    view_select.setVisibility(View.GONE);
                    view_custom.setVisibility(View.VISIBLE);
                }
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validate();
            }
        });

        // Starts the balance enquiry and the account list request whose replies handleResponse
        // handles.
        APICall.testBalanceEnquiry(this, "");
        APICall.testGetAllRegisteredAccounts(this);

    }

    /**
     * Checks the amount, then the mobile number, then the account, stopping at the first failure,
     * and on success passes the three values to Master.requestMPIN3. Example: "Nu. 500" becomes
     * "500", parses to 500.0, and with a balance of 300 shows Insufficient Balance.
     */
    private void validate() {
        amtFinal = amount.getText().toString().trim();

        // Spinner choices arrive as "Nu. 500", so the prefix must go before parsing.
        if (amtFinal.contains("Nu.")) {
            amtFinal = amtFinal.replace("Nu.", "").trim();
        }
        if (amtFinal.length() == 0) {
            showAlertdialogwithoutok("Enter Withdrawal Amount");
            return;
        } else {
            // Text such as "abc" or "5,00" fails the parse and gets the valid amount alert.
            float v;
            try {
                v = Float.parseFloat(amtFinal);
            } catch (NumberFormatException e) {
                showAlertdialogwithoutok("Enter Valid Withdrawal Amount");
                return;
            }
            if (v > balance) {
                showAlertdialogwithoutok("Insufficient Balance");
                return;
            } else if (v == 0) {
                showAlertdialogwithoutok("Amount can't be 0");
                return;
            }
        }
        mobileNoFinal = APICall.getMobileNumber();
        // A checked box sends the typed number instead of the one from APICall.getMobileNumber.
        if (checkbox.isChecked()) {
            mobileNoFinal = et_mobile.getText().toString().trim();
        } else {
            mobileNoFinal = APICall.getMobileNumber();
        }
        // If Master.validateMobileNumber rejects the number, this method goes no further.
        if (Master.validateMobileNumber(mobileNoFinal)) {
            int position = spinner_from_account.getSelectedItemPosition();
            if (position == 0) {
                showAlertdialogwithoutok("Select Payer Account");
                return;
            }
            // Reads accountsList at the spinner position, which lines up because the spinner was
            // filled from this same list.
            selectedAccountFinal = accountsList.get(position);

            // These three keys carry the request through the MPIN step under METHOD_CARDLESS_ATM.
            Bundle bundle = new Bundle();
            bundle.putString("mobileNoFinal", mobileNoFinal);
            bundle.putString("amtFinal", amtFinal);
            bundle.putString("selectedAccountFinal", selectedAccountFinal);
            Master.requestMPIN3(activity, NetworkActual.METHOD_CARDLESS_ATM, bundle);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the instance that registered itself clears the statics, so a late onDestroy from an
        // older screen can't wipe a newer one's views.
        if (activity == this) {
            activity = null;
            tv_balance = null;
            view_mobile2 = null;
            btn_submit = null;
            spinner_from_account = null;
            viewPager = null;
            adapter = null;
        }
    }


    /**
     * Pager adapter making one FragCardLess per amount label; the page count is fixed at the list
     * size when constructed.
     */
    public static class MyAdapter extends FragmentPagerAdapter {
        int totalTabs;
        static int selectedCardPosition;
        ArrayList<String> arrayList;
        private Activity activity;

        public MyAdapter(Activity context, FragmentManager fm, ArrayList<String> arrayList) {
            super(fm);
            this.activity = context;
            this.totalTabs = arrayList.size();
            this.arrayList = arrayList;
        }

        // this is for fragment tabs
        @Override
        public Fragment getItem(int position) {
            return new FragCardLess(arrayList.get(position), activity, position, selectedCardPosition);
        }

        // this counts total number of tabs
        @Override
        public int getCount() {
            return totalTabs;
        }
    }

    private void setupViewPager() {
        FragmentManager fm = getSupportFragmentManager();
        adapter = new MyAdapter(this, fm, amountsList);
        viewPager.setOffscreenPageLimit(20);
        viewPager.setPageTransformer(true, new ZoomOutTransformation(amountsList));
        viewPager.setClipToPadding(false);
        viewPager.setPadding(0, 0, Master.dpToPx(180), 0);
        viewPager.setAdapter(adapter);
        Log.e("progresscc", "hide");
        hideProgressDialogSeparate();

    }

    /**
     * Scales and fades pager pages by their offset from the current page (0 is centred, 1 is one
     * page to the right). Scale is 1 - |offset| floored at 0.65 for offsets from -1 up to the list
     * size; alpha is 1 - |offset| floored at 0.3 within one page, and 0.2 beyond.
     */
    public static class ZoomOutTransformation implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.65f;
        private static final float MIN_ALPHA = 0.3f;
        int size = 1;

        public ZoomOutTransformation(ArrayList<String> amountsList) {
            this.size = amountsList.size();
        }

        @Override
        public void transformPage(View page, float position) {
            // Pages more than one page to the left keep whatever scale they already have.
            if (position < -1) {
            } else if (position <= size) {
                // Example: offset 0.2 gives scale 0.8; offset 0.5 gives 0.5, raised to the 0.65
                // floor.
                page.setScaleX(Math.max(MIN_SCALE, 1 - Math.abs(position)));
                page.setScaleY(Math.max(MIN_SCALE, 1 - Math.abs(position)));
            }
            if (position < -1) {
                page.setAlpha(0.2f);
            } else if (position <= 1) {
                // Example: offset 0.5 gives alpha 0.5; offset 0.9 gives 0.1, raised to the 0.3
                // floor.
                page.setAlpha(Math.max(MIN_ALPHA, 1 - Math.abs(position)));
            } else {
                page.setAlpha(0.2f);
            }
        }
    }
}
