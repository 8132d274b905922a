/*
 * Turns a TextView into a tap target that edits its own text through a dialog chosen by type: a
 * date picker for 1, a free-text city prompt for 2, and nothing for any other value. Both paths
 * end in confirm, which writes the text and then notifies the callback. The date path also stores
 * the chosen date in time, so the next picker opens on it.
 */
package com.renrora.art.views.picker;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Text field that opens a picker on tap: type 1 a birth date (yyyy-MM-dd), type 2 a city. */
public class InputPicker extends TextView implements View.OnClickListener {

    public interface OnClickConfirm {
        void click();
    }

    /**
     * Starts at 0, so taps do nothing until setType is called.
     */
    private int type;
    private final Calendar time = Calendar.getInstance();
    private OnClickConfirm onClickConfirm;

    public InputPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setType(int type) {
        this.type = type;
    }

    /** Initial date of the date picker; null keeps the current one. */
    public void setTime(Date date) {
        if (date != null) time.setTime(date);
    }

    public void setOnClickConfirm(OnClickConfirm onClickConfirm) {
        this.onClickConfirm = onClickConfirm;
    }

    @Override
    public void onClick(View v) {
        if (type == 1) {
            new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    time.set(year, month, day);
                    // The picker's month is zero-based like Calendar's: March arrives as 2 and is
                    // written as 03. Locale.US keeps the digits ASCII.
                    confirm(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
                }
            }, time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH)).show();
        } else if (type == 2) {
            final EditText input = new EditText(getContext());
            input.setSingleLine();
            // Prefilled with the current text; the result is trimmed and may be empty.
            input.setText(getText());
            new AlertDialog.Builder(getContext()).setTitle("城市").setView(input)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            confirm(input.getText().toString().trim());
                        }
                    })
                    .setNegativeButton("取消", null).show();
        }
    }

    private void confirm(String text) {
        // The text is set before the callback runs, so the callback can read the new value.
        setText(text);
        if (onClickConfirm != null) onClickConfirm.click();
    }
}
