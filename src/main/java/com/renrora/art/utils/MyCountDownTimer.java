/*
 * Drives a TextView from CountDownTimer callbacks. Each tick disables the view and shows the
 * seconds left followed by tickTxt. onFinish restores the text captured in the constructor,
 * re-enables the view and tells the optional listener.
 */
package com.renrora.art.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/** Resend countdown on a TextView: "<s><tickTxt>" while running, original text afterwards. */
public class MyCountDownTimer extends CountDownTimer {

    public interface CountDownTimerClickListener {
        void TimerFinish();
    }

    private final TextView view;
    private final CharSequence original;
    private String tickTxt = "";
    private CountDownTimerClickListener listener;

    public MyCountDownTimer(long millisInFuture, long countDownInterval, TextView view) {
        super(millisInFuture, countDownInterval);
        this.view = view;
        // Any text set on the view after construction is replaced when the timer finishes.
        this.original = view.getText();
    }

    public void setTickTxt(String tickTxt) {
        this.tickTxt = tickTxt;
    }

    public void setListener(CountDownTimerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        view.setEnabled(false);
        // Adding 999 rounds up: 59001 ms left shows 60, and 58000 shows 58.
        view.setText((millisUntilFinished + 999) / 1000 + tickTxt);
    }

    @Override
    public void onFinish() {
        view.setText(original);
        view.setEnabled(true);
        if (listener != null) listener.TimerFinish();
    }
}
