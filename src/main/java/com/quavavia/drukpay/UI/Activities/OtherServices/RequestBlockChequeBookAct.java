/*
 * Lets the user block either a single cheque or a range of cheques from a book on the account
 * number passed in the intent. The radio buttons switch between the two input panels, and submit
 * validates the visible panel and sends a start number, end number and reason through APICall. The
 * browse link asks for the account's cheque books. Its reply reaches the static handleResponse,
 * which fills a static list for setupRecyclerView2 to show, and confirming a row copies its first
 * cheque number into the start field. The static fields tie the network callbacks to the current
 * screen, so onCreate must set them before any reply is handled.
 */
package com.quavavia.drukpay.UI.Activities.OtherServices;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.quavavia.drukpay.Network.APICall;
import com.quavavia.drukpay.Network.NetworkActual;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.BaseActivity;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;
import com.quavavia.drukpay.UI.Activities.OtherServices.adapter.ChequeBookblockListAdapter;
import com.quavavia.drukpay.UI.Activities.OtherServices.entity.ChequeBookblockListEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestBlockChequeBookAct extends BaseActivity {

    RadioGroup radioGroup;
    RadioButton rbSingleCheque, rbChequeBook;
    /**
     * etChequeNumberEnd is kept equal to etChequeNumber by the text watcher, so a single cheque is
     * sent as a range that starts and ends on the same number.
     */
    EditText etChequeNumber, etReasonSingleCheque, etStartChequeNumber, etEndChequeNumber, etReason, etChequeNumberEnd;
    LinearLayout llSingleCheque, llChequeBook;
    TextView tvBrowseCheque;
    Button submit;
    /**
     * The static views below are assigned in onCreate and used by the static callbacks, which have
     * no instance of their own to reach them through.
     */
    static Button confirm;

    /**
     * Set from the intent extra, or "" when the extra is absent, and sent with every request from
     * this screen.
     */
    String accountNumber = "";

    static Activity activity;

    static LinearLayout layout_details;
    static RecyclerView recycler;
    static TextView title;
    /**
     * Cleared and refilled on each block-list reply; the confirm button reads the chosen book from
     * here by adapter position.
     */
    static ArrayList<ChequeBookblockListEntity> chequeBookblockListEntityArrayList = new ArrayList<>();

    /**
     * Reacts to the block-list method and shows the bank's answer to a block request. Replies for
     * any other method name are ignored, as is any reply that arrives before onCreate has set
     * activity or after onDestroy has cleared it.
     */
    public static void handleResponse(JSONObject jsonObject, String str) {
        if (activity != null && str.equalsIgnoreCase(NetworkActual.METHOD_CHEQUE_BOOK_BLOCK_REQUEST)) {
            Master.Alertdialogwithtext(activity, jsonObject.optString("ResponseDesc"));
        }
        if (activity != null && str.equalsIgnoreCase(NetworkActual.METHOD_CHEQUE_BOOK_BLOCK_LIST_REQUEST)) {
            try {
                // If the array key is missing, this throws before the clear, so the old list stays
                // and the picker is not shown; if a row lacks a field, the list is left partly
                // filled and the picker is still not shown.
                JSONArray jArray = jsonObject.getJSONArray("ChequeBookblockList");
                chequeBookblockListEntityArrayList.clear();
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject object = jArray.getJSONObject(i);
                    // Each row keeps the book's first cheque number, its leaf count and its issue
                    // date, in that constructor order.
                    ChequeBookblockListEntity chequeBookblockListEntity = new ChequeBookblockListEntity(object.getString("FIRST_CHECK_NO"), object.getString("CHECK_LEAVES"), object.getString("ISSUE_DATE"));
                    chequeBookblockListEntityArrayList.add(chequeBookblockListEntity);
                }

                setupRecyclerView2(chequeBookblockListEntityArrayList);

            } catch (Exception e) {

            }
        }
    }


    /**
     * Swaps the details panel for the list and the confirm button, and back once a book is
     * confirmed. The confirm listener reads from the static list by position, so the caller must
     * pass that same list to the adapter.
     */
    private static void setupRecyclerView2(ArrayList<ChequeBookblockListEntity> viewregisteredServiceEntityArrayList) {

        // While the list is shown, the block form is hidden, so the user picks a book before
        // returning to the form.
        title.setText("Select Plan");
        layout_details.setVisibility(View.GONE);
        recycler.setVisibility(View.VISIBLE);
        confirm.setVisibility(View.VISIBLE);

        recycler.setAdapter(new ChequeBookblockListAdapter(activity, viewregisteredServiceEntityArrayList));

        // The listener is set again on each list reply, replacing the earlier one, so a single
        // handler stays attached.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter holds the selection statically; -1 means no row has been chosen yet.
                int pos = ChequeBookblockListAdapter.getSelectedItemPosition();
                if (pos == -1){
                    Master.toastRed("Please select a plan from above list");
                }else {


                    ChequeBookblockListEntity selectedMode = chequeBookblockListEntityArrayList.get(pos);

                    Toast.makeText(activity,""+selectedMode.getIssueDate(),0).show();

                    // The chosen book's first cheque starts the range, and the form comes back.
                    ((RequestBlockChequeBookAct) activity).etStartChequeNumber.setText(selectedMode.getStartCheque());
                    title.setText("Block Cheque");
                    layout_details.setVisibility(View.VISIBLE);
                    recycler.setVisibility(View.GONE);
                    confirm.setVisibility(View.GONE);

                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_block_cheque_book);

        // Lets the static callbacks and listeners reach this instance and its views.
        activity = this;

        String extraAccountNumber = getIntent().getStringExtra("accountNumber");
        accountNumber = extraAccountNumber != null ? extraAccountNumber : "";

        radioGroup = findViewById(R.id.radioGroup);
        rbSingleCheque = findViewById(R.id.rb_single_cheque);
        rbChequeBook = findViewById(R.id.rb_cheque_book);
        etChequeNumber = findViewById(R.id.et_cheque_number);
        etReasonSingleCheque = findViewById(R.id.et_single_cheque_reason);
        etStartChequeNumber = findViewById(R.id.et_start_number);
        etEndChequeNumber = findViewById(R.id.et_end_number);
        etReason = findViewById(R.id.et_reason);
        llSingleCheque = findViewById(R.id.ll_single_cheque);
        llChequeBook = findViewById(R.id.ll_Cheque_book);
        layout_details = findViewById(R.id.layout_details);
        tvBrowseCheque = findViewById(R.id.tv_browse_cheque);
        submit = findViewById(R.id.submit);
        confirm = findViewById(R.id.confirm);
        etChequeNumberEnd = findViewById(R.id.et_cheque_number_end);

        title = findViewById(R.id.title);
        recycler = findViewById(R.id.recycler);

        eventHandler();
    }

    @Override
    protected void onDestroy() {
        // Clears the reference only if it still points here, so a newer instance that has already
        // registered itself keeps its place.
        if (activity == this) activity = null;
        super.onDestroy();
    }

    private void eventHandler() {


        // Mirrors every edit into the end field; typing 123456 leaves both fields holding 123456.
        etChequeNumber.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // The watcher is attached only to etChequeNumber, so writing the end field does
                // not trigger it again.
                etChequeNumberEnd.setText("" + etChequeNumber.getText());
            }

            public void afterTextChanged(Editable s) {
            }
        });

        // Switching to book mode clears the single-cheque number pair and etReason; switching back
        // clears the range fields and etReasonSingleCheque. Panel visibility is handled separately
        // by the button click listeners.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the RadioButton selected

                if (rbChequeBook.isChecked()) {
                    etChequeNumber.setText("");
                    etChequeNumberEnd.setText("");
                    etReason.setText("");
                } else {
                    etStartChequeNumber.setText("");
                    etEndChequeNumber.setText("");
                    etReasonSingleCheque.setText("");
                }
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checked button decides which form is sent; if neither is checked, the tap
                // does nothing.
                if (rbSingleCheque.isChecked()) {
                    singleChequeProcess();
                } else if (rbChequeBook.isChecked()) {
                    chequeProcess();
                }

            }
        });

        tvBrowseCheque.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The books are shown only once handleResponse receives the reply for the
                // block-list method.
                APICall.testChequeBookBlockListInfo(activity,accountNumber);

            }
        });

        rbSingleCheque.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llSingleCheque.setVisibility(View.VISIBLE);
                llChequeBook.setVisibility(View.GONE);
            }
        });

        rbChequeBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                llSingleCheque.setVisibility(View.GONE);
                llChequeBook.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Sends the range typed in, or the start number filled in from the picker, with the reason,
     * after the empty-field checks pass.
     */
    private void chequeProcess() {

        if (ChequeValidate()) {

            String strartChquNo = etStartChequeNumber.getText().toString();
            String endChequeNo = etEndChequeNumber.getText().toString();
            String reason = etReason.getText().toString();
            APICall.testStopSingleChequeInfo(activity,accountNumber,strartChquNo,endChequeNo,reason);
        }

    }

    /**
     * Checks stop at the first empty field, and only the reason field takes focus. The numbers are
     * not checked for digits or for order, so a start of 200 and an end of 100 pass.
     */
    private boolean ChequeValidate() {

        if (etStartChequeNumber.getText().toString().equalsIgnoreCase("")) {
            Master.toastRed("Start Cheque Number cannot be empty");
            return false;
        } else if (etEndChequeNumber.getText().toString().equalsIgnoreCase("")) {
            Master.toastRed("End Cheque Number cannot be empty");
            return false;
        } else if (etReason.getText().toString().equalsIgnoreCase("")) {
            etReason.requestFocus();
            Master.toastRed("Reason cannot be empty");
            return false;
        } else {
            return true;
        }

    }

    /**
     * The end number comes from the mirrored field, so the request carries the same cheque number
     * twice.
     */
    private void singleChequeProcess() {

        if (singleChequeValidation()) {
            String chequeNumber = etChequeNumber.getText().toString();
            String chequeNumberEnd = etChequeNumberEnd.getText().toString();
            String reasonn = etReasonSingleCheque.getText().toString();
            APICall.testStopSingleChequeInfo(activity,accountNumber,chequeNumber,chequeNumberEnd,reasonn);
        }

    }

    /**
     * The number must be non-empty and at least six characters long: "12345" fails and "123456"
     * passes. The characters themselves are not checked.
     */
    private boolean singleChequeValidation() {

        if (etChequeNumber.getText().toString().equalsIgnoreCase("")) {
            etChequeNumber.requestFocus();
            Master.toastRed("Cheque Number cannot be empty");
            return false;
        } else if (!(etChequeNumber.getText().toString().length() >= 6)) {
            etChequeNumber.requestFocus();
            Master.toastRed("Please enter valid cheque number");
            return false;
        } else if (etReasonSingleCheque.getText().toString().equalsIgnoreCase("")) {
            etReasonSingleCheque.requestFocus();
            Master.toastRed("Reason cannot be empty");
            return false;
        } else {
            return true;
        }

    }

}
