/*
 * Shows a list of cheque-book entries, one row each with its issue date, leaf count and start
 * cheque number, and lets the user pick one row with a radio button. Tapping a row stores its
 * position in a static field and redraws every row so that only that row's radio is checked.
 * Tapping the placeholder view forwards to the row's own click. Because the field is static, each
 * new adapter resets it to -1, and other code reads the choice through getSelectedItemPosition.
 */
package com.quavavia.drukpay.UI.Activities.OtherServices.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavavia.drukpay.R;
import com.quavavia.drukpay.UI.Activities.OtherServices.entity.ChequeBookblockListEntity;

import java.util.ArrayList;
import java.util.List;

public class ChequeBookblockListAdapter extends RecyclerView.Adapter<ChequeBookblockListAdapter.ViewHolder> {
    /*
     * Local variables
     */
    private List<ChequeBookblockListEntity> mData;
    private LayoutInflater mInflater;
    /**
     * -1 means no row is chosen; the value is shared by every adapter instance.
     */
    static int selectedItemPosition = -1;

    //Static Method to get selected position
    public static int getSelectedItemPosition () {
        // Stays -1 until a row is tapped after the latest adapter was built.
        return selectedItemPosition;
    }

    // Constructor
    public ChequeBookblockListAdapter(Context context, ArrayList<ChequeBookblockListEntity> acc){
        this.mInflater = LayoutInflater.from(context);
        this.mData = acc;
        // Clears any choice left over from an earlier list, so a fresh list starts with nothing
        // selected.
        selectedItemPosition = -1;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_cheque_book_bloack_plan, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the row UI
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            final ChequeBookblockListEntity cheque = mData.get(position);
            holder.tv_issue_date.setText(cheque.getIssueDate());
            holder.tv_no_of_leaves.setText(cheque.getLeaves());
            holder.tv_start_cheque_no.setText(cheque.getStartCheque());
            // The listener keeps the position from bind time, so a tap selects the row as it was
            // when last bound.
            holder.parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedItemPosition = position;
                    // Rebinds every row so the radio of the previously chosen row is unchecked as
                    // well as the new one checked.
                    notifyDataSetChanged();
                }
            });
            holder.placeholder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Forwards to the row listener, so both views select the same position.
                    holder.parent.performClick();
                }
            });

            // Both branches are needed because recycled holders keep the checked state of whatever
            // row they showed before; for example, with row 2 selected, a holder reused for row 5
            // must be unchecked.
            if (selectedItemPosition == position) {
                holder.radio_btn.setChecked(true);
            }else {
                holder.radio_btn.setChecked(false);
            }
        } catch (Exception ex){}
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        TextView tv_issue_date, tv_no_of_leaves, tv_start_cheque_no;
        RadioButton radio_btn;
        View placeholder;
        View parent;
        ViewHolder(View itemView) {
            super(itemView);
            parent = itemView.findViewById(R.id.parent);
            tv_issue_date = itemView.findViewById(R.id.tv_issue_date);
            tv_no_of_leaves = itemView.findViewById(R.id.tv_no_of_leaves);
            tv_start_cheque_no = itemView.findViewById(R.id.tv_start_cheque_no);
            radio_btn = (RadioButton) itemView.findViewById(R.id.radio_btn);
            placeholder = itemView.findViewById(R.id.placeholder);
        }
    }
}
