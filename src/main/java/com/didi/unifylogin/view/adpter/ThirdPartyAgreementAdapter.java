/*
 * A RecyclerView adapter that lists third-party authorization entries as three kinds of row:
 * must-select rows with clickable link text, a header row whose tap selects or clears every type-3
 * row, and normal rows that show service links in a flow layout with a selected or recover
 * indicator. setData copies entries into the shared items list. Each entry's getType() drives both
 * holder creation and binding. Click handlers flip selection flags on the AuthDetail objects in
 * items and then ask the list to rebind. scene picks dialog or plain styling, and
 * addMustSelectedItem fills an outside container with three fixed law links.
 */
package com.didi.unifylogin.view.adpter;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.base.net.pojo.response.AuthInfoResponse;
import com.didi.unifylogin.utils.CertificationController;
import com.didi.unifylogin.view.FlowLayout;

import java.util.ArrayList;

public class ThirdPartyAgreementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The same list object is kept for the adapter's life and read by every click handler; getData
     * hands out this same list, not a copy.
     */
    public final ArrayList<AuthInfoResponse.AuthDetail> items = new ArrayList<>();
    /**
     * Only the value 1 turns on dialog styling, through isDialogStyle; other values give the plain
     * look.
     */
    public int scene;

    public ThirdPartyAgreementAdapter(int scene) {
        this.scene = scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    @Override
    public int getItemViewType(int position) {
        // The row's view type is the entry's own type: 1 for must-select, 2 for header, any other
        // value for a normal row. onBindViewHolder switches on the same value, so its holder casts
        // match what onCreateViewHolder built.
        return items == null ? super.getItemViewType(position) : items.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // For example, an entry of type 3, or any unknown type, falls to the default branch and
        // gets a NormalViewHolder.
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.login_unify_thrid_party_list_must_selected_item, parent, false);
                return new MustSelectViewHolder(view);
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.login_unify_thrid_party_list_header_item, parent, false);
                return new HeaderViewHolder(view);
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.login_unify_thrid_party_list_item, parent, false);
                return new NormalViewHolder(view);
        }
    }

    /**
     * Builds one TextView per link in a fixed order (law, personal law, child law) from
     * LoginPreferredConfig and appends them to the container without clearing it first, so each
     * call adds three more views.
     */
    public void addMustSelectedItem(LinearLayout container) {
        ArrayList<AuthInfoResponse.ServiceUrl> lawList = new ArrayList<>();

        AuthInfoResponse.ServiceUrl lawPrivate = new AuthInfoResponse.ServiceUrl();
        lawPrivate.setName(LoginPreferredConfig.getLawHint());
        lawPrivate.setUrl(LoginPreferredConfig.getLawUrl());
        lawList.add(lawPrivate);

        AuthInfoResponse.ServiceUrl personLaw = new AuthInfoResponse.ServiceUrl();
        personLaw.setName(LoginPreferredConfig.getPersonLawHint());
        personLaw.setUrl(LoginPreferredConfig.getPersonLawUrl());
        lawList.add(personLaw);

        AuthInfoResponse.ServiceUrl childRule = new AuthInfoResponse.ServiceUrl();
        childRule.setName(LoginPreferredConfig.getChildLawHint());
        childRule.setUrl(LoginPreferredConfig.getChildLawUrl());
        lawList.add(childRule);

        for (AuthInfoResponse.ServiceUrl serviceUrl : lawList) {
            TextView textView = new TextView(container.getContext());
            textView.setText(serviceUrl.getName());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setTextColor(container.getContext().getResources().getColor(R.color.color_60636D));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // CertificationController.openUrl needs an Activity, so a tap does nothing
                    // when the view's context is not an Activity.
                    if (v.getContext() instanceof Activity) {
                        CertificationController.openUrl((Activity) v.getContext(), serviceUrl.getUrl());
                    }
                }
            });
            container.addView(textView);
        }
    }

    public ArrayList<AuthInfoResponse.AuthDetail> getData() {
        return items;
    }

    /**
     * Clears and refills the existing list in place rather than replacing it; a null argument
     * makes ArrayList.addAll throw.
     */
    public void setData(ArrayList<AuthInfoResponse.AuthDetail> authLists) {
        items.clear();
        items.addAll(authLists);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final AuthInfoResponse.AuthDetail authDetail = items.get(position);
        if (authDetail == null) {
            return;
        }
        int itemType = items.get(position).getType();
        switch (itemType) {
            case 1:
                MustSelectViewHolder mustSelectViewHolder = (MustSelectViewHolder) holder;
                TextView linkTv = mustSelectViewHolder.linkTv;
                // Visibility is set on every bind because holders are recycled; the link text is
                // always shown and the flow container always hidden for this row type.
                linkTv.setVisibility(View.VISIBLE);
                mustSelectViewHolder.flowContainer.setVisibility(View.GONE);
                // LinkMovementMethod is needed for clickable spans in the content to respond to
                // taps.
                linkTv.setMovementMethod(LinkMovementMethod.getInstance());
                linkTv.setText(authDetail.getContent());
                break;
            case 2:
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                TextView headerTextView = headerViewHolder.headerTv;
                // Dialog style gives a bold 12sp header with a visible divider; otherwise the
                // header is regular 11sp with no divider.
                if (isDialogStyle()) {
                    headerTextView.setTypeface(Typeface.DEFAULT_BOLD);
                    headerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    headerViewHolder.bottomLine.setVisibility(View.VISIBLE);
                } else {
                    headerTextView.setTypeface(Typeface.DEFAULT);
                    headerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                    headerViewHolder.bottomLine.setVisibility(View.GONE);
                }
                headerTextView.setText(authDetail.getContent());
                boolean isHeaderItemSelected = authDetail.isSelected();
                ImageView selectedImgView = headerViewHolder.selectedImg;
                View recoverTv = headerViewHolder.recoverTv;
                // A selected entry shows the check image and hides the recover text; an unselected
                // one does the reverse.
                if (isHeaderItemSelected) {
                    recoverTv.setVisibility(View.GONE);
                    selectedImgView.setVisibility(View.VISIBLE);
                } else {
                    recoverTv.setVisibility(View.VISIBLE);
                    selectedImgView.setVisibility(View.GONE);
                }
                headerViewHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // Flips the header's own flag, then copies the new value to every type-3
                        // entry. For example, an unselected header that is tapped becomes selected
                        // and marks all type-3 rows selected. A full notifyDataSetChanged is used
                        // because any number of rows may change.
                        authDetail.setSelected(!authDetail.isSelected());
                        for (AuthInfoResponse.AuthDetail authDetail1 : items) {
                            if (authDetail1.getType() == 3) {
                                authDetail1.setSelected(authDetail.isSelected());
                            }
                        }
                        notifyDataSetChanged();
                    }
                });
                break;
            default:
                NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
                FlowLayout flowContainer = normalViewHolder.flowContainer;
                // Recycled holders still hold the previous entry's links, so they are removed
                // before new ones are added.
                flowContainer.removeAllViews();
                if (isDialogStyle()) {
                    normalViewHolder.bottomLine.setVisibility(View.VISIBLE);
                } else {
                    normalViewHolder.bottomLine.setVisibility(View.GONE);
                }
                // Adds one tappable TextView per service URL; a null getServiceUrl() list throws
                // in this loop.
                for (final AuthInfoResponse.ServiceUrl serviceUrl : authDetail.getServiceUrl()) {
                    TextView textView = new TextView(flowContainer.getContext());
                    textView.setText(serviceUrl.getName());
                    textView.setTextColor(flowContainer.getContext().getResources().getColor(R.color.color_60636D));
                    if (isDialogStyle()) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    } else {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                    }
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            if (v.getContext() instanceof Activity) {
                                CertificationController.openUrl((Activity) v.getContext(), serviceUrl.getUrl());
                            }
                        }
                    });
                    flowContainer.addView(textView);
                }
                boolean isSelect = authDetail.isSelected();
                ImageView selectedIv = normalViewHolder.selectedImg;
                View recoverTextView = normalViewHolder.recoverTv;
                if (isSelect) {
                    recoverTextView.setVisibility(View.GONE);
                    selectedIv.setVisibility(View.VISIBLE);
                } else {
                    recoverTextView.setVisibility(View.VISIBLE);
                    selectedIv.setVisibility(View.GONE);
                }
                normalViewHolder.clickContainer.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // After flipping this row, the loop recomputes the header from the type-3
                        // rows that follow the most recent type-2 entry. Each unselected one sets
                        // the header false, and the first selected one sets it true and stops. For
                        // example, [header, A unselected, B selected] ends with the header
                        // selected. Type-3 rows that come before any header do not affect it.
                        authDetail.setSelected(!authDetail.isSelected());
                        AuthInfoResponse.AuthDetail headerAuthDetail = null;
                        for (AuthInfoResponse.AuthDetail authDetail1 : items) {
                            if (authDetail1.getType() == 2) {
                                headerAuthDetail = authDetail1;
                                continue;
                            }
                            if (authDetail1.getType() != 3) {
                                continue;
                            }
                            if (headerAuthDetail != null) {
                                if (authDetail1.isSelected()) {
                                    headerAuthDetail.setSelected(true);
                                    break;
                                } else {
                                    headerAuthDetail.setSelected(false);
                                }
                            }
                        }
                        // Rebinds only this row and the header rather than the whole list;
                        // position is the value captured when this row was bound.
                        notifyItemChanged(position);
                        if (headerAuthDetail != null) {
                            // indexOf finds the header's current index so that row alone redraws
                            // its indicator.
                            notifyItemChanged(items.indexOf(headerAuthDetail));
                        }
                    }
                });
        }
    }

    /**
     * Read during binding, so after setScene the rows show the new style only once they are
     * rebound.
     */
    public boolean isDialogStyle() {
        return scene == 1;
    }

    /**
     * Holder for normal rows; views are looked up once by id, and clickContainer receives the
     * selection tap.
     */
    public static class NormalViewHolder extends RecyclerView.ViewHolder {
        public final FlowLayout flowContainer;
        public final TextView recoverTv;
        public final ImageView selectedImg;
        public final View bottomLine;
        public final FrameLayout clickContainer;

        public NormalViewHolder(View itemView) {
            super(itemView);
            flowContainer = itemView.findViewById(R.id.flow_container);
            recoverTv = itemView.findViewById(R.id.recover_tv);
            selectedImg = itemView.findViewById(R.id.selected_img);
            bottomLine = itemView.findViewById(R.id.bottom_line);
            clickContainer = itemView.findViewById(R.id.click_container);
        }
    }

    /**
     * Holder for must-select rows; binding hides flowContainer and uses only linkTv.
     */
    public static class MustSelectViewHolder extends RecyclerView.ViewHolder {
        public final TextView linkTv;
        public final LinearLayout flowContainer;

        public MustSelectViewHolder(View itemView) {
            super(itemView);
            linkTv = itemView.findViewById(R.id.link_tv);
            flowContainer = itemView.findViewById(R.id.flow_container);
        }
    }

    /**
     * Holder for the header row; taps on container toggle the header and every type-3 entry
     * together.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout container;
        public final TextView headerTv;
        public final TextView recoverTv;
        public final ImageView selectedImg;
        public final View bottomLine;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            headerTv = itemView.findViewById(R.id.header_tv);
            recoverTv = itemView.findViewById(R.id.recover_tv);
            selectedImg = itemView.findViewById(R.id.selected_img);
            bottomLine = itemView.findViewById(R.id.bottom_line);
        }
    }
}
