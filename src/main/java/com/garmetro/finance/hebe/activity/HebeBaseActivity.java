package com.garmetro.finance.hebe.activity;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Stands in for the base of the Hebe (finance agreement) screens: a FragmentActivity whose
 * subclasses keep their FragmentManager in {@link #fragmentManager}.
 */
public class HebeBaseActivity extends FragmentActivity {
    protected FragmentManager fragmentManager;
}
