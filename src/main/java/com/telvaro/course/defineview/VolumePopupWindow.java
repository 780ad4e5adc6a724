/*
 * Builds a padded row holding one SeekBar and shows it as a popup. Dragging the bar writes the
 * music stream volume through the given AudioManager, while setVolume only moves the bar, so
 * callers turn the current volume into a percentage before calling it.
 */
package com.telvaro.course.defineview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.telvaro.course.utils.DensityUtil;

/**
 * 音量弹窗: a SeekBar from 0 to 100 percent of the music stream's maximum volume.
 */
public class VolumePopupWindow extends PopupWindow {

    private final SeekBar seekBar;

    public VolumePopupWindow(Context context, final AudioManager audioManager) {
        super(context);
        int padding = DensityUtil.dp2px(context, 12);
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(padding, 0, padding, 0);
        seekBar = new SeekBar(context);
        seekBar.setMax(100);
        content.addView(seekBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only drags by the user change the system volume; setVolume also fires this
                // listener, with fromUser false, and skipping that case keeps a displayed value
                // from being written back.
                if (fromUser) {
                    int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    // Integer math truncates: with a maximum of 15, progress 50 gives 50 * 15 /
                    // 100 = 7, and any progress below 7 gives 0. Flags 0 means no system volume
                    // panel is shown.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress * max / 100, 0);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        setContentView(content);
        setWidth(DensityUtil.dp2px(context, 200));
        setHeight(DensityUtil.dp2px(context, 48));
        setBackgroundDrawable(new ColorDrawable(0xCC000000));
        // Focusable together with outside-touchable lets a tap outside the popup dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /** Shows the volume, as a percentage of the maximum, on the bar. */
    public void setVolume(int percent) {
        seekBar.setProgress(percent);
    }
}
