/*
 * Lists prepaid broadband bills with their plan, talk time, description, validity, amount,
 * creation date and removed flag, and lets the user tick them for payment in strict order. Each
 * row's click handler uses the adapter's count of ticked bills to allow ticking only the next
 * unticked bill and unticking only the last ticked one. A click updates the model's clicked flag,
 * the shared checkedPrepaidBillArray and the static selectedItemPosition. These statics are shared
 * across adapter instances, and the constructor clears the selection list and resets the position
 * before taking the new data.
 */
package com.quavavia.drukpay.UI.Activities.Home.BillPayments.BTBillPay.Broadband;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Landing.Utils.Master;

import java.util.ArrayList;

// The adapter class which
// extends RecyclerView Adapter
public class AdapterBroadBandPrepaidBill_New extends RecyclerView.Adapter<AdapterBroadBandPrepaidBill_New.ViewHolder> {
    Context context;

    /**
     * Bills the user has ticked, in the order they were ticked; public and static so that other
     * classes can read which bills are to be paid.
     */
    public static ArrayList<BroadBandPrepaidBillModel> checkedPrepaidBillArray = new ArrayList<>();

    static ArrayList<BroadBandPrepaidBillModel> billdetailsArray_selected_item = new ArrayList<>();
    static BroadBandPrepaidBillModel checkedPrepaidBills;
    /**
     * After construction, both this field and billPrepaidArray_set refer to the list passed in;
     * getItemCount reads this one, while binding and clicks read billPrepaidArray_set.
     */
    static ArrayList<BroadBandPrepaidBillModel> billPrepaidArray_get;
    static ArrayList<BroadBandPrepaidBillModel> billPrepaidArray_set = new ArrayList<>();
    /**
     * Number of bills ticked in this adapter; because ticks must run unbroken from the top, it is
     * also the position of the next bill that may be ticked.
     */
    int count = 0;

    // Constructor for initialization
    public AdapterBroadBandPrepaidBill_New(Context context,
                                  ArrayList<BroadBandPrepaidBillModel> billPrepaidArray_get) {
        // Clears the selection and the position left by an earlier adapter; count needs no reset
        // because it belongs to each instance and starts at 0.
        checkedPrepaidBillArray.clear();
        selectedItemPosition = 0;
        billPrepaidArray_set.clear();
        this.context = context;
        AdapterBroadBandPrepaidBill_New.billPrepaidArray_get = billPrepaidArray_get;
        billPrepaidArray_set = billPrepaidArray_get;
    }

    // Returns the total count of items
    // in the list
    @Override
    public int getItemCount() {
        return billPrepaidArray_get.size();
    }

    // Inflating recycler item view
    // and returning the view holder
    @NonNull
    @Override
    public ViewHolder
    onCreateViewHolder(@NonNull final ViewGroup parent,
                       final int viewType) {

        return new ViewHolder(
                LayoutInflater.from(context).inflate(R.layout.row_bt_billpay_prepaid_plan, parent, false));
    }

