/*
 * Recycler adapter that shows saved payees, one row per ObjectBeneficiary, with account number,
 * nickname, bank name and a label chosen by account type. Each row's delete button opens a
 * confirmation dialog that asks APICall to delete that payee. In chooser mode, tapping a row
 * passes the payee to MyPayeeActivity.chosen, which returns it to the caller. Clicks on a whole
 * row also reach an optional ItemClickListener with the row's position.
 */
package com.quavavia.drukpay.UI.Activities.Home.MyPayee;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavavia.drukpay.Network.APICall;
import com.quavavia.drukpay.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterBenficiary extends RecyclerView.Adapter<AdapterBenficiary.ViewHolder> {

    private List<ObjectBeneficiary> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    /**
     * When true, rows pick a payee instead of only listing it.
     */
    boolean chooser;
    Activity context;
// data is passed into the constructor

    AdapterBenficiary(Activity context, ArrayList<ObjectBeneficiary> data, boolean chooser) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.chooser = chooser;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_beneficiary_new, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ObjectBeneficiary ben = mData.get(position);
        {

            holder.tv_account_no.setText(ben.getAcNo());
            holder.tv_nickname.setText(ben.getName());
            holder.tv_bank_name.setText(ben.getBankName());

            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showConfirmationDialog(ben, context);
                }
            });
            // These listeners are set only in chooser mode and never removed. Because chooser is
            // fixed for each adapter, recycled rows stay consistent.
            if (chooser) {
                holder.parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyPayeeActivity.chosen(ben);
                    }
                });
            }

            // Type "MOB", in any letter case, labels the number as a mobile number; every other
            // type labels it as an account number.
            if(ben.getAccountType().equalsIgnoreCase("MOB")){
                holder.tv_name.setText("Mobile No.");
            }else {
                holder.tv_name.setText("Account No.");
            }
        }
    }

    private void showConfirmationDialog(ObjectBeneficiary ben, Activity context) {
        final Dialog dialog = new Dialog(context, R.style.MyCustomTheme);
        dialog.setContentView(R.layout.delete_payee_dialog);

//set dialog width as per need
        dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        TextView tv_yes, tv_no;

        tv_yes = (TextView) dialog.findViewById(R.id.yes);
        tv_no = (TextView) dialog.findViewById(R.id.no);

        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The last two flags are opposites: a MOB payee is sent as mobile and not account,
                // and every other payee as account and not mobile.
                boolean mobileType =  false;
                if(ben.getAccountType().equalsIgnoreCase("MOB")){
                    mobileType = true;
                }
                APICall.testDeleteBeneficiary(ben.getAcNo(), "", mobileType, !mobileType);
            }
        });

        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView tv_account_no, tv_nickname, tv_bank_name, tv_name;
        View delete, parent;

        ViewHolder(View itemView) {
            super(itemView);
            delete = itemView.findViewById(R.id.delete);
            parent = itemView.findViewById(R.id.parent);
            tv_account_no = (TextView) itemView.findViewById(R.id.tv_account_no);
            tv_nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            tv_bank_name = (TextView) itemView.findViewById(R.id.tv_bank_name);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Forwards the current adapter position; nothing happens when no listener is set.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // convenience method for getting data at click position
    ObjectBeneficiary getItem(int id) {
        // The index must lie inside the list, or get throws IndexOutOfBoundsException.
        return mData.get(id);
    }

    // allows clicks events to be caught
    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
