/*
 * Runs the task screens end to end against the test server. The first test opens the task list
 * from its module, waits for two rows, and taps the second row. It then checks the detail screen's
 * fields and its single attached file. The second test builds the detail screen directly for a
 * task number the server does not hold, then checks the toast and the empty name field.
 */
package net.telvonix.mdzhaj.ui.task;

import android.content.Intent;
import android.widget.ListView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.MiscTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class TaskHomeActivityTest extends MiscTestCase {

    @Test
    public void listsTheUsersTasksAndOpensOneWithItsParticipantsAndFile() throws Exception {
        TaskHomeActivity home = openModule("MBOAG00009", TaskHomeActivity.class).get();
        ListView list = (ListView) home.findViewById(R.id.listview);
        // the tasks he leads or takes part in, latest first
        await(() -> rows(list) == 2);
        assertEquals("冬季防冻检查", text(list, 0, R.id.task_item_name));
        // Index 1 is the second task, so the detail it opens is not the row 0 task whose name was
        // checked above.
        clickRow(list, 1);
        TaskDetailActivity detail = next(home, TaskDetailActivity.class);
        await(() -> "1号机组检修安全措施核查".equals(text(detail, R.id.task_detail_name)));
        assertEquals("进行中", text(detail, R.id.task_detail_status));
        assertEquals("张三", text(detail, R.id.task_excutor));
        assertEquals("2026-11-02至2026-11-20", text(detail, R.id.task_plandate));
        assertEquals("参与人： （共2人）", text(detail, R.id.task_participant));

        // its file, downloaded and opened
        ListView files = (ListView) detail.findViewById(R.id.task_attach_file);
        assertEquals(1, files.getAdapter().getCount());
        files.performItemClick(null, 0, 0);
        assertEquals("隔离措施核查表：阀门关闭、挂牌、上锁。", opened(detail, "eventdoc", "9101", "隔离措施核查表.txt"));
    }

    @Test
    public void aTaskNoLongerKeptIsNotShownAndTheServerSaysWhy() throws Exception {
        Intent intent = new Intent(context, TaskDetailActivity.class).putExtra("no", "T404").putExtra("type", "0");
        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class, intent).setup().get();
        await(() -> "任务不存在".equals(toast()));
        // Nothing from the failed load fills the name field, so it keeps its empty text.
        assertEquals("", text(detail, R.id.task_detail_name));
    }
}
