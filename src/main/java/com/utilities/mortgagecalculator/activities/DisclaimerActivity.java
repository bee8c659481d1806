/*
 * Supplies a new MainMenuFragment as the content fragment of this BaseThemedActivity subclass, one
 * per call.
 */
package com.utilities.mortgagecalculator.activities;

import app.lanralor.BaseThemedActivity;
import app.lanralor.MainMenuFragment;

import androidx.fragment.app.Fragment;

public class DisclaimerActivity extends BaseThemedActivity {
  @Override
  protected Fragment createContentFragment() {
    return new MainMenuFragment();
  }
}
