/*
 * Shows one table row per element of a string list, where each element is the JSON text of one
 * breakdown row holding Month, Balance, Payment, InterestPaid and PrincipalPaid. onBindViewHolder
 * parses the element at its position and copies those five values into text views that ViewHolder
 * looks up once, when the row is created.
 */
package com.quavavia.drukpay.UI.Activities.Home.Calculator;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavavia.drukpay.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AdapterEMI extends RecyclerView.Adapter<AdapterEMI.ViewHolder> {
    private List<String> mData;
    private LayoutInflater mInflater;


    /**
     * The list is kept by reference, so its size at each getItemCount call decides the row count.
     */
    AdapterEMI(Context context, ArrayList<String> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_emi_breakdown, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        try {
            String value = mData.get(position);
            Log.e("JSONObject", value);
            JSONObject jsonObject = new JSONObject(value);
            holder.tv_month.setText(jsonObject.getString("Month"));
            holder.tv_balance.setText(jsonObject.getString("Balance"));
            holder.tv_pament.setText(jsonObject.getString("Payment"));
            holder.tv_interest.setText(jsonObject.getString("InterestPaid"));
            holder.tv_principal.setText(jsonObject.getString("PrincipalPaid"));
            // Only the last row hides its divider; with 12 rows, only position 11 does. The else
            // branch is needed because holders are reused, so a holder that once showed the last
            // row may later be bound to a middle row and must show its divider again.
            if (position == mData.size() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_month;
        TextView tv_pament;
        TextView tv_principal;
        TextView tv_interest;
        TextView tv_balance;
        View divider;

        ViewHolder(View itemView) {
            super(itemView);
            tv_month = (TextView) itemView.findViewById(R.id.tv_month);
            divider = (View) itemView.findViewById(R.id.divider);
            tv_balance = (TextView) itemView.findViewById(R.id.tv_balance);
            tv_interest = (TextView) itemView.findViewById(R.id.tv_interest);
            tv_principal = (TextView) itemView.findViewById(R.id.tv_principal);
            tv_pament = (TextView) itemView.findViewById(R.id.tv_pament);

        }
    }
}
