/*
 * Supplies a new RateAppFragment as the content fragment of this BaseThemedActivity subclass, one
 * per call.
 */
package com.utilities.mortgagecalculator.activities;

import app.lanralor.BaseThemedActivity;
import app.lanralor.RateAppFragment;

import androidx.fragment.app.Fragment;

public class OtherAppActivity extends BaseThemedActivity {
    @Override
    protected Fragment createContentFragment() {
        return new RateAppFragment();
    }
}
