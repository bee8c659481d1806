/*
 * Supplies a new AverageCostCalculatorFragment as the content fragment of this BaseThemedActivity
 * subclass, created fresh on each call.
 */
package com.utilities.mortgagecalculator.activities;

import app.lanralor.AverageCostCalculatorFragment;
import app.lanralor.BaseThemedActivity;

import androidx.fragment.app.Fragment;

public class StockAverageCalculatorActivity extends BaseThemedActivity {

  @Override
  protected Fragment createContentFragment() {
    return new AverageCostCalculatorFragment();
  }
}
