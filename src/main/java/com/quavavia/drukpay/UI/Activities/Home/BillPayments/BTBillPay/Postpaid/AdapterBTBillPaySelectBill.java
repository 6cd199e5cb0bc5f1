/*
 * Shows postpaid bills in a RecyclerView with one checkbox per row, and makes the user pick bills
 * in list order and unpick them in reverse order. onBindViewHolder fills each row from the static
 * bill list and ticks the box from the bill's clicked flag. A tap on a row goes to
 * ViewHolder.onClick, which checks the order rule against the size of the static checkedBillArray,
 * then updates the bill's flag, the checkbox and that list together. All selection state is
 * static, so every instance of this adapter shares it, and each constructor empties
 * checkedBillArray. After each tap, selectedItemPosition holds the number of selected bills.
 */
package com.quavavia.drukpay.UI.Activities.Home.BillPayments.BTBillPay.Postpaid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Home.BillPayments.BILLDETAILS;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;

import java.util.ArrayList;
import java.util.List;

public class AdapterBTBillPaySelectBill extends RecyclerView.Adapter<AdapterBTBillPaySelectBill.ViewHolder> {

    /**
     * Static so that the static ViewHolder can reach it; building a new adapter with the second
     * constructor replaces the list for every holder.
     */
    static ArrayList<BILLDETAILS> billdetailsArray;
    /**
     * Scratch reference to the bill last handled in onClick, shared by all holders.
     */
    static BILLDETAILS checkedBills;
    private List<String> mData;
    boolean isChecked = false;
    private LayoutInflater mInflater;
    Context context;
    static int positions;
    /**
     * Stays -1 until the first row tap; after that it is the count of selected bills.
     */
    static int selectedItemPosition = -1;

    /**
     * Bills the user has selected, in the order they were picked, public so other classes can read
     * the result.
     */
    public static ArrayList<BILLDETAILS> checkedBillArray = new ArrayList<BILLDETAILS>();

    // data is passed into the constructor
    public AdapterBTBillPaySelectBill(Context context, ArrayList<String> data) {
        // Starting a new adapter drops any earlier selection, so stale bills never carry into a
        // new list.
        checkedBillArray.clear();
        this.context = context;
        this.mData = data;
    }

    public AdapterBTBillPaySelectBill(Context context, ArrayList<BILLDETAILS> billdetailsArray, String data) {
        checkedBillArray.clear();
        this.context = context;
        // Assigns the static field through this, so the list is shared rather than held per
        // instance.
        this.billdetailsArray=billdetailsArray;
    }


    public static int getSelectedItemPosition() {
        return selectedItemPosition;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.row_bt_billpay_postpaid_breakdown, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    // binds the data to the row when needed
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            // Any exception here is printed, and the row keeps whatever text and checkbox state
            // its recycled views already had.
            BILLDETAILS billdetails = billdetailsArray.get(position);
            holder.bill_no.setText(billdetails.getBILLNO());
            holder.bill_date.setText(billdetails.getBILLDATE());
            holder.due_date.setText(billdetails.getDUEDATE());
            holder.bill_amt.setText(billdetails.getBILLAMOUNT());
            holder.outstanding_amt.setText(billdetails.getBILLOUTSTANDING());

            // The flag on the bill, not the recycled checkbox, decides the tick, so scrolling
            // keeps each bill's own state.
            if (billdetailsArray.get(position).isClicked()) {
                holder.bill_list_checkbox.setChecked(true);
            } else {
                holder.bill_list_checkbox.setChecked(false);
            }
        }catch (Exception e){
            e.printStackTrace();
        }



    }

    // total number of rows
    @Override
    public int getItemCount() {
        // Counts the static list, which the second constructor sets.
        return billdetailsArray.size();
    }


    /**
     * Static nested class, so it works only through the adapter's static fields.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView bill_date, bill_no, due_date, bill_amt, outstanding_amt;
        LinearLayout bill_list_layout;
        View ll_bill_date, divider, placeholder, parent;
        private int position;
        private int count = 0;
        boolean isChecked = false;
        CheckBox bill_list_checkbox;

        ViewHolder(View itemView) {
            super(itemView);
            parent = itemView.findViewById(R.id.parent);
            ll_bill_date = itemView.findViewById(R.id.ll_bill_date);
            bill_date = (TextView) itemView.findViewById(R.id.bill_date);
            bill_no = (TextView) itemView.findViewById(R.id.bill_no);
            divider = itemView.findViewById(R.id.divider);
            due_date = (TextView) itemView.findViewById(R.id.due_date);
            bill_amt = (TextView) itemView.findViewById(R.id.bill_amt);
            outstanding_amt = (TextView) itemView.findViewById(R.id.outstanding_amt);
            bill_list_checkbox = (CheckBox) itemView.findViewById(R.id.bill_list_checkbox);

            placeholder = itemView.findViewById(R.id.placeholder);
            bill_list_layout = (LinearLayout) itemView.findViewById(R.id.bill_list_layout);
            // The whole row layout takes the tap, so the checkbox state is read and set by hand in
            // onClick.
            bill_list_layout.setOnClickListener(this::onClick);
        }

        @Override
        public void onClick(View v) {

            position = getAdapterPosition();
            // The count is taken again from the shared selection list on every tap, so it matches
            // what has really been picked.
            count = checkedBillArray.size();

            if (bill_list_checkbox.isChecked()) {
                // only the most recently selected bill may be unselected
                if (count == getAdapterPosition() + 1) {
                    count--;

                    bill_list_checkbox.setChecked(false);
                    checkedBills = billdetailsArray.get(getAdapterPosition());
                    checkedBills.setClicked(false);

                    // Matches the selection entry by bill number, ignoring case, rather than by
                    // object identity.
                    for (int i = 0; i < checkedBillArray.size(); i++) {
                        if (billdetailsArray.get(getAdapterPosition()).getBILLNO().equalsIgnoreCase(checkedBillArray.get(i).getBILLNO())) {
                            checkedBillArray.remove(i);
                        }

                    }

                } else {
                    Master.toastRed("Not Allowed");
                }
            } else {

                // bills must be selected in order, oldest first
                if (count != position) {
                    Master.toastRed("Select The Older Bills");
                    bill_list_checkbox.setChecked(false);

                } else {
                    count++;
                    isChecked = true;

                    // The flag is set on the shared BILLDETAILS object, so the next bind of this
                    // row shows it ticked.
                    checkedBills = billdetailsArray.get(getAdapterPosition());
                    checkedBills.setClicked(true);

                    // The flag was just set to true and the box was clear when the tap began, so
                    // this path ticks the box and adds the bill to the selection list.
                    if (billdetailsArray.get(getAdapterPosition()).isClicked()) {

                        if (bill_list_checkbox.isChecked()) {
                            bill_list_checkbox.setChecked(false);

                            checkedBills.setClicked(false);

                            for (int i = 0; i < checkedBillArray.size(); i++) {
                                if (billdetailsArray.get(getAdapterPosition()).getBILLNO().equalsIgnoreCase(checkedBillArray.get(i).getBILLNO())) {
                                    checkedBillArray.remove(i);
                                }

                            }
                        } else {

                            bill_list_checkbox.setChecked(true);
                            checkedBills.setClicked(true);
                            checkedBillArray.add(checkedBills);
                        }

                    } else {
                        bill_list_checkbox.setChecked(false);
                    }
                }
            }

            // The result is the selection size after the tap: up one after a pick, down one after
            // an unpick, unchanged after a refusal.
            selectedItemPosition = count;
        }


    }


}
