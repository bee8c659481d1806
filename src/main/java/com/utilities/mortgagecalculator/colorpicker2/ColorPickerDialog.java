/*
 * Builds the dialog content in code: a 120-pixel preview strip above three SeekBars. Each bar runs
 * from 0 to 255 and starts at the matching channel of initialColor. This dialog listens to all
 * three bars, so any move calls onProgressChanged, which repaints the preview from getColor. The
 * OK handler reads the same getColor result and passes it to the listener only when one has been
 * set. Cancel has an empty handler and only closes the dialog.
 */
package com.utilities.mortgagecalculator.colorpicker2;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * A dialog with a red, a green and a blue slider over a preview of the colour they make. OK
 * reports that colour to the listener.
 */
public class ColorPickerDialog extends AlertDialog implements SeekBar.OnSeekBarChangeListener {

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    /**
     * Index 0 holds red, 1 green and 2 blue; getColor and the initial values array rely on that
     * order.
     */
    private final SeekBar[] channels = new SeekBar[3];
    private final View preview;
    private OnColorSelectedListener listener;

    /**
     * The colour's alpha is dropped: only its red, green and blue seed the bars, and the result is
     * always built opaque by Color.rgb.
     */
    public ColorPickerDialog(Context context, int initialColor) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        preview = new View(context);
        layout.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 120));
        int[] values = {Color.red(initialColor), Color.green(initialColor), Color.blue(initialColor)};
        for (int i = 0; i < channels.length; i++) {
            channels[i] = new SeekBar(context);
            channels[i].setMax(255);
            channels[i].setProgress(values[i]);
            // The listener is attached after setProgress, so setting the initial value never calls
            // onProgressChanged.
            channels[i].setOnSeekBarChangeListener(this);
            layout.addView(channels[i]);
        }
        // Because no callback ran during setup, the preview is painted here once from the initial
        // channels.
        preview.setBackgroundColor(getColor());
        setView(layout);
        setButton(BUTTON_POSITIVE, "OK", (dialog, which) -> {
            if (listener != null) {
                listener.onColorSelected(getColor());
            }
        });
        setButton(BUTTON_NEGATIVE, "Cancel", (dialog, which) -> { });
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Example: bars at 255, 128 and 0 give Color.rgb(255, 128, 0), an opaque colour with those
     * channels.
     */
    private int getColor() {
        return Color.rgb(channels[0].getProgress(), channels[1].getProgress(), channels[2].getProgress());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        preview.setBackgroundColor(getColor());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
