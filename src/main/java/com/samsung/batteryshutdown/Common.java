package com.samsung.batteryshutdown;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Static helpers for logging, dialogs, toasts and view updates; nothing here keeps state between
 * calls.
 */
public class Common {

    public static void logMsg(String sMsg)
    {
        // One fixed tag, so every message can be filtered together.
        Log.i("dwp.batteryshutdown", sMsg);
    }

    public static void makeAlert(Activity oActivity, String title, String msg) {

        // static method to show an alert

        AlertDialog.Builder adb;
        adb = new AlertDialog.Builder(oActivity);

        // msg is used as a format pattern with no arguments, so a literal percent sign in it must
        // be written as %%.
        adb.setMessage(String.format(msg));
        adb.setTitle(title);

        // A null listener makes OK only dismiss the dialog.
        adb.setPositiveButton("OK", null);
        adb.setCancelable(true);
        adb.create().show();
    }

    /**
     * The context must be able to host a dialog window, such as an Activity.
     */
    public static void makeAlert(Context oContext, String title, String msg) {
        // overload

        // static method to show an alert

        AlertDialog.Builder adb;
        adb = new AlertDialog.Builder(oContext);

        adb.setMessage(String.format(msg));
        adb.setTitle(title);

        adb.setPositiveButton("OK", null);
        adb.setCancelable(true);
        adb.create().show();
    }

    public static void makeToast(final Activity oActivity, final String _text, final int _duration) {
        // static method to show a toast

        // Need to run this toast on the ui thread.

        if (_text.isEmpty() == false && _text.trim().isEmpty() == false) {
            // runOnUiThread runs the toast at once when already on the UI thread, otherwise posts
            // it.
            oActivity.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(oActivity, _text, _duration).show();
                }
            });
        }

    }

    public static void makeToast(final Context oContext, final String _text, final int _duration) {
        // overload

        // static method to show a toast

        if (_text.isEmpty() == false && _text.trim().isEmpty() == false) {
            // This overload does not switch threads, so the caller must be on a thread with a
            // Looper.
            Toast.makeText(oContext, _text, _duration).show();
        }

    }

    /**
     * Returns defaultVal for null, empty, non-numeric or out-of-range input: "12" gives 12, "abc"
     * with -1 gives -1.
     */
    public static int tryParseInt(String value, int defaultVal) {
        // static method to make sure we don't crash if we can't parse an integer.
        // Your call to tryParseInt() should look like:
        // SomeInt = tryParseInt(someString, -1);

        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultVal;
        }
    }

    public static void setText(Activity oActivity, int iId, String sText) {

        // Any exception is dropped, so a failed update leaves the view as it was, with no log.
        try {

            // get the object reference
            View v = oActivity.findViewById(iId);
            setText(oActivity, v, sText);

        } catch (Exception e) {

        }

    }

    public static void setText(Activity oActivity, View v, String sText) {

        try {

            if (v == null) {
                return;
            }

            // getHandler() is null while the view is not attached to a window, so the text is set
            // at once; an attached view is updated through the UI thread. The class must match
            // exactly, so a subclass such as AppCompatButton matches no branch and is left
            // unchanged.
            if (v.getHandler() == null) {

                // The object does not have a handler, so set the text directly.

                if (v.getClass() == TextView.class) {
                    ((TextView) v).setText(sText, TextView.BufferType.NORMAL);
                } else if (v.getClass() == EditText.class) {
                    ((EditText) v).setText(sText, TextView.BufferType.NORMAL);
                } else if (v.getClass() == TextSwitcher.class) {
                    ((TextSwitcher) v).setText(sText);
                } else if (v.getClass() == Button.class) {
                    ((Button) v).setText(sText, TextView.BufferType.NORMAL);
                }

            } else {

                // For this case, the object does have a handler, so we should use a runnable to do the assignment.

                if (v.getClass() == TextView.class) {
                    oActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            ((TextView) v).setText(sText, TextView.BufferType.NORMAL);
                        }
                    });
                } else if (v.getClass() == EditText.class) {
                    oActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            ((EditText) v).setText(sText, TextView.BufferType.NORMAL);
                        }
                    });
                } else if (v.getClass() == TextSwitcher.class) {
                    oActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            ((TextSwitcher) v).setText(sText);
                        }
                    });
                } else if (v.getClass() == Button.class) {
                    oActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            ((Button) v).setText(sText, TextView.BufferType.NORMAL);
                        }
                    });
                }

            }

        } catch (Exception e) {

        }

    }

    public static void setEnabled(Activity oActivity, View v, Boolean bEnabled) {

        // A null view is ignored. A null bEnabled throws when it is unboxed.
        if (v == null) {
            return;
        }

        if (v.getHandler() == null) {

            // The object does not have a handler, so set the state directly.

            v.setEnabled(bEnabled);

        } else {

            // For this case, the object does have a handler, so we should use a runnable to do the assignment.

            oActivity.runOnUiThread(new Runnable() {
                public void run() {
                    v.setEnabled(bEnabled);
                }
            });

        }

    }

    /**
     * findViewById may return null; the other overload then does nothing.
     */
    public static void setEnabled(Activity oActivity, int iId, Boolean bEnabled) {

        // get the object reference
        View v = oActivity.findViewById(iId);
        setEnabled(oActivity, v, bEnabled);

    }

    /**
     * GONE removes the view from layout; setVisibleInvisible uses INVISIBLE, which keeps its
     * space.
     */
    public static void setVisible(Activity oActivity, View v, Boolean bVisible) {

        if (v == null) {
            return;
        }

        if (v.getHandler() == null) {

            // The object does not have a handler, so set the visibility directly.

            v.setVisibility(bVisible ? View.VISIBLE : View.GONE);

        } else {

            // For this case, the object does have a handler, so we should use a runnable to do the assignment.

            oActivity.runOnUiThread(new Runnable() {
                public void run() {
                    v.setVisibility(bVisible ? View.VISIBLE : View.GONE);
                }
            });

        }

    }

    public static void setVisible(Activity oActivity, int iId, Boolean bVisible) {

        // get the object reference
        View v = oActivity.findViewById(iId);
        setVisible(oActivity, v, bVisible);

    }

    public static void setVisibleInvisible(Activity oActivity, View v, Boolean bVisible) {

        if (v == null) {
            return;
        }

        if (v.getHandler() == null) {

            // The object does not have a handler, so set the visibility directly.

            v.setVisibility(bVisible ? View.VISIBLE : View.INVISIBLE);

        } else {

            // For this case, the object does have a handler, so we should use a runnable to do the assignment.

            oActivity.runOnUiThread(new Runnable() {
                public void run() {
                    v.setVisibility(bVisible ? View.VISIBLE : View.INVISIBLE);
                }
            });

        }

    }

    public static void setVisibleInvisible(Activity oActivity, int iId, Boolean bVisible) {

        // get the object reference
        View v = oActivity.findViewById(iId);
        setVisibleInvisible(oActivity, v, bVisible);

    }

}
