/*
 * Exercises the Common helpers against a launched MainActivityJava: integer parsing with a
 * fallback, toasts that skip blank text, alerts, and setters for text, enabled state and
 * visibility. Each setter has overloads that take a view and overloads that take a view id. Views
 * added to the activity's window get generated ids so the id overloads can find them, while
 * detached views test the overloads taking a View. Robolectric's shadows record toasts and
 * dialogs, so the asserts read them back without a screen.
 */
package com.samsung.batteryshutdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {

    /**
     * Rebuilt before every test, so each test starts from a freshly launched activity.
     */
    private Activity activity;

    @Before
    public void startActivity() {
        activity = Robolectric.buildActivity(MainActivityJava.class).setup().get();
    }

    /** A view in the activity's window, so it has a handler and Common updates it through the UI thread. */
    private <T extends View> T attached(T view) {
        // generateViewId gives an id no layout view uses, so a lookup by that id reaches only this
        // view.
        view.setId(View.generateViewId());
        // Added as extra content, so the layout's own views stay in place.
        activity.addContentView(view, new android.view.ViewGroup.LayoutParams(10, 10));
        return view;
    }

    @Test
    public void tryParseIntGivesTheDefaultForAnythingButAnInt() {
        assertEquals(12, Common.tryParseInt("12", -1));
        // null, empty text, non-digits and 2147483648 (one past Integer.MAX_VALUE, too large for
        // an int) all give the default -1.
        for (String value : new String[] {null, "", "abc", "2147483648"}) {
            assertEquals(-1, Common.tryParseInt(value, -1));
        }
    }

    @Test
    public void makeToastShowsNothingForEmptyOrBlankText() {
        // A single space counts as blank. The first call takes the Activity overload, and the cast
        // in the second selects the Context overload.
        Common.makeToast(activity, " ", Toast.LENGTH_SHORT);
        Common.makeToast((Context) activity, "", Toast.LENGTH_SHORT);
        // The count covers every toast shown in this test, so 0 proves both blank calls showed
        // nothing.
        assertEquals(0, ShadowToast.shownToastCount());
        Common.makeToast((Context) activity, "shown", Toast.LENGTH_SHORT);
        assertEquals("shown", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void makeAlertShowsTitleAndMessageWithDoublePercentAsOne() {
        // The message is passed with %% and the dialog must show a single %.
        Common.makeAlert(activity, "Title", "at 50%% battery");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Title", shadowOf(alert).getTitle());
        assertEquals("at 50% battery", shadowOf(alert).getMessage());
    }

    @Test
    public void setTextChangesPlainTextViewsButNotSubclasses() {
        // A detached view has no window handler, yet its text changes at once.
        TextView detached = new TextView(activity);
        Common.setText(activity, detached, "a");
        assertEquals("a", detached.getText().toString());

        EditText edit = attached(new EditText(activity));
        Button button = attached(new Button(activity));
        // EditText and Button both extend TextView; the first is reached by id, the second through
        // the view overload.
        Common.setText(activity, edit.getId(), "b");
        Common.setText(activity, button, "c");
        assertEquals("b", edit.getText().toString());
        assertEquals("c", button.getText().toString());

        // The layout's button is inflated as AppCompatButton under AppCompatActivity.
        Button layoutButton = activity.findViewById(R.id.button);
        Common.setText(activity, R.id.button, "d");
        // The layout's button keeps its empty text after the id call, unlike the plain Button
        // above.
        assertEquals("", layoutButton.getText().toString());
    }

    @Test
    public void setEnabledAndVisibilityChangeTheView() {
        View detached = new View(activity);
        Common.setEnabled(activity, detached, false);
        // With false, setVisible gives GONE.
        Common.setVisible(activity, detached, false);
        assertFalse(detached.isEnabled());
        assertEquals(View.GONE, detached.getVisibility());

        View view = attached(new View(activity));
        Common.setEnabled(activity, view.getId(), false);
        // setVisibleInvisible hides with INVISIBLE, which keeps the view's space, where setVisible
        // uses GONE.
        Common.setVisibleInvisible(activity, view.getId(), false);
        assertFalse(view.isEnabled());
        assertEquals(View.INVISIBLE, view.getVisibility());
        Common.setVisible(activity, view.getId(), true);
        assertEquals(View.VISIBLE, view.getVisibility());
        // Showing also works on the detached view and gives VISIBLE.
        Common.setVisibleInvisible(activity, detached, true);
        assertEquals(View.VISIBLE, detached.getVisibility());
    }

    @Test
    public void aNullViewOrAnUnknownIdIsIgnored() {
        // There is no assert: the test passes as long as a null view or View.NO_ID throws nothing.
        Common.setEnabled(activity, (View) null, false);
        Common.setVisible(activity, View.NO_ID, false);
        Common.setVisibleInvisible(activity, (View) null, false);
    }
}
