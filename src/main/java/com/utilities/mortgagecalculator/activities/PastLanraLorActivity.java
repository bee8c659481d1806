/*
 * Supplies a new SearchFragment as the content fragment of this BaseThemedActivity subclass, one
 * per call.
 */
package com.utilities.mortgagecalculator.activities;

import app.lanralor.BaseThemedActivity;
import app.lanralor.SearchFragment;

import androidx.fragment.app.Fragment;

public class PastLanraLorActivity extends BaseThemedActivity {
  @Override
  protected Fragment createContentFragment() {
    return new SearchFragment();
  }
}
