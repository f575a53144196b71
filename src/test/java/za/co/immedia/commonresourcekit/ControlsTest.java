/*
 * Builds the shared poll bar and the form list row directly in a Robolectric context and checks
 * how they lay out and react. The poll tests cover how option values become layout weights, that
 * each bar keeps its own option colours, how taps reach an optional listener, and the answered
 * state. The last test binds a form option to an inflated row and toggles its required marker.
 */
package za.co.immedia.commonresourcekit;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import za.co.immedia.commonresourcekit.component.chips.progressbar.PollProgressbar;
import za.co.immedia.smartbillboards.components.ListItemTextNumber;
import za.co.immedia.smartbillboards.models.FormOptions;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {

    /**
     * One application context is shared by every view built in this class; no activity is needed
     * because the controls are created and inflated directly.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private PollProgressbar poll() {
        PollProgressbar poll = new PollProgressbar(context);
        // 0.3 lies below the allowed range and 12 above it, so the bar must clamp them to weights
        // 1 and 9, as the first test checks.
        poll.setLeftOptionProgress("Yes", 0.3f, Color.RED, Color.WHITE);
        poll.setRightOptionProgress("No", 12f, Color.BLUE, Color.WHITE);
        return poll;
    }

    private static float weight(View view) {
        return ((LinearLayout.LayoutParams) view.getLayoutParams()).weight;
    }

    private static int colour(View view) {
        // Reads the colour from the option's GradientDrawable, so the option backgrounds must stay
        // GradientDrawables with a plain colour for this cast to hold.
        return ((GradientDrawable) view.getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void pollWeightsAreHeldBetweenOneAndNineAndEachOptionKeepsItsOwnColour() {
        PollProgressbar poll = poll();

        assertEquals(1f, weight(poll.findViewById(R.id.left_option)), 0f);
        assertEquals(9f, weight(poll.findViewById(R.id.right_option)), 0f);
        assertEquals(Color.RED, colour(poll.findViewById(R.id.left_option)));
        assertEquals(Color.BLUE, colour(poll.findViewById(R.id.right_option)));

        // A second bar with other colours is built after the first, and the first bar is checked
        // again afterwards, so the two bars must not share one mutable background drawable.
        PollProgressbar second = new PollProgressbar(context);
        second.setLeftOptionProgress("Pap", 7.4f, Color.YELLOW, Color.BLACK);
        second.setRightOptionProgress("Toast", 2.6f, Color.GRAY, Color.WHITE);
        assertEquals(Color.YELLOW, colour(second.findViewById(R.id.left_option)));
        assertEquals(Color.GRAY, colour(second.findViewById(R.id.right_option)));
        assertEquals(Color.RED, colour(poll.findViewById(R.id.left_option)));
        assertEquals(Color.BLUE, colour(poll.findViewById(R.id.right_option)));
    }

    @Test
    public void pollHandsTheTappedOptionToItsListenerIfItHasOne() {
        PollProgressbar poll = poll();
        List<String> taps = new ArrayList<>();
        // The listener receives the option's text, which is how each tap is told apart by its
        // "Yes" or "No" label.
        poll.setPollClickListener1(text -> taps.add(text.toString()));
        poll.findViewById(R.id.left_option).performClick();
        poll.findViewById(R.id.right_option).performClick();

        // After the listener is cleared, a tap must be ignored without a NullPointerException, so
        // only the two earlier taps are recorded.
        poll.setPollClickListener1(null);
        poll.findViewById(R.id.left_option).performClick();

        assertEquals(List.of("Yes", "No"), taps);
    }

    @Test
    public void answeredPollShowsItsHeaderAndThanks() {
        PollProgressbar poll = poll();

        // Naming an option after the bar is built is what switches it to the answered state:
        // header shown, thank-you text and the poll background colour.
        poll.setRightOptionName("No", Color.WHITE);

        assertEquals(View.VISIBLE, poll.findViewById(R.id.llHeaderOption).getVisibility());
        assertEquals(context.getString(R.string.thank_you_input), ((TextView) poll.findViewById(R.id.label_text)).getText().toString());
        assertEquals(context.getColor(R.color.pools_bg), ((ColorDrawable) poll.findViewById(R.id.llMainLayout).getBackground()).getColor());
    }

    @Test
    public void formOptionShowsItsTextAndRequiredMarker() {
        View item = LayoutInflater.from(context).inflate(R.layout.list_item_text_number, null);
        // The holder is built around the inflated row, so the row must come from this layout for
        // its label and marker ids to be found.
        ListItemTextNumber holder = new ListItemTextNumber(item);

        holder.initTextField(new FormOptions("Age"));
        holder.setRequiredState(true);
        assertEquals("Age", ((TextView) item.findViewById(R.id.text_field_label)).getText().toString());
        assertEquals(View.VISIBLE, item.findViewById(R.id.text_field_required_label).getVisibility());

        // The marker is hidden with GONE, not INVISIBLE, so it takes no space when the field is
        // optional.
        holder.setRequiredState(false);
        assertEquals(View.GONE, item.findViewById(R.id.text_field_required_label).getVisibility());
    }
}
