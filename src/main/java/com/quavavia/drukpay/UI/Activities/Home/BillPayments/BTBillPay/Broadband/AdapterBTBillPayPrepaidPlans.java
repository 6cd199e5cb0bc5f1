/*
 * Shows a list of prepaid plans, each row with a name, an amount and a radio button, and lets the
 * user pick one. A tap on a row stores its position in a static field and redraws the whole list.
 * The redraw then checks only the matching row and copies that plan's name into the static
 * descData. Both statics outlive any one adapter, so other classes can read the choice, and each
 * new adapter resets the selection to none.
 */
package com.quavavia.drukpay.UI.Activities.Home.BillPayments.BTBillPay.Broadband;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavavia.drukpay.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterBTBillPayPrepaidPlans extends RecyclerView.Adapter<AdapterBTBillPayPrepaidPlans.ViewHolder> {
    int positionData;

    /**
     * Name of the selected plan, written only while the selected row is being bound, so it changes
     * during the redraw that follows a tap rather than in the tap itself.
     */
    public static String descData="";
    private List<PrepaidPlanObjectNew> mData;
    /**
     * A value of -1 means no plan is picked; being static, it is shared by every instance of this
     * adapter.
     */
    static int selectedItemPosition = -1;
    public static int getSelectedItemPosition() {
        return selectedItemPosition;
    }
    private LayoutInflater mInflater;

    // data is passed into the constructor
    public AdapterBTBillPayPrepaidPlans(Context context, ArrayList<PrepaidPlanObjectNew> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        // Resets the shared selection so that a choice made in an earlier list does not carry over
        // to this one.
        selectedItemPosition = -1;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_bt_billpay_prepaid_plan_new, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    // binds the data to the textview in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            PrepaidPlanObjectNew ppon = mData.get(position);
            holder.plan_name.setText(ppon.getPackageName());
            holder.amount.setText(ppon.getPackageAmount());

            // The position used here is the one captured at bind time; notifyDataSetChanged
            // rebinds every row, which both unchecks the old choice and checks the new one.
            holder.parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedItemPosition = position;
                    notifyDataSetChanged();
                }
            });
            // Taps on the placeholder view are forwarded to the row, so both areas select the plan
            // in the same way.
            holder.placeholder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.parent.performClick();
                }
            });

            // Example: after a tap on row 2, only the row bound at position 2 is checked, and
            // descData becomes that row's package name.
            if (selectedItemPosition == position){
                descData = ppon.PackageName;
                holder.broad_pre_checkbox.setChecked(true);
            }else{
                holder.broad_pre_checkbox.setChecked(false);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    public static class ViewHolder extends RecyclerView.ViewHolder {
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
        RadioButton broad_pre_checkbox;
        View placeholder;



        ViewHolder(View itemView) {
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

        }

    }

}
