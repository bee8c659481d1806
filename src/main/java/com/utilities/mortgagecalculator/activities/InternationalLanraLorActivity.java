/*
 * Supplies a new CountryStocksFragment as the content fragment of this BaseThemedActivity
 * subclass, one per call.
 */
package com.utilities.mortgagecalculator.activities;

import app.lanralor.BaseThemedActivity;
import app.lanralor.CountryStocksFragment;

import androidx.fragment.app.Fragment;

public class InternationalLanraLorActivity extends BaseThemedActivity {
  @Override
  protected Fragment createContentFragment() {
    return new CountryStocksFragment();
  }
}
