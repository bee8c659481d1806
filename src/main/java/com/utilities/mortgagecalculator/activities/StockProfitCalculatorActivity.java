/*
 * Supplies a new ProfitCalculatorFragment as the content fragment of this BaseThemedActivity
 * subclass, created per call.
 */
package com.utilities.mortgagecalculator.activities;

import app.lanralor.BaseThemedActivity;
import app.lanralor.ProfitCalculatorFragment;

import androidx.fragment.app.Fragment;

public class StockProfitCalculatorActivity extends BaseThemedActivity {

  @Override
  protected Fragment createContentFragment() {
    return new ProfitCalculatorFragment();
  }
}
