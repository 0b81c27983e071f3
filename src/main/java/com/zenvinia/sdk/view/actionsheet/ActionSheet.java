/*
 * Shows a bottom list menu built from a string array in the fragment arguments, with a cancel
 * button and a tappable backdrop. The host activity receives the chosen row only if it implements
 * ActionSheetCallback; the fragment picks it up on attach. Views are wired in initViews, which
 * runs from onCreateView only when arguments exist. The cancel text, each menu row and the root
 * view all call dismiss(), so a subclass that overrides dismiss() changes all three close paths at
 * once.
 */
package com.zenvinia.sdk.view.actionsheet;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.zenvinia.rider.R;
import com.zenvinia.sdk.sidebar.account.MyAccountBaseFragment;

public class ActionSheet extends MyAccountBaseFragment {
    private TextView cancelText;
    private ListView menuList;
    private ArrayAdapter<String> adapter;
    private ActionSheetCallback callback;
    private FragmentManager fragmentManager = null;
    private View rootView;

    /**
     * Receives the zero-based position of the tapped row and the text shown in that row.
     */
    public interface ActionSheetCallback {
        void onItemSelected(int index, String title);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Any other host leaves callback null, and taps on rows then only close the sheet.
        if (activity instanceof ActionSheetCallback) {
            callback = (ActionSheetCallback) activity;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fragmentManager = getActivity().getSupportFragmentManager();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // When the inherited check refuses, no view is built and initViews never runs.
        if (!shouldCreateView()) {
            return null;
        }

        View view = inflater.inflate(R.layout.v_bottom_list_menu, null);
        Bundle args = getArguments();
        // Without arguments the layout is returned unwired, so the list stays empty and the cancel
        // and backdrop taps do nothing.
        if (args != null) {
            initViews(view, args.getStringArray("com.didi.sdk.action.KEY_LIST_ITEM_ARRAY"));
        }

        return view;
    }

    protected void initViews(View view, String[] listArray) {
        cancelText = view.findViewById(R.id.cancel_text);
        cancelText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        menuList = view.findViewById(R.id.menu_list);
        adapter = new ArrayAdapter<String>(getActivity(), R.layout.v_bottom_list_menu_item, listArray);
        menuList.setAdapter(adapter);
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                dismiss();
                if (callback != null) {
                    callback.onItemSelected(index, adapter.getItem(index));
                }
            }
        });
        rootView = view.findViewById(R.id.root);
        rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
