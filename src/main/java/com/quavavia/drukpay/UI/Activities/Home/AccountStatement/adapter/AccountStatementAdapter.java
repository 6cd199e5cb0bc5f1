/*
 * Displays account statement entries in a RecyclerView. Each row inflates row_account_stmt, and
 * onBindViewHolder copies one AccountStmtObject's date, description, indicator and amount into the
 * four TextViews that ViewHolder looked up. The date is rearranged from a compact year-month-day
 * string before it is shown.
 */
package com.quavavia.drukpay.UI.Activities.Home.AccountStatement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.Home.AccountStatement.AccountStmtObject;

import java.util.ArrayList;

public class AccountStatementAdapter extends RecyclerView.Adapter<AccountStatementAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    /**
     * Kept as the caller's own list reference, with no copy made. getItemCount and
     * onBindViewHolder read it directly, so the caller's later changes appear once the adapter is
     * notified.
     */
    private ArrayList<AccountStmtObject>  mData;

    // data is passed into the constructor
    public AccountStatementAdapter(Context context, ArrayList<AccountStmtObject> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is passed
        // only so the row's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_account_stmt, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    // binds the data to the textview in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AccountStmtObject item = mData.get(position);
        holder.tv_date.setText(formatDate(item.getDate()));
        holder.tv_desc.setText(item.getDesc());
        holder.tv_indicator.setText(item.getIndicator());

        holder.tv_amount.setText(item.getAmount());

    }

    /**
     * Rearranges a yyyyMMdd string into dd/MM/yyyy purely by character position, with no parsing
     * or checks. Anything after index 6 stays in the day part. Input shorter than six characters
     * throws StringIndexOutOfBoundsException.
     */
    private String formatDate(String rawdate){
        String year= rawdate.substring(0,4);
        String month= rawdate.substring(4,6);
        String day= rawdate.substring(6);
        String date= day+"/"+month+"/"+year;
        return date;
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per created row, so binding a recycled row needs no further findViewById
         * calls.
         */
        public TextView tv_date,tv_indicator,tv_desc,tv_amount;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date_sta);
            tv_indicator = (TextView) itemView.findViewById(R.id.tv_indicator_sta);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc_sta);
            tv_amount = (TextView) itemView.findViewById(R.id.tv_amount_sta);

        }


    }



}
