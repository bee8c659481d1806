/*
 * Supplies a new HelpFragment as the content fragment of this BaseThemedActivity subclass, one per
 * call.
 */
package com.utilities.mortgagecalculator.activities;

import app.lanralor.BaseThemedActivity;
import app.lanralor.HelpFragment;

import androidx.fragment.app.Fragment;

public class OpenSourceLibrariesActivity extends BaseThemedActivity {

  @Override
  protected Fragment createContentFragment() {
    return new HelpFragment();
  }
}
