/*
 * Runs the main screen a user sees after login. It inflates the navigation layout and sends every
 * tile and drawer item to one click handler that opens other screens. It also starts API calls for
 * slider images, registered accounts and account details. Replies arrive through the static
 * handleResponse, which branches on the method name and writes to static views and flags that
 * onCreate sets up first. The handler reaches the screen only through the static activity
 * reference. The screen also manages the balance reveal switch, the fingerprint switch in the
 * drawer, runtime permission requests, the optional update dialog and the logout confirmation.
 */
package com.quavavia.drukpay.UI.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.quavavia.drukpay.Network.APICall;
import com.quavavia.drukpay.Network.NetworkActual;
import com.quavavia.drukpay.BuildConfig;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Home.AboutUsActivity;
import com.quavavia.drukpay.UI.Activities.Home.AccountStatement.AccountStatement_MainActivity;
import com.quavavia.drukpay.UI.Activities.Home.Accounts.AccountsListAct;
import com.quavavia.drukpay.UI.Activities.Home.BillPayments.BillPaymentHomeActivity;
import com.quavavia.drukpay.UI.Activities.Home.BillPayments.Recharge_MainActivity;
import com.quavavia.drukpay.UI.Activities.Home.Calculator.CalculatorActivity;
import com.quavavia.drukpay.UI.Activities.Home.FundTransfer.FundTransferActivity;
import com.quavavia.drukpay.UI.Activities.Home.MiniStatement.MiniStmtActivity;
import com.quavavia.drukpay.UI.Activities.Home.Mpin.ChangeMpinActivity;
import com.quavavia.drukpay.UI.Activities.Home.MyPayee.MyPayeeActivity;
import com.quavavia.drukpay.UI.Activities.Home.Notification.NotificationActivity;
import com.quavavia.drukpay.UI.Activities.Home.Ownlink.OwnLinkHomeAct;
import com.quavavia.drukpay.UI.Activities.Home.Password.ChangePasswordActivity;
import com.quavavia.drukpay.UI.Activities.Home.QRCode.BhutanQRCode_ScanActivity;
import com.quavavia.drukpay.UI.Activities.Home.QRCode.MyQRCodeActivity;
import com.quavavia.drukpay.UI.Activities.Landing.LoginActivity;
import com.quavavia.drukpay.UI.Activities.Landing.RequestAdditionalInputAct;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Constants;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.SliderCustomAdapter;
import com.quavavia.drukpay.UI.Activities.Home.CardMgt.CardControl.CardControlHomeAct;
import com.quavavia.drukpay.UI.Activities.Home.CardMgt.CardLessATMWithdrawal.CardLessATMAct;
import com.quavavia.drukpay.UI.Activities.OtherServices.OtherServicesActivity;
import com.quavavia.drukpay.UI.Activities.OtherServices.TouchColorChangeListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardActivity extends BaseActivity implements OnClickListener {

    /**
     * availableBalance keeps the raw AvailableBalance string from the latest balance reply, and
     * UpdateAccountResponse keeps the ResponseDesc of the latest update-account reply. Both are
     * static, so every instance shares them.
     */
    public static String availableBalance, UpdateAccountResponse;
    /**
     * This static field has the same name as the widget class. In expressions such as
     * Switch.setChecked, the name resolves to this field. In casts and declarations it still means
     * the widget type. setupFingerprintSwitch assigns it to the drawer switch.
     */
    public static Switch Switch;
    static Switch balanceShow;
    static NavigationView nav_draw;
    /**
     * Starts true and becomes false once a registered-accounts reply arrives. onPause sets it back
     * to true. onCreate requests the account list only while it is true.
     */
    static boolean reload = true;
    /**
     * True only when the last registered-accounts reply listed more than one customer detail
     * entry. It decides whether the own_link tile opens or shows a message.
     */
    static boolean hasMultipleAccounts;
    static TextView tv_balance, nav_ac_no;
    public String maskedAccountNumber;
    /**
     * Points to the most recently created dashboard. The static reply and dialog methods do
     * nothing while it is null. onDestroy compares it with this before stopping the shared slider
     * timer.
     */
    static Activity activity;
    static ViewPager viewPager;

    @BindView(R.id.btn_drawer)
    View btn_drawer;

    @BindView(R.id.ac_no)
    TextView ac_no;

    @BindView(R.id.tv_name)
    TextView tv_name;

    @BindView(R.id.my_trans)
    View my_trans;

    @BindView(R.id.my_payee)
    View my_payee;

    @BindView(R.id.fund_transfer)
    View fund_transfer;

    @BindView(R.id.bhutan_qr_code)
    View bhutan_qr_code;

    @BindView(R.id.mobile_recharge)
    View mobile_recharge;

    @BindView(R.id.open_account)
    View open_account;

    @BindView(R.id.accounts)
    View accounts;

    @BindView(R.id.accountStatement)
    View accountStatement;

    @BindView(R.id.own_link)
    View own_link;

    @BindView(R.id.additional_features)
    View additional_features;

    @BindView(R.id.calculator)
    View nav_calculator;

    @BindView(R.id.change_password)
    View nav_change_password;

    @BindView(R.id.change_tpin)
    View nav_change_tpin;

    @BindView(R.id.forgot_tpin)
    View nav_forgot_tpin;

    @BindView(R.id.my_qr)
    View nav_my_qr;

    @BindView(R.id.about_us)
    View nav_about_us;

    @BindView(R.id.rate_us)
    View nav_rate_us;

    @BindView(R.id.logout_navigation)
    View nav_logout;

    View root;
    DrawerLayout drawer_layout;

    int defaultColorResId = R.color.editTextBAckground;
    int touchColorResId = R.color.btnTextColor;

    /**
     * One indicator dot per slider page, rebuilt by setSliderAdapter. The page listener uses
     * dotscount to reset every dot before it marks the selected one.
     */
    private static int dotscount;
    private static ImageView[] dots;
    static LinearLayout sliderDotspanel;

    String[] imagesName = {
            "image1",
            "image2",
            "image3",
            "image4",
    };

    static Integer[] imageId = {
            R.drawable.slider1,
            R.drawable.slider2,
            R.drawable.slider3,
            R.drawable.slider4,
    };

    /**
     * Kept in step by the drawer listener in setupNavDrawer. onBackPressed reads it to choose
     * between closing the drawer and offering logout.
     */
    boolean drawerOpen = false;

    /**
     * Static so that only one auto-advance timer exists at a time. setSliderAdapter cancels the
     * old one before it schedules a new one, and onDestroy stops it.
     */
    static Timer timer;
    /**
     * Index of the next slider page the timer will show. The Update runnable wraps it back to
     * zero.
     */
    static int currentPage = 0;
    final static long DELAY_MS = 500;//delay in milliseconds before task is to be executed
    final static long PERIOD_MS = 8000;// time in milliseconds between successive task executions.
    /**
     * Stays 0 until a check or a permission result shows that every requested permission is
     * granted, then becomes 1. The denial snackbar appears only while it is still 0.
     */
    int permissoncheck=0;

    /**
     * Receives a network reply together with the name of the API method that produced it. Exactly
     * one branch handles it, and only while a dashboard instance exists. JSON errors inside a
     * branch are printed and end that branch, so the screen keeps its previous state.
     * METHOD_GETIMAGES, METHOD_CHECK_FOR_UPDATE and the update-account names are matched ignoring
     * case. The accounts and balance names must match exactly.
     */
    public static void handleResponse(JSONObject jsonObject, String method) {
        if(activity!=null) {
            try {
                String responseCode = jsonObject.getString("ResponseCode");
                responseCode.equalsIgnoreCase("00");
            } catch (Exception e) {
            }

            if (method.equalsIgnoreCase(NetworkActual.METHOD_GETIMAGES)) {
                try {
                    // Builds the slider only when ResponseCode is exactly "00". The file names are
                    // collected in the order the ImagesList array gives them.
                    if ("00".equals(jsonObject.getString("ResponseCode"))) {
                        JSONArray jsonArray = jsonObject.getJSONArray("ImagesList");
                        ArrayList<String> iamgesName = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject accountDetails = jsonArray.getJSONObject(i);
                            iamgesName.add(accountDetails.getString("images"));
                        }

                        // An empty ImagesList leaves the ViewPager without an adapter and starts
                        // no timer.
                        if (iamgesName.size() > 0) {
                            setSliderAdapter(iamgesName);
                        }
                        for(String imgName : iamgesName){
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (method.equals(NetworkActual.METHOD_GET_ALL_REGISTERED_ACCOUNTS)) {
                // reload is cleared before the array is read. A reply without CustomerDetails
                // therefore still stops the next onCreate from asking again, and it leaves
                // hasMultipleAccounts false.
                reload = false;
                hasMultipleAccounts = false;
                try {
                    JSONArray accs = jsonObject.getJSONArray("CustomerDetails");
                    // Two or more entries set the flag to true. One entry, or an empty array,
                    // leaves it false, and own_link then shows a message instead of opening.
                    if(accs.length()>1){
                        hasMultipleAccounts=true;
                    }else{
                        hasMultipleAccounts=false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (method.equals(NetworkActual.METHOD_BALANCE_ENQUIRY)) {
                try {
                    // The raw string is kept in availableBalance before it is formatted. The label
                    // shows the formatted value after the fixed "Nu." prefix.
                    availableBalance = jsonObject.getString("AvailableBalance");
                    Double availableBalanceDouble = Double.parseDouble(availableBalance);
                    // The "#,##0.00" pattern always shows two decimals and groups thousands. For
                    // example, 1234567.5 becomes "1,234,567.50", and 0.5 becomes "0.50" because the
                    // integer part always has at least one digit.
                    DecimalFormat formatter = new DecimalFormat("#,##0.00");
                    String formattedAvailableBalance = formatter.format(availableBalanceDouble);

                    tv_balance.setText("Nu." + formattedAvailableBalance);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (method.equalsIgnoreCase(NetworkActual.METHOD_CHECK_FOR_UPDATE)) {
                // Delegates to checkUpdateCode_new, which shows the update dialog only when the
                // server version is higher than this build's version.
                checkUpdateCode_new(jsonObject);
            } else if (method.equalsIgnoreCase(NetworkActual.METHOD_UPDATE_ACCOUNT)) {
                try {
                    // Only stores the description here. Showing a message is left to
                    // showUpdateAccountDialog.
                    UpdateAccountResponse = jsonObject.getString("ResponseDesc");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (method.equalsIgnoreCase(NetworkActual.METHOD_UPDTE_ACCOUNT_DETAILS)) {
            }
        }
    }

    /**
     * Installs the slider adapter and creates one indicator dot per page. A page listener moves
     * the highlighted dot, and a timer advances the pager. It relies on the static activity,
     * viewPager and sliderDotspanel, all assigned in onCreate before the image request goes out.
     */
    private static void setSliderAdapter(ArrayList<String> images){
        PagerAdapter adapter = new SliderCustomAdapter(activity,images);

        viewPager.setAdapter(adapter);

        // The dot count comes from the adapter. The auto-advance wrap uses images.size(), so the
        // two match as long as the adapter has one page per name.
        dotscount = adapter.getCount();
        dots = new ImageView[dotscount];

        for (int i = 0; i < dotscount; i++) {
            dots[i] = new ImageView(activity);
            dots[i].setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.non_active_dot));
            // The two-argument LinearLayout.LayoutParams constructor takes raw pixels, so each dot
            // is 25 by 25 pixels with 8-pixel top and bottom margins, whatever the screen density.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(25, 25);
            params.setMargins(0, 8, 0, 8);
            sliderDotspanel.addView(dots[i], params);

        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                for (int j = 0; j < dotscount; j++) {
                    dots[j].setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.non_active_dot));
                }
                dots[i].setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.active_dot));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The Timer runs its task on a background thread, but the ViewPager must be changed on the
        // thread whose looper owns this Handler. The task therefore only posts Update, and the
        // page change happens through the handler.
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // With four images, currentPage shows 0, 1, 2 and 3, then reaches 4, is reset to 0
                // and shows page 0 again. The post-increment shows the current index and then
                // moves to the next one.
                if (currentPage == images.size()) {
                    currentPage = 0;
                }
                viewPager.setCurrentItem(currentPage++, true);
            }
        };

        // Cancelling the previous timer keeps two timers from advancing the same pager when a
        // second image reply arrives.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // The first advance happens DELAY_MS after scheduling, and later ones every PERIOD_MS. The
        // carousel therefore moves at 0.5 seconds, then at 8.5, 16.5 and so on.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, DELAY_MS, PERIOD_MS);

    }

    /**
     * Compares the first CheckUpdate entry's ANDROIDVERSION with this build's VERSION_NAME, both
     * parsed as double. It shows a non-cancelable update dialog only when the installed value is
     * lower. For example, a server value of 2.1 against an installed 2.0 gives 2.0 >= 2.1 as
     * false, so the dialog appears. A version string that Double.parseDouble rejects, or a missing
     * array, throws into the outer catch, and no dialog is shown.
     */
    private static void checkUpdateCode_new(JSONObject jsonObject) {
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("CheckUpdate");
            JSONObject bo = jsonArray.getJSONObject(0);

            double iVersion = Double.parseDouble(bo.getString("ANDROIDVERSION"));
            double currentVersion = Double.parseDouble(BuildConfig.VERSION_NAME);
            if (!(currentVersion >= iVersion)) {
                {
                    final Dialog rateDialog = new Dialog(activity, R.style.MyCustomTheme);
                    LayoutInflater inflater = (LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE);
                    View view = inflater.inflate(R.layout.dialog_for_checkfor_update, null, false);
                    rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    rateDialog.setContentView(view);

                    Window window = rateDialog.getWindow();
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    window.setGravity(Gravity.CENTER);

                    // Dismisses the dialog and tries the market scheme first. If no app handles
                    // market links, ActivityNotFoundException sends the user to the web store
                    // page. The dashboard then finishes either way.
                    view.findViewById(R.id.btn_update).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rateDialog.dismiss();
                            String url = activity.getPackageName();
                            try {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + url)));
                            } catch (android.content.ActivityNotFoundException ae) {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + url)));
                            }
                            activity.finish();
                        }
                    });

                    try {
                        // When ANDROIDUPDATETYPE is 1, the skip button is never wired or made
                        // visible here, so the update button is the only way out. A missing key
                        // throws JSONException, which is printed, and the dialog is still shown.
                        if ((bo.getInt("ANDROIDUPDATETYPE")) != 1) {//normal update show skip button
                            View skipBtn = view.findViewById(R.id.btn_skip);
                            skipBtn.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    rateDialog.dismiss();
                                }
                            });
                            skipBtn.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Not cancelable, so the back key and outside taps cannot dismiss the dialog.
                    // Only its buttons can.
                    rateDialog.setCancelable(false);

                    if (!rateDialog.isShowing()) {
                        rateDialog.show();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the yes/no fingerprint prompt tied to the given switch. Yes hands over to
     * Master.showFingerPrintDialog. No unchecks the switch and writes the preference as false.
     * hasAskedForFingerPrint is written after the try block, so it is recorded even if building
     * the dialog fails.
     */
    private void askForFingerPrint(final Switch fingerprintSwitch) {
        try {
            final Dialog rateDialog = new Dialog(this, R.style.MyCustomTheme);
            LayoutInflater inflater = (LayoutInflater) getSystemService(DashboardActivity.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.dialog_for_authentication, null, false);
            rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            rateDialog.setContentView(view);

            Window window = rateDialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            view.findViewById(R.id.btn_yes).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    rateDialog.dismiss();
                    Master.showFingerPrintDialog(activity, true, true, true, "");
                }
            });

            view.findViewById(R.id.btn_no).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    rateDialog.dismiss();
                    try {
                        // The switch's listener is swapped for an empty one before it is
                        // unchecked, so unchecking does not run the fingerprint checks.
                        // setupFingerprintSwitch then puts the real listener back on the drawer
                        // switch.
                        fingerprintSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                            }
                        });
                        fingerprintSwitch.setChecked(false);
                        Master.writePref("finger_print_enabled", "false");
                        setupFingerprintSwitch();
                    }catch(Exception f){
                        f.printStackTrace();
                    }
                }
            });
            rateDialog.show();
            rateDialog.setCancelable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Master.writePref("hasAskedForFingerPrint", "true");
    }

    /**
     * Assigns the static Switch field to the drawer switch and installs its listener. Turning it
     * on checks the hardware and enrolled fingerprints before asking the user, unless the
     * preference is already "true". Turning it off always writes "false".
     */
    private void setupFingerprintSwitch() {
        Switch = (Switch) findViewById(R.id.drawer_switch);

        Switch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    if(!Master.readPref("finger_print_enabled").equalsIgnoreCase("true"))
                    {
                        try {
                            // Below API 23 this condition is false, so nothing happens and the
                            // switch stays on without a prompt.
                            if (getSystemService(Context.FINGERPRINT_SERVICE) != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                FingerprintManager fingerprintManager = (FingerprintManager) DashboardActivity.this.getApplicationContext().getSystemService(Context.FINGERPRINT_SERVICE);

                                if (!fingerprintManager.isHardwareDetected()) {
                                    // Unchecking here fires this same listener with false, which
                                    // also writes the preference as "false" before the toast
                                    // appears.
                                    Switch.setChecked(false);
                                    Toast.makeText(activity, "Device doesn't support fingerprint authentication", Toast.LENGTH_SHORT).show();

                                } else if (!fingerprintManager.hasEnrolledFingerprints()) {
                                    Switch.setChecked(false);
                                    Toast.makeText(activity, "User hasn't enrolled any fingerprints to authenticate with ", Toast.LENGTH_SHORT).show();
                                } else {
                                    askForFingerPrint(Switch);
                                }
                            }
                        } catch (Exception f) {
                            f.printStackTrace();
                        }
                    }
                } else {
                    Master.writePref("finger_print_enabled", "false");
                }
            }
        });
    }

    /**
     * Syncs the drawer switch with the saved preference. It turns the switch on only when the
     * preference is "true", the API level is 23 or higher and fingerprints are enrolled. When the
     * preference is "true" but nothing is enrolled, the switch is left as it was. Any other value
     * turns it off.
     */
    public void updateNavDrawerItems() {
        if (activity != null) {
            Switch drawerSwitch = (Switch) findViewById(R.id.drawer_switch);
            String finger_print_enabled = Master.readPref("finger_print_enabled");
            if (finger_print_enabled.equalsIgnoreCase("true")) {
                if (Build.VERSION.SDK_INT >= 23) {
                    FingerprintManager fingerPrintManager = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
                    if (fingerPrintManager.hasEnrolledFingerprints()) {
                        drawerSwitch.setChecked(true);
                    }
                }
            } else {
                drawerSwitch.setChecked(false);
            }
        }
    }

    /**
     * Every time the screen returns, the account label goes back to masked form and the balance
     * goes back to the placeholder. The number is taken from the accountNumberPrimary preference,
     * or from APICall when that preference is an empty string.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateNavDrawerItems();
        String account_number = Master.readPref("accountNumberPrimary");
        if(account_number.equalsIgnoreCase("")){
            account_number = APICall.getAccountNumber();
        }
        maskedAccountNumber = Constants.getMaskedAccountNumber(account_number);
        ac_no.setText(maskedAccountNumber);
        tv_balance.setText("Nu. xxxxxxxxxxx.xx");

        try {
            // nav_ac_no is static and assigned in setupNavDrawer. Any exception from setting it is
            // ignored, and the rest of onResume still runs.
            nav_ac_no.setText(maskedAccountNumber);
        } catch (Exception e) {
        }
        // Clears the fund transfer screen's data flag each time the dashboard comes back to the
        // front.
        FundTransferActivity.setHasData(false);
    }


    /**
     * The order of steps matters here. The layout must be set before ButterKnife.bind, so that
     * bound views exist. arrPackage must be created before runtimepermission, which writes to it.
     * activity and viewPager must be set before APICall.GETIMAGES, because handleResponse ignores
     * replies while activity is null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = getLayoutInflater();
        root = inflater.inflate(R.layout.activity_nav, null);
        setContentView(root);

        APICall.clearRRN();
        arrPackage = new SparseIntArray();
        runtimepermission();

        ButterKnife.bind(this);
        enableProgressDialog(true);
        activity = this;
        viewPager = (ViewPager) activity.findViewById(R.id.viewpagerSlider);
        Master.writePref("SignedINQR","false");

        final ImageView notificationImageView = (ImageView) findViewById(R.id.notification);
        notificationImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(),NotificationActivity.class);
                startActivity(intent);
            }
        });

        sliderDotspanel = (LinearLayout) findViewById(R.id.SliderDots);

        APICall.GETIMAGES(this);//for slider images

        tv_balance = (TextView) findViewById(R.id.tv_balance);

        balanceShow = (Switch) findViewById(R.id.balance_switch_btn);

        // Checked means the balance is requested and the full account number is shown. Unchecked
        // restores the placeholder and the masked number. onPause unchecks the switch, so the
        // balance never stays visible after the screen is left.
        balanceShow.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    APICall.testBalanceEnquiry(activity,"");

                    try {
                        String accNumber = APICall.getAccountNumber();
                        ac_no.setText(accNumber);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    tv_balance.setText("Nu. xxxxxxxxxxx.xx");
                    ac_no.setText(Constants.getMaskedAccountNumber(APICall.getAccountNumber()));

                }

            }
        });

        my_trans.setOnClickListener(this);

        nav_calculator.setOnClickListener(this);
        nav_change_password.setOnClickListener(this);
        nav_change_tpin.setOnClickListener(this);
        nav_forgot_tpin.setOnClickListener(this);
        nav_my_qr.setOnClickListener(this);
        nav_about_us.setOnClickListener(this);
        nav_rate_us.setOnClickListener(this);
        nav_logout.setOnClickListener(this);

        my_payee.setOnClickListener(this);
        fund_transfer.setOnClickListener(this);
        bhutan_qr_code.setOnClickListener(this);
        mobile_recharge.setOnClickListener(this);
        open_account.setOnClickListener(this);
        accounts.setOnClickListener(this);
        accountStatement.setOnClickListener(this);
        additional_features.setOnClickListener(this);
        own_link.setOnClickListener(this);


        // Each drawer item is cast to LinearLayout for the touch color listener. Changing any of
        // these views to another layout type in the layout file would make onCreate throw
        // ClassCastException here.
        nav_calculator.setOnTouchListener(new TouchColorChangeListener((LinearLayout) nav_calculator, defaultColorResId, touchColorResId));
        nav_change_password.setOnTouchListener(new TouchColorChangeListener((LinearLayout) nav_change_password, defaultColorResId, touchColorResId));
        nav_change_tpin.setOnTouchListener(new TouchColorChangeListener((LinearLayout) nav_change_tpin, defaultColorResId, touchColorResId));
        nav_forgot_tpin.setOnTouchListener(new TouchColorChangeListener((LinearLayout) nav_forgot_tpin, defaultColorResId, touchColorResId));
        nav_my_qr.setOnTouchListener(new TouchColorChangeListener((LinearLayout) nav_my_qr, defaultColorResId, touchColorResId));
        nav_about_us.setOnTouchListener(new TouchColorChangeListener((LinearLayout) nav_about_us, defaultColorResId, touchColorResId));
        nav_rate_us.setOnTouchListener(new TouchColorChangeListener((LinearLayout) nav_rate_us, defaultColorResId, touchColorResId));
        nav_logout.setOnTouchListener(new TouchColorChangeListener((LinearLayout) nav_logout, defaultColorResId, touchColorResId));

        // setupNavDrawer assigns nav_ac_no, the drawer switch and its listener, and onResume later
        // relies on them.
        setupNavDrawer();
        updateAccountDetails();

        try {
            tv_name.setText(APICall.getCustomerName());
            String accNumber = APICall.getAccountNumber();
            // The chained assignment stores the masked number both in the local variable and in
            // maskedAccountNumber, so both hold the same text.
            accNumber = maskedAccountNumber = Constants.getMaskedAccountNumber(accNumber);
            ac_no.setText(accNumber);

        } catch (Exception e) {
            e.printStackTrace();
        }

        LoginActivity.close();
        // Requests the registered accounts only when no accounts reply has arrived since the last
        // pause. The reply sets hasMultipleAccounts.
        if (reload) {
            APICall.testGetAllRegisteredAccounts(null);
        }

        if (Master.getTestMode()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 5000);
        }

        Master.requestMiscPermissions(activity);




    }

    /**
     * Request code for the whole permission set. arrPackage maps each request code to the string
     * resource shown when permissions are missing.
     */
    private static final int PERMISSION_ALL = 1;
    SparseIntArray arrPackage;

    /**
     * Chooses the permission set by API level. API 23 to 32 asks for camera, external storage
     * write and both location permissions. API 33 and above drops storage write and adds
     * notifications. Below 23 the array stays empty, so hasPermissions returns true and
     * permissoncheck becomes 1.
     */
    public void runtimepermission() {
        String[] permissions = {};

        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU) {
             permissions = new String[]{
                    android.Manifest.permission.CAMERA,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION};

        }
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[] {
                    android.Manifest.permission.CAMERA,
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION,

                    android.Manifest.permission.POST_NOTIFICATIONS
            };
        }
        if (hasPermissions(this, permissions)) {
            permissoncheck = 1;
        } else if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU) {
            // Some permission is still missing, so ask for the whole set
            requestAppPermissions(new String[]{
                            android.Manifest.permission.CAMERA,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.ACCESS_FINE_LOCATION,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION},
                    R.string.runtime_permissions_txt
                    , PERMISSION_ALL);

        } else if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            requestAppPermissions(new String[]{
                            android.Manifest.permission.CAMERA,
                            android.Manifest.permission.ACCESS_FINE_LOCATION,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION,
                            android.Manifest.permission.POST_NOTIFICATIONS},
                    R.string.runtime_permissions_txt
                    , PERMISSION_ALL);

        }


    }

    /**
     * Records the message resource under the request code, then sums the checkSelfPermission
     * results. PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when
     * every permission is granted. For example, four permissions with one denied sum to -1, which
     * triggers a request. If any permission wants a rationale, a GRANT snackbar asks before
     * requesting. Otherwise the system dialog opens directly.
     */
    private void requestAppPermissions(final String[] requestedPermissions,
                                       final int stringId, final int requestCode) {
        arrPackage.put(requestCode, stringId);
        int permissionCheck = PackageManager.PERMISSION_GRANTED;
        boolean shouldShowRequestPermissionRationale = false;
        for (String permission : requestedPermissions) {
            permissionCheck = permissionCheck
                    + ContextCompat.checkSelfPermission(this, permission);
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    permission)) {
                shouldShowRequestPermissionRationale = true;
            }
        }
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale) {
                Snackbar.make(findViewById(android.R.id.content), stringId,
                        Snackbar.LENGTH_INDEFINITE).setAction("GRANT",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityCompat.requestPermissions(DashboardActivity.this, requestedPermissions,
                                        requestCode);
                            }
                        }).show();
            } else {
                ActivityCompat.requestPermissions(this, requestedPermissions, requestCode);
            }
        } else {
            permissoncheck = 1;
        }
    }
    /**
     * Uses the same sum-of-results check as requestAppPermissions. An empty grantResults array, as
     * happens when the request is interrupted, counts as not granted.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        int permissionCheck = PackageManager.PERMISSION_GRANTED;
        for (int permission : grantResults) {
            permissionCheck = permissionCheck + permission;
        }
        if ((grantResults.length > 0)
                && permissionCheck == PackageManager.PERMISSION_GRANTED) {
            permissoncheck = 1;
        } else {
                if (permissoncheck == 0) {
                    // SparseIntArray.get returns 0 for a key that was never stored. An unknown
                    // request code therefore yields "Unknown error", and no snackbar is shown.
                    int stringId = arrPackage.get(requestCode);
                    final String resultString;
                    if (0 != stringId) {
                        resultString = getString(stringId);
                    } else {
                        resultString = "Unknown error";
                    }
                    if (!resultString.equals("Unknown error")) {
                        Snackbar.make(findViewById(android.R.id.content), resultString,
                                Snackbar.LENGTH_INDEFINITE).setAction("ENABLE",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The ENABLE action opens this app's system settings page,
                                        // where the user can grant permissions that were denied
                                        // permanently.
                                        Intent intent = new Intent();
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                                        intent.setData(Uri.parse("package:" + getPackageName()));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                        startActivity(intent);
                                    }
                                }).show();
                    }
                }

        }
    }
    /**
     * Returns false at the first permission that is not granted. It returns true below API 23,
     * when context or permissions is null, and for an empty array.
     */
    public boolean hasPermissions(Context context, String[] permissions) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    private void updateAccountDetails() {
        APICall.updateAccount();
    }

    /**
     * Offers the fingerprint prompt once, while hasAskedForFingerPrint is not "true". It passes
     * the static Switch, so setupFingerprintSwitch must have run first. Missing hardware or
     * missing enrolled fingerprints only shows a toast and does not set the flag.
     */
    private void checkForFingerprintAuth() {

        try {
            if (!Master.readPref("hasAskedForFingerPrint").equalsIgnoreCase("true")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (getSystemService(Context.FINGERPRINT_SERVICE) != null) {
                        FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);

                        if (!fingerprintManager.isHardwareDetected()) {
                            Toast.makeText(activity, "Device doesn't support fingerprint authentication", Toast.LENGTH_SHORT).show();

                        } else if (!fingerprintManager.hasEnrolledFingerprints()) {
                            Toast.makeText(activity, "User hasn't enrolled any fingerprints to authenticate with ", Toast.LENGTH_SHORT).show();
                        } else {
                            askForFingerPrint(Switch);
                        }


                    }
                }

            }
        } catch (Exception f) {
            f.printStackTrace();
        }
    }

    /**
     * Finds the drawer views and tracks the drawer's open state for the back key. It wires the
     * menu button, fills the header name and assigns nav_ac_no.
     */
    private void setupNavDrawer() {

        drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        nav_draw = (NavigationView) findViewById(R.id.nav_draw);

        nav_draw.setItemIconTintList(null);
        drawer_layout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                drawerOpen = true;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                drawerOpen = false;
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        btn_drawer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer_layout.openDrawer(Gravity.LEFT);
            }
        });

        // This runs before setupFingerprintSwitch, so on a fresh layout the initial sync can set
        // the switch without triggering the fingerprint checks.
        updateNavDrawerItems();
        nav_draw.getHeaderView(0);
        final TextView nav_tv_name = (TextView) findViewById(R.id.nav_tv_name);
        nav_tv_name.setText(APICall.getCustomerName());

        nav_ac_no = (TextView) findViewById(R.id.nav_ac_no);

        setupFingerprintSwitch();

    }

    public void updateAccount() {
        APICall.testUpdateAccount();
    }

    /**
     * Static, so reply code can show a message without holding a screen reference. It does nothing
     * while no dashboard exists, and the Ok button only closes the alert.
     */
    public static void showUpdateAccountDialog(String message) {
        if (activity != null) {
            AlertDialog.Builder alert = new AlertDialog.Builder(activity);
            alert.setTitle("Alert");
            alert.setMessage(message);

            alert.setCancelable(true);
            alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            });

            alert.show();
        }
    }

    /**
     * Shows the rate prompt. "Later" only dismisses it, and "Rate now" opens the store before
     * dismissing.
     */
    private void showRateDialog() {
        final Dialog rateDialog = new Dialog(this, R.style.MyCustomTheme);
        LayoutInflater inflater = (LayoutInflater) getSystemService(DashboardActivity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_rate_playstore, null, false);
        rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rateDialog.setContentView(view);

        view.findViewById(R.id.btn_later).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                rateDialog.dismiss();
            }
        });

        view.findViewById(R.id.btn_rate_now).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                rateOnPlaystore();
                rateDialog.dismiss();
            }
        });

        Window window = rateDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(window.getAttributes());
            // Converts 350 dp to pixels with rounding. At density 2.0 the value is 350 * 2.0 + 0.5
            // = 700.5, which truncates to 700 pixels.
            params.width = (int) (350 * activity.getResources().getDisplayMetrics().density + 0.5f);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;

            window.setAttributes(params);
        }

        if (!rateDialog.isShowing()) {
            rateDialog.show();
        }
    }

    /**
     * reload becomes true so a later onCreate fetches accounts again. Unchecking the balance
     * switch fires its listener only when it was checked, and that call restores the masked text.
     */
    @Override
    protected void onPause() {
        super.onPause();
        reload = true;
        balanceShow.setChecked(false);
    }

    @Override
    protected void onDestroy() {
        // The timer is shared across instances, so only the instance that last set activity may
        // cancel it. An older dashboard being destroyed then cannot stop a newer one's carousel.
        if (activity == this && timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    /**
     * Tries the market intent first and falls back to the web store page. If both fail, it shows
     * the generic error toast.
     */
    public void rateOnPlaystore() {
        try {
            Intent rateIntent = getMarketIntent();
            try {
                startActivity(rateIntent);
            } catch (Exception e) {
                startActivity(
                        new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id="
                                        + getPackageName()))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } catch (Exception e) {
            Master.showErrorToast();
        }
    }

    /**
     * Builds a market intent with NEW_DOCUMENT, MULTIPLE_TASK and NEW_TASK, so the store opens in
     * its own task. NO_HISTORY keeps the store page out of the back stack after the user leaves
     * it.
     */
    public Intent getMarketIntent() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent rateAppInMarket = new Intent(Intent.ACTION_VIEW, uri);

        rateAppInMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        rateAppInMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return rateAppInMarket;
    }

    /**
     * With the drawer open, back only closes it. Otherwise back never leaves directly, and a
     * logout confirmation appears instead.
     */
    @Override
    public void onBackPressed() {
        if (drawerOpen) {
            drawer_layout.closeDrawers();
        } else {
            showLogoutDialogCustom();
        }
    }

    private void showLogoutDialogCustom() {
        if (activity != null) {
            final Dialog rateDialog = new Dialog(this, R.style.MyCustomTheme);
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.dialog_for_logout, null, false);
            rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            rateDialog.setContentView(view);
            Window window = rateDialog.getWindow();
            // Uses the same 350 dp conversion as the rate dialog, so at density 3.0 the width is
            // 1050 pixels.
            window.setLayout((int) (350 * getResources().getDisplayMetrics().density + 0.5f), ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);

            view.findViewById(R.id.btn_yes).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The logged-in state is cleared before LoginActivity starts with CLEAR_TASK,
                    // which removes every screen in the task before the dashboard finishes itself.
                    Master.setLoggedIn(false);
                    startActivity(new Intent(DashboardActivity.this, LoginActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    rateDialog.dismiss();
                    finish();
                }
            });

            view.findViewById(R.id.btn_no).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    rateDialog.dismiss();
                }
            });

            if (!rateDialog.isShowing()) {
                rateDialog.show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // One handler serves every tile and drawer item registered in onCreate, and the view id
        // chooses the target. Most drawer entries close the drawer before they start their screen.
        int id = v.getId();
        if (id == R.id.my_trans) {
            Master.startAct(activity, MiniStmtActivity.class);
        } else if (id == R.id.my_payee) {//My Payee
            Master.startAct(activity, MyPayeeActivity.class);

        } else if (id == R.id.calculator) { //drawer items
            drawer_layout.closeDrawers();
            Master.startAct(activity, CalculatorActivity.class);
        } else if (id == R.id.change_password) {
            drawer_layout.closeDrawers();
            Master.startAct(activity, ChangePasswordActivity.class);
        } else if (id == R.id.change_tpin) {
            drawer_layout.closeDrawers();
            Master.startAct(activity, ChangeMpinActivity.class);
        } else if (id == R.id.forgot_tpin) {
            drawer_layout.closeDrawers();
            startActivity(new Intent(activity,RequestAdditionalInputAct.class)
                    .putExtra("startedBy","tpin"));
        } else if (id == R.id.my_qr) {
            drawer_layout.closeDrawers();
            Master.startAct(activity, MyQRCodeActivity.class);
        } else if (id == R.id.about_us) {
            Master.startAct(activity, AboutUsActivity.class);
        } else if (id == R.id.rate_us) {
            drawer_layout.closeDrawers();
            showRateDialog();
        } else if (id == R.id.logout_navigation) {
            drawer_layout.closeDrawers();
            showLogoutDialogCustom();
        } else if (id == R.id.fund_transfer) {
            Master.startAct(activity, FundTransferActivity.class);
        } else if (id == R.id.bhutan_qr_code) {
            Master.startAct(activity, BhutanQRCode_ScanActivity.class);
        } else if (id == R.id.mobile_recharge) {
            startActivity(new Intent(activity, Recharge_MainActivity.class));
        } else if (id == R.id.open_account) {
            showAlertdialogwithoutok("Coming soon..");
        } else if (id == R.id.accounts) {
            Master.startAct(activity, AccountsListAct.class);
        } else if (id == R.id.own_link) {
            // hasMultipleAccounts is false until the registered-accounts reply arrives, so a tap
            // before then shows the single-account message.
            if(hasMultipleAccounts)
                Master.startAct(activity, OwnLinkHomeAct.class);
            else
                showAlertdialogwithoutok("You have only one own account. You cannot make funds transfer to same account.");
        } else if (id == R.id.accountStatement) {
            Master.startAct(activity, AccountStatement_MainActivity.class);
        } else if (id == R.id.card_control) {
            Master.startAct(activity, CardControlHomeAct.class);
        } else if (id == R.id.cardless_atm) {
            Master.startAct(activity, CardLessATMAct.class);
        } else if (id == R.id.other_services) {
            Master.startAct(activity, OtherServicesActivity.class);
        }
        // This check is separate from the chain above. No earlier id matches additional_features,
        // so only this branch runs for that tile.
        if (id == R.id.additional_features) {
            Master.startAct(activity, BillPaymentHomeActivity.class);
        }
    }

}
