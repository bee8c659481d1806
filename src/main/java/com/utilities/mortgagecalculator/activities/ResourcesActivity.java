/*
 * Supplies a new FeedsFragment as the content fragment of this BaseThemedActivity subclass, one
 * per call.
 */
package com.utilities.mortgagecalculator.activities;

import app.lanralor.BaseThemedActivity;
import app.lanralor.FeedsFragment;

import androidx.fragment.app.Fragment;

public class ResourcesActivity extends BaseThemedActivity {
  @Override
  protected Fragment createContentFragment() {
      return new FeedsFragment();
  }
}
