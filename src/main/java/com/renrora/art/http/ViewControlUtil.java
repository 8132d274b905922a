/*
 * Static factories that each return a built ViewControl for a request, drawn either over a modal
 * running dialog or over an existing View. The dialog factories show the dialog before wrapping
 * it, so it is already on screen when the control is returned. The View factories all build a
 * SimpleViewControl with a fresh SimpleViewHttpState. They differ only in which of the three text
 * slots, the two flags and the error and empty callbacks they fill. Where an argument is left out,
 * texts default to empty strings, flags to true and callbacks to no-op lambdas.
 */
package com.renrora.art.http;

import android.content.Context;
import android.view.View;

import com.mayigeek.frame.view.state.OnEmptyClick;
import com.mayigeek.frame.view.state.OnErrorClick;
import com.mayigeek.frame.view.state.SimpleToastViewControl;
import com.mayigeek.frame.view.state.SimpleViewControl;
import com.mayigeek.frame.view.state.ViewControl;
import com.renrora.art.dialog.RunningDialog;
import com.renrora.art.dialog.RunningDialogText;

public class ViewControlUtil {

    /**
     * Shows the dialog first, then wraps it with a no-op hook and null for the last two arguments,
     * so the caller supplies no callback.
     */
    public static ViewControl create2Dialog(Context context) {
        RunningDialog runningDialog = new RunningDialog(context);
        runningDialog.show();
        return new SimpleToastViewControl(runningDialog, () -> {}, null, null).build();
    }

    /**
     * Same as the plain dialog form, except the message is handed to RunningDialogText to display.
     */
    public static ViewControl create2Dialog(Context context, String message) {
        RunningDialogText runningDialog = new RunningDialogText(context, message);
        runningDialog.show();
        return new SimpleToastViewControl(runningDialog, () -> {}, null, null).build();
    }


    /**
     * All defaults: empty texts, both flags true and both callbacks doing nothing.
     */
    public static ViewControl create2View(View view) {
        return new SimpleViewControl(view, new SimpleViewHttpState(), "",
                "", "",
                true, () -> {},
                true, () ->{}).build();
    }

    /**
     * The text goes into the second string slot, which other forms fill with emptyError. The first
     * flag is false, so only the flag on the empty side stays on.
     */
    public static ViewControl create2View(View view, String error) {
        return new SimpleViewControl(view, new SimpleViewHttpState(), "",
                error, "",
                false, () -> {},
                true, () ->{}).build();
    }

    /**
     * Adds the third string and a caller-supplied empty callback to the previous form; the first
     * flag is still false.
     */
    public static ViewControl create2View(View view, String error, String errorButton, OnEmptyClick onEmptyClick) {
        return new SimpleViewControl(view, new SimpleViewHttpState(), "",
                error, errorButton,
                false, () -> {},
                true, onEmptyClick).build();
    }

    /**
     * Unlike the other View forms, both callback slots receive null instead of no-op lambdas.
     */
    public static ViewControl create2View(View view, String networkError, String emptyError, String button) {
        return new SimpleViewControl(view, new SimpleViewHttpState(),
                networkError, emptyError, button,
                true, null,
                true, null).build();
    }

    /**
     * hasEmpty goes into the second flag slot, the one paired with the empty callback. The first
     * flag stays true.
     */
    public static ViewControl create2View(View view, boolean hasEmpty) {

        return new SimpleViewControl(view, new SimpleViewHttpState(), "",
                "", "",
                true, () -> {},
                hasEmpty, () ->{}).build();
    }

    public static ViewControl create2View(View view, OnErrorClick onErrorClick) {
        return new SimpleViewControl(view, new SimpleViewHttpState(), "",
                "", "",
                true, onErrorClick,
                true, () ->{}).build();
    }

    public static ViewControl create2View(View view, String networkError, String emptyError, String button, OnErrorClick onErrorClick) {
        return new SimpleViewControl(view, new SimpleViewHttpState(), networkError,
                emptyError, button,
                true, onErrorClick,
                true, () ->{}).build();
    }

    public static ViewControl create2View(View view, boolean hasEmpty, OnErrorClick onErrorClick) {
        return new SimpleViewControl(view, new SimpleViewHttpState(), "",
                "", "",
                true, onErrorClick,
                hasEmpty, () ->{}).build();
    }

    /**
     * Both flags come from the caller; only the empty callback is fixed to a no-op.
     */
    public static ViewControl create2View(View view, boolean needError, boolean needEmpty, OnErrorClick onErrorClick) {
        return new SimpleViewControl(view, new SimpleViewHttpState(), "",
                "", "",
                needError, onErrorClick,
                needEmpty, () ->{}).build();
    }

    /**
     * Fills every slot from the arguments except the two flags, which stay true.
     */
    public static ViewControl create2View(View view, String networkError, String emptyError,
                                          String emptyButton, OnErrorClick onErrorClick,
                                          OnEmptyClick onEmptyClick) {
        return new SimpleViewControl(view, new SimpleViewHttpState(), networkError,
                emptyError, emptyButton,
                true, onErrorClick,
                true, onEmptyClick).build();
    }


}