    // Assigning the values to list items
    @Override
    public void
    onBindViewHolder(final ViewHolder holder,
                     final int position) {
        try {
            BroadBandPrepaidBillModel broadBandPrepaidBillModel = billPrepaidArray_set.get(position);
            holder.plan_name.setText(broadBandPrepaidBillModel.getPLANNAME());
            holder.talk_time.setText(broadBandPrepaidBillModel.getTALKTIME());
            holder.desc.setText(broadBandPrepaidBillModel.getDESCRIPTION());
            holder.validity.setText(broadBandPrepaidBillModel.getVALIDITY());
            holder.amount.setText(broadBandPrepaidBillModel.getAMOUNT());
            holder.created_on.setText(broadBandPrepaidBillModel.getCREATEDON());
            holder.isremoved.setText(broadBandPrepaidBillModel.getISREMOVED());


            // The checkbox follows the model's clicked flag, so a recycled row shows the state of
            // the bill now bound to it.
            if (billPrepaidArray_set.get(position).isClicked()) holder.broad_pre_checkbox.setChecked(true);
            else holder.broad_pre_checkbox.setChecked(false);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // Creating a ViewHolder class; it also handles the item clicks
    public class ViewHolder
            extends RecyclerView.ViewHolder
                implements View.OnClickListener{
        View parent;
        TextView plan_name;
        TextView talk_time;
        TextView desc;
        TextView validity;
        TextView amount;
        TextView created_on;
        TextView isremoved;
        View ll_bill_date;
        View divider;
        CheckBox broad_pre_checkbox;
        View placeholder;
        LinearLayout bill_list_layout;
        private int position;
        boolean isChecked = false;

        ViewHolder(View itemView){
            super(itemView);


            parent = itemView.findViewById(R.id.parent);
            plan_name = itemView.findViewById(R.id.plan_name);
            talk_time = itemView.findViewById(R.id.talk_time);
            desc = itemView.findViewById(R.id.desc);
            validity = itemView.findViewById(R.id.validity);
            amount = itemView.findViewById(R.id.amount);
            created_on = itemView.findViewById(R.id.created_on);
            isremoved =  itemView.findViewById(R.id.isremoved);
            ll_bill_date = itemView.findViewById(R.id.ll_bill_date);
            divider = itemView.findViewById(R.id.divider);
            broad_pre_checkbox = itemView.findViewById(R.id.broad_pre_checkbox);
            placeholder = itemView.findViewById(R.id.placeholder);

            bill_list_layout = itemView.findViewById(R.id.bill_list_layout);
            // Clicks are taken on the row layout, and the handler below sets the checkbox state
            // itself.
            bill_list_layout.setOnClickListener(this::onClick);


        }

        // Bills must be checked in order and can only be unchecked from the last checked one
        @Override
        public void onClick(View view) {
            position = getAdapterPosition();

            // Unticking is allowed only for the last ticked bill. Example: with bills 0 to 2
            // ticked, count is 3, so a tap on bill 2 (2 + 1 = 3) unticks it and lowers count to 2,
            // while a tap on bill 1 shows Not Allowed.
            if (broad_pre_checkbox.isChecked()) {
                if (count == getAdapterPosition() + 1) {
                    count--;
                    broad_pre_checkbox.setChecked(false);
                    billPrepaidArray_set.get(getAdapterPosition()).setClicked(false);
                    // Bills are matched by the model object itself, not by plan name or position.
                    // Only the tapped bill is removed.
                    for (int i = checkedPrepaidBillArray.size() - 1; i >= 0; i--) {
                        // The scan runs from the end of the list, where the most recently appended
                        // bill sits.
                        if (billPrepaidArray_set.get(getAdapterPosition()) == checkedPrepaidBillArray.get(i)){
                            checkedPrepaidBillArray.remove(i);
                            break;
                        }
                    }
                }else {
                    Master.toastRed("Not Allowed");
                }

            }else {

                // Ticking is allowed only at position count, so every older bill must already be
                // ticked. Example: with count 1, a tap on bill 2 shows Select The Older Bills,
                // while a tap on bill 1 ticks it and count becomes 2.
                if (count != position) {
                    Master.toastRed("Select The Older Bills");
                    broad_pre_checkbox.setChecked(false);

                }else {
                    count++;
                    isChecked = true;
                    checkedPrepaidBills = billPrepaidArray_set.get(getAdapterPosition());
                    checkedPrepaidBills.setClicked(true);

                    // The flag was set just above and the box was unticked when the click began,
                    // so this reaches the else branch, which ticks the box and appends the bill to
                    // checkedPrepaidBillArray.
                    if (billPrepaidArray_set.get(getAdapterPosition()).isClicked()) {
                        if (broad_pre_checkbox.isChecked()) {
                            broad_pre_checkbox.setChecked(false);
                            checkedPrepaidBills.setClicked(false);
                            for (int i = 0; i < checkedPrepaidBillArray.size(); i++) {
                                if (billPrepaidArray_set.get(getAdapterPosition()).getPLANNAME()
                                        .equalsIgnoreCase(checkedPrepaidBillArray.get(i).getPLANNAME())){
                                    checkedPrepaidBillArray.remove(i);
                                }
                            }
                        } else {
                            broad_pre_checkbox.setChecked(true);
                            checkedPrepaidBills.setClicked(true);
                            checkedPrepaidBillArray.add(checkedPrepaidBills);

                        }
                    }
                    else broad_pre_checkbox.setChecked(false);
                }
            }
            // Publishes the tick count for getSelectedItemPosition after every click, including
            // refused clicks that leave count unchanged.
            selectedItemPosition = count;
        }
    }

    /**
     * Reset to 0 by the constructor and written by onClick. It is read through getSelectedItemPosition.
     */
    static int selectedItemPosition;
    public static int getSelectedItemPosition() {
        return selectedItemPosition;
    }
}
