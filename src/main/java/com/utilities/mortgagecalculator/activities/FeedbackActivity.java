/*
 * Supplies a new OptionsFragment as the content fragment of this BaseThemedActivity subclass, one
 * per call.
 */
package com.utilities.mortgagecalculator.activities;

import app.lanralor.BaseThemedActivity;
import app.lanralor.OptionsFragment;

import androidx.fragment.app.Fragment;

public class FeedbackActivity extends BaseThemedActivity {
  @Override
  protected Fragment createContentFragment() {
    return new OptionsFragment();
  }
}
