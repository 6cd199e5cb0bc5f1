/*
 * Shows postpaid bills in a RecyclerView with checkboxes, and makes the user pick them oldest
 * first and unpick them newest first. Unlike the other adapter in this package, the running count
 * and the bill list belong to each adapter instance. The inner ViewHolder reads and changes that
 * count on every row tap. The chosen bills still go into a static checkedBillArray that the
 * constructor empties. After each tap, the count is copied into the static selectedItemPosition,
 * which getSelectedItemPosition returns.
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

public class AdapterBTBillPaySelectBill_New extends RecyclerView.Adapter<AdapterBTBillPaySelectBill_New.ViewHolder> {

    /**
     * Shared by all instances; it holds the count of the adapter whose row was tapped last.
     */
    static int selectedItemPosition;

    BILLDETAILS checkedBills;
    /**
     * Static, so every adapter instance reads and writes the same selection list.
     */
    public static ArrayList<BILLDETAILS> checkedBillArray = new ArrayList<BILLDETAILS>();
    Context context;
    /**
     * Number of bills selected through this adapter; it starts at 0 for each new adapter, whatever
     * clicked flags the passed bills already carry.
     */
    int count = 0;
    /**
     * Both fields end up pointing at the same list passed to the constructor.
     */
    ArrayList<BILLDETAILS> billdetailsArray_get;
    ArrayList<BILLDETAILS> billdetailsArray_set = new ArrayList<>();
    ArrayList<BILLDETAILS> billdetailsArray_selected_item = new ArrayList<>();

    // data is passed into the constructor
    public AdapterBTBillPaySelectBill_New(Context context, ArrayList<BILLDETAILS> data) {
        // Clearing here removes any selection left from an earlier adapter before this one is
        // shown.
        checkedBillArray.clear();
        billdetailsArray_set.clear();
        this.context = context;
        this.billdetailsArray_get = data;
        // Replaces the freshly cleared list with the caller's own list, so the flags set on taps
        // change the caller's BILLDETAILS objects.
        billdetailsArray_set=data;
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
            // Binds from the same list that getItemCount sizes, so positions line up; any
            // exception is printed and the row keeps its old contents.
            BILLDETAILS billdetails = billdetailsArray_set.get(position);
            holder.bill_no.setText(billdetails.getBILLNO());
            holder.bill_date.setText(billdetails.getBILLDATE());
            holder.due_date.setText(billdetails.getDUEDATE());
            holder.bill_amt.setText(billdetails.getBILLAMOUNT());
            holder.outstanding_amt.setText(billdetails.getBILLOUTSTANDING());

            // The bill's clicked flag, not the recycled checkbox, sets the tick.
            if (billdetailsArray_set.get(position).isClicked()) {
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
        // Row count comes from the caller's list, which is the same object used for binding.
        return billdetailsArray_get.size();
    }


    /**
     * Inner class, not static, so each holder reads and writes the count of the adapter that
     * created it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView bill_date, bill_no, due_date, bill_amt, outstanding_amt;
        LinearLayout bill_list_layout;
        View ll_bill_date, divider, placeholder, parent;
        private int position;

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
            bill_list_layout.setOnClickListener(this::onClick);
        }

        @Override
        public void onClick(View v) {

            position = getAdapterPosition();

            if (bill_list_checkbox.isChecked()) {
                // only the most recently selected bill may be unselected
                if (count == getAdapterPosition() + 1) {
                    count--;

                    bill_list_checkbox.setChecked(false);
                    checkedBills = billdetailsArray_set.get(getAdapterPosition());
                    checkedBills.setClicked(false);

                    // Removes the matching entry from the shared selection list by comparing bill
                    // numbers, ignoring case.
                    for (int i = 0; i < checkedBillArray.size(); i++) {
                        if (billdetailsArray_set.get(getAdapterPosition()).getBILLNO().equalsIgnoreCase(checkedBillArray.get(i).getBILLNO())) {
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
                    // Count goes up before the list changes, so it already equals the new
                    // selection size.
                    count++;
                    isChecked = true;

                    checkedBills = billdetailsArray_set.get(getAdapterPosition());
                    checkedBills.setClicked(true);

                    // The flag was just set and the box was clear when the tap began, so this path
                    // ticks the box and appends the bill.
                    if (billdetailsArray_set.get(getAdapterPosition()).isClicked()) {

                        if (bill_list_checkbox.isChecked()) {
                            bill_list_checkbox.setChecked(false);

                            checkedBills.setClicked(false);

                            for (int i = 0; i < checkedBillArray.size(); i++) {
                                if (billdetailsArray_set.get(getAdapterPosition()).getBILLNO().equalsIgnoreCase(checkedBillArray.get(i).getBILLNO())) {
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

            // Publishes this adapter's count statically; a refused tap leaves it unchanged.
            selectedItemPosition = count;
        }


    }


}
