/*
 * Drives the job list's filter bar end to end under Robolectric against the test server. Two jobs
 * are published in one city that differ in work type, district, salary, job type and location. A
 * worker then picks that city on the home screen and opens the list, and each filter dialog is
 * worked in turn. After each choice the list is checked. The three helpers share one pattern: poll
 * with TestServer.waitFor until the asynchronous refresh or layout has happened, then act or
 * assert, so a check never reads a half-loaded screen.
 */
package com.syvenor.laborshare.ui.worker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvenor.laborshare.Api;
import com.syvenor.laborshare.R;
import com.syvenor.laborshare.TestServer;
import com.syvenor.laborshare.ui.home.ui.AcMain;
import com.syvenor.laborshare.ui.worker.ui.AcJobCategory;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JobCategoryTest {

    /** Waits until the list has finished refreshing and holds exactly these jobs, in this order. */
    private static void assertNames(Activity screen, String... names) {
        // The refresh layout's first child must be GONE, meaning the refresh has ended, and the
        // count must match before names are compared by index. With no names given this waits for
        // an empty list, which the salary step uses.
        ViewGroup refresh = screen.findViewById(R.id.layRefresh);
        TestServer.waitFor(() -> refresh.getChildAt(0).getVisibility() == View.GONE && Api.jobs(screen).size() == names.length);
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], Api.jobs(screen).get(i).getName());
        }
    }

    private static void tapRow(View dialog, int listId, int position) {
        RecyclerView list = dialog.findViewById(listId);
        // A view holder exists only once the row is laid out, so the click waits for it instead of
        // dereferencing null.
        TestServer.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static void tapTag(TagFlowLayout tags, String text) {
        // Matches the first tag whose text equals the given text exactly, clicks it and stops.
        for (int i = 0; i < tags.getChildCount(); i++) {
            if (text.equals(((TextView) tags.getChildAt(i)).getText().toString())) {
                tags.getChildAt(i).performClick();
                return;
            }
        }
        // A missing option fails the test with its text named, rather than letting the next
        // assertion time out.
        throw new AssertionError("no tag " + text);
    }

    @Test
    public void filtersByWorkTypeDistrictDistanceSalaryAndType() {
        TestServer.get();
        Api.loadDict();
        // Location, phone-state and storage permissions are granted up front so the screens run
        // without asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Api.login("13820000001", "2");
        // The second job differs from the first on every filtered field, including work type,
        // district, workSalary and jobType, and only it carries coordinates. Each filter below can
        // therefore keep exactly one of the two jobs.
        Api.publishJob("潍坊焊工", "1002", "潍坊市", "奎文区", "workSalary", "2", "jobType", "1");
        Api.publishJob("潍坊电工", "1101", "潍坊市", "潍城区", "workSalary", "3", "jobType", "2",
                "serverLat", "36.6550", "serverLng", "117.1250");

        // From home: pick the city (its districts are stored), then open the job list with the filters.
        Api.login("13820000002", "1");
        AcMain main = Robolectric.buildActivity(AcMain.class).setup().get();
        // On setup the home screen starts a city picker for a result; the test answers it as the
        // picker would, with the picked_city extra.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("picked_city", "潍坊市"));
        TestServer.waitFor(() -> "潍坊市".equals(((TextView) main.findViewById(R.id.tvCity)).getText().toString()));
        Api.tap(main.findViewById(R.id.imgMore));
        AcJobCategory list = Robolectric.buildActivity(AcJobCategory.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Unfiltered, both jobs appear, with the one published later first.
        assertNames(list, "潍坊电工", "潍坊焊工");

        list.findViewById(R.id.rbWorkType).performClick();
        View workTypes = list.findViewById(R.id.doubleListDialog);
        assertEquals(View.VISIBLE, workTypes.getVisibility());
        // A row on the left list chooses a group, and a row on the right list chooses the work
        // type inside it. The list then narrows, and the tab's label shows the chosen type.
        tapRow(workTypes, R.id.rlLeft, 1);
        tapRow(workTypes, R.id.rlRight, 0);
        assertNames(list, "潍坊电工");
        assertEquals("电工", ((TextView) list.findViewById(R.id.rbWorkType)).getText().toString());
        list.findViewById(R.id.rbWorkType).performClick();
        // Reopening the dialog and choosing tvAll clears the work-type filter, so both jobs
        // return.
        workTypes.findViewById(R.id.tvAll).performClick();
        assertNames(list, "潍坊电工", "潍坊焊工");

        list.findViewById(R.id.rbArea).performClick();
        View area = list.findViewById(R.id.areaListDialog);
        tapTag(area.findViewById(R.id.flowLayoutBottom), "奎文区");
        assertNames(list, "潍坊焊工");
        list.findViewById(R.id.rbArea).performClick();
        // Choosing a distance replaces the district choice: the result is the job from the other
        // district, the one that has coordinates.
        tapTag(area.findViewById(R.id.flowLayoutTop), "1km");
        assertNames(list, "潍坊电工");

        list.findViewById(R.id.rbSalary).performClick();
        // The salary and job-type dialogs share flowDialog, whose first child is the tag layout,
        // so it is looked up again each time it opens.
        TagFlowLayout salaries = (TagFlowLayout) ((ViewGroup) list.findViewById(R.id.flowDialog)).getChildAt(0);
        tapTag(salaries, "8000以上");
        // No job matches the top salary band, so this waits for an empty list.
        assertNames(list);

        list.findViewById(R.id.rbSalary).performClick();
        // The salary filter is reset to 全部 first, so only the job-type filter decides the result
        // that follows.
        tapTag((TagFlowLayout) ((ViewGroup) list.findViewById(R.id.flowDialog)).getChildAt(0), "全部");
        list.findViewById(R.id.rbCategory).performClick();
        tapTag((TagFlowLayout) ((ViewGroup) list.findViewById(R.id.flowDialog)).getChildAt(0), "兼职");
        assertNames(list, "潍坊电工");
        assertEquals("兼职", ((TextView) list.findViewById(R.id.rbCategory)).getText().toString());
    }
}
