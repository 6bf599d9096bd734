/*
 * Tests one screen, UserTodoActivity, opened by three module ids: an over-age list, an overdue
 * certificate list and a blacklist. Each test waits for the rows from the test server, then checks
 * the header counts and fields in chosen rows. The last test adds workers to the store to show
 * that women and men have different age limits and that long lists load in pages. The row helper
 * finds a row by person name in both row layouts.
 */
package net.telvonix.mdzhaj.ui.todo;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.MiscTestCase;

import org.junit.Test;

import java.time.LocalDate;
import java.time.Period;

import static net.telvonix.mdzhaj.ReportScreens.loadMore;
import static org.junit.Assert.assertEquals;

public class UserTodoActivityTest extends MiscTestCase {

    @Test
    public void theOverAgeListCountsTheCompanysStaffAndContractors() throws Exception {
        UserTodoActivity screen = openModule("MBSEP00010", UserTodoActivity.class).get();
        assertEquals("年龄超限", text(screen, R.id.titleView));
        ListView list = (ListView) screen.findViewById(R.id.base_fragment_listview);
        // The three seeded people split as two staff and one contractor in the header counts.
        await(() -> rows(list) == 3);
        assertEquals("2 人", text(screen, R.id.orgnum));
        assertEquals("1 人", text(screen, R.id.contractornum));
        View first = row(list, "陈国栋");
        assertEquals("G1001", text(first.findViewById(R.id.todo_user_id)));
        // The age is worked out as whole years from the birthday to today, so the expected value
        // keeps matching as time passes.
        assertEquals(String.valueOf(Period.between(LocalDate.of(1958, 3, 12), LocalDate.now()).getYears()),
                text(first.findViewById(R.id.todo_user_age)));
    }

    @Test
    public void theOverdueListShowsEachCertificatePastItsDate() throws Exception {
        UserTodoActivity screen = openModule("MBSEP00011", UserTodoActivity.class).get();
        ListView list = (ListView) screen.findViewById(R.id.base_fragment_listview);
        await(() -> rows(list) == 3);
        assertEquals("1 个", text(screen, R.id.orgnum));
        assertEquals("2 个", text(screen, R.id.contractornum));
        View welder = row(list, "吴小龙");
        assertEquals("焊接与热切割作业证", text(welder.findViewById(R.id.user_credit_type)));
        // The expiry date is shown as the stored string.
        assertEquals("2025-03-31", text(welder.findViewById(R.id.user_credit_indate)));
    }

    @Test
    public void theBlacklistShowsOnlyItsCount() throws Exception {
        UserTodoActivity screen = openModule("MBSEP00012", UserTodoActivity.class).get();
        ListView list = (ListView) screen.findViewById(R.id.base_fragment_listview);
        await(() -> rows(list) == 2);
        // The blacklist hides the staff count and uses the contractor count, with a new label, for
        // its total.
        assertEquals(View.GONE, screen.findViewById(R.id.orgnumLyt).getVisibility());
        assertEquals("黑名单人数:", text(screen, R.id.contractornumLabel));
        assertEquals("2 个", text(screen, R.id.contractornum));
    }

    @Test
    public void womenReachTheAgeLimitFiveYearsBeforeMenAndLongListsLoadByPages() throws Exception {
        // Every added worker turns 57 today.
        String born = LocalDate.now().minusYears(57).toString();
        // i % 2 == 0 makes indexes 0, 2, …, 24 women: 13 women and 12 men, all of them staff.
        for (int i = 0; i < 25; i++) {
            server.getStore().insert("worker", new JSONObject(true).fluentPut("worknumber", "W" + i).fluentPut("orgno", "ORG01")
                    .fluentPut("staff", "1").fluentPut("username", "员工" + i).fluentPut("sex", i % 2 == 0 ? "女" : "男")
                    .fluentPut("birthday", born));
        }
        UserTodoActivity screen = openModule("MBSEP00010", UserTodoActivity.class).get();
        ListView list = (ListView) screen.findViewById(R.id.base_fragment_listview);
        // 3 seeded and the 13 women of 57: 16 in one page of 20
        await(() -> rows(list) == 16);
        // 15 staff: 2 seeded plus the 13 women.
        assertEquals("15 人", text(screen, R.id.orgnum));

        // Ten more women at indexes 25 to 34, marked as contractors with staff "0".
        for (int i = 25; i < 35; i++) {
            server.getStore().insert("worker", new JSONObject(true).fluentPut("worknumber", "W" + i).fluentPut("orgno", "ORG01")
                    .fluentPut("staff", "0").fluentPut("username", "外委" + i).fluentPut("sex", "女").fluentPut("birthday", born));
        }
        UserTodoActivity again = openModule("MBSEP00010", UserTodoActivity.class).get();
        ListView paged = (ListView) again.findViewById(R.id.base_fragment_listview);
        // 16 earlier rows plus 10 new ones make 26, more than one page, so only 20 show at first.
        await(() -> rows(paged) == 20);
        // 11 contractors: 1 seeded plus the 10 just added.
        assertEquals("11 人", text(again, R.id.contractornum));
        // Loading more brings in the remaining 6 rows, for 26 in all.
        loadMore(paged);
        await(() -> rows(paged) == 26);
    }

    /** The row showing the person of that name. */
    private static View row(ListView list, String name) {
        // Each row is built from the adapter with no recycled view, so the search works whether or
        // not the list has laid out its children.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            View nameView = row.findViewById(R.id.todo_user_name) != null ? row.findViewById(R.id.todo_user_name)
                    : row.findViewById(R.id.user_credit_name);
            if (nameView != null && name.equals(text(nameView))) {
                return row;
            }
        }
        // A missing name fails the test here instead of returning null.
        throw new AssertionError("no row of " + name);
    }
}
