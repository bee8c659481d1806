/*
 * Supplies a new ThemeSettingsFragment as the content fragment of this BaseThemedActivity
 * subclass, one per call.
 */
package com.utilities.mortgagecalculator.activities;

import app.lanralor.BaseThemedActivity;
import app.lanralor.ThemeSettingsFragment;

import androidx.fragment.app.Fragment;

public class SettingsActivity extends BaseThemedActivity {
  @Override
  protected Fragment createContentFragment() {
    return new ThemeSettingsFragment();
  }
}
