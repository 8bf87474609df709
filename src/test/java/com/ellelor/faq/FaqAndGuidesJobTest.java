/*
 * Walks the FAQ and blood-pressure guide screens in Robolectric by following each tap to the
 * activity it starts. Before each test a user is signed in through SignedInUser, and the session
 * is closed afterwards. The open helper turns the last intent an activity started into a fully
 * set-up activity of the named class, and tap simulates a list-row click. Together they let a test
 * step screen by screen, from the menu to a topic, category and answer, or from the tutorial row
 * to each model's guide. Toolbar titles and texts are checked against string resources and FaqList
 * content.
 */
package com.ellelor.faq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellelor.main.MainActivity;
import com.ellelor.main.SignedInUser;
import com.ellelor.utils.UIUtils;
import com.ellelor.widget_view.CustomToolBar;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prireVel.V2.R;

/** The FAQ section down to an answer, and the BP measurement guides. */
@RunWith(RobolectricTestRunner.class)
public class FaqAndGuidesJobTest {

    private SignedInUser cloud;

    @Before
    public void setUp() throws Exception {
        // A new session for every test, so no signed-in state carries between tests.
        cloud = new SignedInUser(RuntimeEnvironment.getApplication());
        cloud.signIn("ann@example.org", "US", false);
    }

    @After
    public void tearDown() {
        cloud.close();
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Activity from) throws ClassNotFoundException {
        // Taking the next started intent removes it from the shadow's queue, so each call consumes
        // one launch; with nothing queued, next is null and getComponent throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    static void tap(ListView list, int row) {
        // The row's view is built through the adapter with no convertView, and the row index is
        // passed as both position and id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    @Test
    public void faqFromTheMenuLeadsToAnAnswer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.setLeftMenuChoosed(8);
        // Runs work posted to the main looper so the menu switch and any launches at start have
        // happened before the queue is drained below.
        shadowOf(Looper.getMainLooper()).idle();
        // Each call pops one started intent; draining them all makes the next open(main) see the
        // intent started by the FAQ tap rather than an earlier launch.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what's new and the permission request of the start
        }
        ListView topics = main.findViewById(R.id.faq_list);
        assertEquals(View.VISIBLE, topics.getVisibility());
        // For this user, signed in with country US, the European FAQ view stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.euro_faq).getVisibility());
        tap(topics, 0);

        // Topic 0 opens the second-level screen whose toolbar carries the BP FAQ title.
        Act_FAQ_Second bp = open(main);
        assertEquals(UIUtils.getString(R.string.act_faq_bp), ((CustomToolBar) bp.findViewById(R.id.custom_toolbar)).getTitle().toString());
        tap((ListView) bp.findViewById(R.id.faq_list), 1);
        Act_FAQ_Detial_Category beforeUse = open(bp);
        assertEquals(UIUtils.getString(R.string.bpfaq_BeforeUse),
                ((CustomToolBar) beforeUse.findViewById(R.id.custom_toolbar)).getTitle().toString());
        tap((ListView) beforeUse.findViewById(R.id.faq_list), 1);
        Act_FAQ_Detial answer = open(beforeUse);
        // FaqList is built only to read the expected answer: row 1 of the category pairs with
        // bpfaq_9 as title and bp_contentId2[1] as text.
        FaqList faq = new FaqList();
        assertEquals(UIUtils.getString(R.string.bpfaq_9), ((TextView) answer.findViewById(R.id.tv_detial_title)).getText().toString());
        assertEquals(faq.bp_contentId2[1], ((TextView) answer.findViewById(R.id.tv_detial)).getText().toString());
        // Keeps the check above from passing when both the shown and the expected text are empty.
        assertFalse(faq.bp_contentId2[1].isEmpty());
    }

    @Test
    public void theBpTutorialOpensTheGuideOfEachModel() throws Exception {
        // Position 0 opens the BP section's second-level screen directly, without going through
        // the menu.
        Intent intent = new Intent().putExtra(com.ellelor.baseclass.Constants.FAQ_ACT_POSITION, 0);
        Act_FAQ_Second bp = Robolectric.buildActivity(Act_FAQ_Second.class, intent).setup().get();
        tap((ListView) bp.findViewById(R.id.faq_list), 6);
        Act_BPGuide guide = open(bp);
        RecyclerView models = guide.findViewById(R.id.recycle_view);
        // A RecyclerView creates its view holders only after measure and layout; laying it out at
        // 1080 by 2400 pixels gives the loop holders to read, since
        // findViewHolderForAdapterPosition returns null for items with no holder.
        models.measure(0, 0);
        models.layout(0, 0, 1080, 2400);
        List<String> opened = new ArrayList<String>();
        for (int i = 0; i < models.getAdapter().getItemCount(); i++) {
            models.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.act_bp_guide_item_layout).performClick();
            // Each click finishes the chooser while starting one model's guide; open(guide) then
            // pops that intent, so every item yields exactly one new activity.
            assertTrue(guide.isFinishing());
            Activity shown = open(guide);
            opened.add(shown.getClass().getSimpleName());
            int[] pagers = {R.id.act_bp_guide_bp3_viewpager, R.id.act_bp_guide_bp5_viewpager, R.id.act_bp_guide_bp7_view_pager, R.id.act_bp_guide_bp7s_view_pager};
            // Only the first four items have a pager id to check; the fifth, the both-arms guide,
            // is recorded by name alone.
            if (i < pagers.length) {
                com.ellelor.test.ScreenAudit.audit(shown); // laid out at a phone's size: the tutorial's pictures take the page
                assertTrue(shown.findViewById(pagers[i]).getHeight() > 1000);
            }
        }
        // Comparing the whole list also checks the adapter's item order and that it holds five
        // models.
        assertEquals(List.of("ActBp3GuideActivity", "ActBp5GuideActivity", "ActBp7GuideActivity", "ActBp7sGuideActivity",
                "ActBp5sLeftAndRightArmsGuideActivity"), opened);
    }
}
