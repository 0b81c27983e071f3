/*
 * Shows contract entries as clickable text rows in a RecyclerView. Tapping a row passes the
 * contract URL to the listener. Showing a row and tapping it each record a tracking event with the
 * contract name, the status and, when non-empty, the real-name status. contracts must be set
 * before getItemCount is called, and listener before any row is tapped.
 */
package com.kf.universal.pay.onecar.view.onecar;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvinia.rider.R;
import com.kf.universal.base.omega.OmegaUtils;
import com.kf.universal.pay.sdk.method.model.ContractInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayThirdDescAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ContractInfo.Contract> contracts;
    private OnDescClick listener;
    private String realnameStatus;
    private int status;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.pay_third_desc_item, parent, false);
        return new ThirdPayDescViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // A null entry binds nothing, so a recycled row keeps the text and click handler from its
        // earlier binding.
        final ContractInfo.Contract contract = contracts.get(position);
        if (contract == null) {
            return;
        }
        ThirdPayDescViewHolder viewHolder = (ThirdPayDescViewHolder) holder;
        if (null != viewHolder) {
            viewHolder.subDesc.setText(contract.name);
            viewHolder.subDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL is passed on first; the tap event is recorded afterwards.
                    listener.onUrlClick(contract.url);

                    Map<String, Object> clickMap = new HashMap<>();
                    if (!TextUtils.isEmpty(realnameStatus)) {
                        clickMap.put("realname_status", realnameStatus);
                    }
                    clickMap.put("contract_name", contract.name);
                    clickMap.put("status", status);
                    OmegaUtils.a("fin_pay_xzyf_cashier_contract_ck", clickMap);
                }
            });

            // The impression event fires on every bind, so a row that scrolls back into view is
            // logged again.
            Map<String, Object> map = new HashMap<>();
            if (!TextUtils.isEmpty(realnameStatus)) {
                map.put("realname_status", realnameStatus);
            }
            map.put("contract_name", contract.name);
            map.put("status", status);
            OmegaUtils.a("fin_pay_xzyf_cashier_contract_sw", map);
        }
    }

    @Override
    public int getItemCount() {
        return contracts.size();
    }

    static class ThirdPayDescViewHolder extends RecyclerView.ViewHolder {

        private TextView subDesc;

        public ThirdPayDescViewHolder(@NonNull View itemView) {
            super(itemView);
            subDesc = (TextView)itemView.findViewById(R.id.sub_desc);
        }

    }

    /**
     * Receives the URL of the tapped contract.
     */
    interface OnDescClick {
        void onUrlClick(String url);
    }

}
