/*
 * Builds an ad model from JSON with feedback reasons, opens the feedback dialog through its
 * builder, and finds the dialog's list by walking its view tree. Clicking a reason should call
 * back with its id and whether reasons remain, mark the ad's feedback as submitted, and log one
 * report line under the ReportUtil tag. A second test opens the dialog from the application
 * context instead of an activity.
 */
package com.vivo.ad.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.vivo.ad.model.AdModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FeedbackDialogTest {

    /**
     * A depth-first search of the view tree that returns the first ListView found, or null when
     * the tree holds none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void listsTheAdsReasonsAndReportsTheChosenOne() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdModel ad = new AdModel(new JSONObject("{\"adId\":\"a7\",\"feedback\":["
                + "{\"id\":\"f1\",\"title\":\"Not interested\"},"
                + "{\"id\":\"f2\",\"title\":\"Seen too often\",\"subtitle\":\"Shown many times\"}]}"));
        final String[] result = new String[1];
        new FeedbackDialog.Builder(activity).setAdInfo(ad).setSource("feed")
                .setCallback(new FeedbackDialog.FeedbackCallback() {
                    @Override
                    public void onFeedbackResult(String feedbackId, boolean hasRemainItem) {
                        result[0] = feedbackId + "/" + hasRemainItem;
                    }
                }).showDialog();

        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = findList(dialog.getWindow().getDecorView());
        // Each entry of the JSON feedback array becomes one adapter item in order, so item 1 is
        // the second reason.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Seen too often", ((FeedbackAdapter) list.getAdapter()).getItem(1).getTitle());

        // Clicks position 1, the second reason, passing no view.
        list.performItemClick(null, 1, 1);

        // The callback gets f2's id and true for hasRemainItem after one of the two reasons is
        // chosen.
        assertEquals("f2/true", result[0]);
        assertTrue(ad.getAdState().isFeedbackSubmitted());
        // The report line joins the ad id, the reason id and the source, separated by spaces.
        assertEquals("feedback a7 f2 feed", ShadowLog.getLogsForTag("ReportUtil").get(0).msg);
    }

    @Test
    public void opensFromAContextThatIsNoActivity() throws Exception {
        AdModel ad = new AdModel(new JSONObject("{\"adId\":\"a8\",\"feedback\":[{\"id\":\"f1\",\"title\":\"Not interested\"}]}"));
        // The application context is not an activity; the dialog must still show and list its
        // single reason.
        new FeedbackDialog.Builder(RuntimeEnvironment.getApplication()).setAdInfo(ad).setSource("feed").showDialog();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(1, findList(dialog.getWindow().getDecorView()).getAdapter().getCount());
    }
}
