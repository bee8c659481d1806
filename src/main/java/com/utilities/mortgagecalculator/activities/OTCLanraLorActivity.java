/*
 * Supplies a new OtcStocksFragment as the content fragment of this BaseThemedActivity subclass,
 * one per call.
 */
package com.utilities.mortgagecalculator.activities;

import app.lanralor.BaseThemedActivity;
import app.lanralor.OtcStocksFragment;

import androidx.fragment.app.Fragment;

public class OTCLanraLorActivity extends BaseThemedActivity {
  @Override
  protected Fragment createContentFragment() {
    return new OtcStocksFragment();
  }
}
