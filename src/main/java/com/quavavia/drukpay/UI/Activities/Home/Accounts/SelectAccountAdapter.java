/*
 * Shows the user's accounts in a RecyclerView list and lets them make one account primary, fetch
 * an account's balance, or ask for an account's removal, each through a dialog. The primary row is
 * found on each bind by comparing account numbers with the stored preference. Choosing a new
 * primary saves it, swaps that account to index 0 and rebinds the list. A balance lookup records
 * the tapped row in activePos, and the static handleResponse later writes the returned balance
 * into that row. The list, the selected and pending positions and the adapter reference are
 * static, so every instance shares them and the most recently built adapter receives responses.
 */
package com.quavavia.drukpay.UI.Activities.Home.Accounts;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavavia.drukpay.Network.APICall;
import com.quavavia.drukpay.Network.Utility;
import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class SelectAccountAdapter extends RecyclerView.Adapter<SelectAccountAdapter.ViewHolder> {

    /**
     * Overwritten by every ViewHolder created, so it holds the view from the most recent one.
     */
    static View pipe_removeAccount;
    /**
     * Static, so constructing a new adapter replaces the list seen by every instance and by
     * handleResponse.
     */
    private static List<AccountObject> mData;
    /**
     * Account number of the primary account, compared case-insensitively with each row's number
     * during binding.
     */
    String primaryAcNo = "";
    boolean checked = false;
    RecyclerView recycler;
    private LayoutInflater mInflater;
    /**
     * Index of the primary row, or -1 when no row has matched yet; set during binding and by the
     * primary confirmation.
     */
    static int selectedItemPosition = -1;
    /**
     * Row waiting for a balance response, or -1 when none; a second tap before the response
     * arrives replaces the first.
     */
    static int activePos = -1;
    /**
     * Most recently constructed adapter, which handleResponse updates; null until one is built.
     */
    static SelectAccountAdapter selectAccountAdapter;
    Activity activity;
    /**
     * Last non-empty balance string met while binding rows.
     */
    public static String accountBalance;


    // data is passed into the constructor
    public SelectAccountAdapter(Activity context, ArrayList<AccountObject> data, RecyclerView recycler) {
        this.mInflater = LayoutInflater.from(context);
        mData = data;
        this.activity = context;
        this.recycler = recycler;
        // Reset so the primary row is found again by matching account numbers as rows bind.
        selectedItemPosition = -1;
        selectAccountAdapter = this;
        primaryAcNo = Master.readPref("accountNumberPrimary");

        // With no stored primary, the account number from APICall is used instead.
        if (primaryAcNo.equalsIgnoreCase("")){
            primaryAcNo = APICall.getAccountNumber();
        }
    }

    /**
     * Acts only when an adapter exists, the response code is "00" and a row is pending. For
     * example, AvailableBalance "1234.5" stores "Nu.1234.5", which onBindViewHolder then formats.
     * A missing key throws JSONException, which is printed and ignored, leaving activePos
     * unchanged.
     */
    public static void handleResponse(JSONObject jsonObject){
        if (selectAccountAdapter!=null){
            try {
                String responseCode = jsonObject.getString("ResponseCode");
                if (responseCode.equalsIgnoreCase("00")){
                    if(activePos!=-1){
                        mData.get(activePos).setCurrentBalance("Nu."+jsonObject.getString("AvailableBalance"));
                        selectAccountAdapter.notifyItemChanged(activePos);
                        // Cleared so a later response with no new tap changes nothing.
                        activePos = -1;
                    }}
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public static int getSelectedItemPosition(){
        return selectedItemPosition;
    }

    // inflates the row layout from xml when needed
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_account, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AccountObject accountObject = mData.get(position);

        holder.tv_ac_no.setText(accountObject.getAccountNo());
        holder.tv_ac_type.setText(accountObject.getAccountType());
        holder.tv_username.setText(accountObject.getMobileNumber());
        holder.tv_ccy.setText(accountObject.getCurrencyCode());
        holder.tv_status.setText(accountObject.getAccountStatus());

        // The row area and the radio button run the same check. Taps during a layout pass are
        // ignored, and tapping the row that is already primary opens no dialog. The position used
        // is the one captured at bind time.
        holder.view_rb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recycler.isComputingLayout())
                    return;
                else if (position != selectedItemPosition) {
                    showConfirmationDialog(accountObject, position);
                }
            }
        });

        holder.radio_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recycler.isComputingLayout())
                    return;
                else if (position != selectedItemPosition) {
                    showConfirmationDialog(accountObject, position);
                }
            }
        });

        // An empty balance means none has been fetched yet. The row shows the placeholder text
        // kept from the layout, and a tap starts an enquiry for this account.
        if (accountObject.getCurrentBalance().equalsIgnoreCase("")) {
            holder.tv_view_balance.setText(holder.defaultBalanceText);
            holder.tv_view_balance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activePos = position;
                    APICall.testBalanceEnquiry(activity,accountObject.getAccountNo());
                }
            });
        } else {
            // Removes any enquiry listener left on a recycled holder whose earlier row had no
            // balance.
            holder.tv_view_balance.setOnClickListener(null);
            accountBalance = accountObject.getCurrentBalance();

            // Only balances carrying the "Nu." prefix are parsed and reformatted, and the prefix
            // is stripped before parseDouble.
            if (accountBalance.contains("Nu.")){
                double value = Double.parseDouble(accountBalance.replace(("Nu."),""));
                // For example, "Nu.1234.5" shows as "Nu.1,234.50". A value under one, such as 0.5,
                // shows as "Nu.0.50".
                DecimalFormat formatter = new DecimalFormat("#,##0.00");
                String bal = formatter.format(value);
                holder.tv_view_balance.setText("Nu." + bal);
            }
        }

        // A tap from the primary position is refused first. Otherwise a confirm-delete dialog
        // opens when more than one account exists, and the minimum-account notice opens when there
        // is only one.
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(selectedItemPosition ==position){
                    showConfirmationDialogDelete2(accountObject, position);
                }else if(mData.size()>1){
                    showConfirmationDialogDelete(accountObject, position);
                }else{
                    showConfirmationDialogDelete1(accountObject, position);
                }
            }
        });

        // Binding sets the primary position, so the checked row follows primaryAcNo on every
        // rebind.
        if (accountObject.getAccountNo().equalsIgnoreCase(primaryAcNo)){
            selectedItemPosition = position;
        }

        // INVISIBLE hides the primary row's delete icon but keeps its space; other rows show the
        // icon, which also resets recycled holders.
        if (position == selectedItemPosition) {
            holder.iv_delete.setVisibility(View.INVISIBLE);
            if (!checked){
                checked = true;
            }
            holder.radio_btn.setChecked(true);
        } else {
            holder.radio_btn.setChecked(false);
            holder.iv_delete.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks the user to confirm the account as primary, showing its number, type, mobile number and
     * currency.
     */
    private void showConfirmationDialog(AccountObject accountObject, int position) {
        final Dialog dialog = new Dialog(activity, R.style.MyCustomTheme);
        dialog.setContentView(R.layout.dialog_primary_account);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tv_ac_no1 = (TextView) dialog.findViewById(R.id.tv_ac_no);
        TextView tv_ac_type1 = (TextView) dialog.findViewById(R.id.tv_ac_type);
        TextView tv_username1 = (TextView) dialog.findViewById(R.id.tv_username);
        TextView tv_ccy1 = (TextView) dialog.findViewById(R.id.tv_ccy);

        tv_ac_no1.setText(accountObject.getAccountNo());
        tv_ac_type1.setText(accountObject.getAccountType());
        tv_username1.setText(accountObject.getMobileNumber());
        tv_ccy1.setText(accountObject.getCurrencyCode());

        TextView yes = (TextView) dialog.findViewById(R.id.yes);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checked = false;
                Utility.saveUserDetailsPrimary(accountObject);
                // Index 0 is where swapeItem moves the chosen account. primaryAcNo is refreshed
                // before the delayed rebind so binding marks that row again.
                selectedItemPosition = 0;
                Master.writePref("accountNumberPrimary",accountObject.getAccountNo());
                primaryAcNo = Master.readPref("accountNumberPrimary");
                swapeItem(position, 0);
                // The full rebind and the dismissal are posted 500 ms later on the current
                // thread's Looper, after the move notification.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SelectAccountAdapter.this.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                }, 500);
            }
        });

        TextView no = (TextView) dialog.findViewById(R.id.no);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebinding resets the radio button, which a click checks by itself even when the
                // user declines.
                notifyDataSetChanged();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Exchanges the two entries rather than shifting the others: with [A, B, C], swapeItem(2, 0)
     * gives [C, B, A].
     */
    public void swapeItem(int position, int position_to) {
        Collections.swap(mData, position, position_to);
        notifyItemMoved(position, position_to);
    }

    /**
     * Confirming sends a delete request for this account number through APICall and closes the
     * dialog; declining only closes it.
     */
    private void showConfirmationDialogDelete(AccountObject accountObject, int position) {
        final Dialog dialog = new Dialog(activity, R.style.MyCustomTheme);
        dialog.setContentView(R.layout.dialog_delete_account);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tv_ac_no1 = (TextView) dialog.findViewById(R.id.tv_ac_no);
        TextView tv_ac_type1 = (TextView) dialog.findViewById(R.id.tv_ac_type);
        TextView tv_ccy1 = (TextView) dialog.findViewById(R.id.tv_ccy);
        TextView tv_username1 = (TextView) dialog.findViewById(R.id.tv_username);

        tv_ac_no1.setText(accountObject.getAccountNo());
        tv_ac_type1.setText(accountObject.getAccountType());
        tv_ccy1.setText(accountObject.getCurrencyCode());
        tv_username1.setText(accountObject.getMobileNumber());

        TextView yes = (TextView) dialog.findViewById(R.id.yes);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                APICall.testDeleteAccount(activity, accountObject.getAccountNo());
                dialog.dismiss();
            }
        });

        TextView no = (TextView) dialog.findViewById(R.id.no);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Non-cancelable notice shown when the only account's delete is tapped; Okay just closes it.
     */
    private void showConfirmationDialogDelete1(AccountObject accountObject, int position) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, R.style.MyCustomTheme);
        alertDialogBuilder.setTitle("Minimum 1 account needed");
        alertDialogBuilder.setMessage("At least one account is needed in order to select the primary account");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        alertDialogBuilder.show();
    }

    /**
     * Non-cancelable notice shown when the delete tap comes from the primary position; Okay just
     * closes it.
     */
    private void showConfirmationDialogDelete2(AccountObject accountObject, int position) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, R.style.MyCustomTheme);
        alertDialogBuilder.setTitle("Primary account");
        alertDialogBuilder.setMessage("This is the primary account, kindly set another account as primary before removing this account");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        alertDialogBuilder.show();
    }

    // total number of rows
    @Override
    public int getItemCount() {
        // Counts the shared static list.
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_view_balance, tv_ac_no, tv_ac_type, tv_username, tv_ccy, tv_status;
        LinearLayout view_rb;
        RadioButton radio_btn;
        View view_delete, iv_delete;
        CharSequence defaultBalanceText;


        ViewHolder(View itemView) {
            super(itemView);

            view_delete = itemView.findViewById(R.id.view_delete);
            tv_username = itemView.findViewById(R.id.tv_username);
            tv_ac_no = itemView.findViewById(R.id.tv_ac_no);
            tv_ac_type = itemView.findViewById(R.id.tv_ac_type);
            view_rb = itemView.findViewById(R.id.view_rb);
            radio_btn = itemView.findViewById(R.id.radio_btn);
            iv_delete = itemView.findViewById(R.id.iv_delete);
            tv_ccy = itemView.findViewById(R.id.tv_ccy);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_view_balance = itemView.findViewById(R.id.tv_view_balance);
            // Keeps the layout's original balance text before any bind replaces it, so rows
            // without a balance can show it again.
            defaultBalanceText = tv_view_balance.getText();
            pipe_removeAccount = itemView.findViewById(R.id.pipe_removeAccount);
        }
    }
}
