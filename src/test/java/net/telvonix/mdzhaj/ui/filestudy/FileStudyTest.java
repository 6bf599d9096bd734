/*
 * Walks one file-study record through its module. An attachment keyed to FILSTUMST and FS101 is
 * put into the server's store. The list shows the single file to study, and its info screen shows
 * the status and attachment count and passes the table and key on to the attachment screen. The 操作
 * button then ends the one-step flow through the approval screen. At the end, the store's record
 * carries the studied status and the reloaded list no longer holds the file.
 */
package net.telvonix.mdzhaj.ui.filestudy;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.TrainingTestCase;
import net.telvonix.mdzhaj.ui.approval.ApprovalActivity;
import net.telvonix.mdzhaj.ui.approval.ApprovalDetailFJActivity;
import net.telvonix.mdzhaj.ui.filestudy.info.FileStudyInfoActivity;
import net.telvonix.mdzhaj.ui.filestudy.list.FileStudyListActivity;
import net.telvonix.mdzhaj.ui.filestudy.list.FileStudyListAdapter;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class FileStudyTest extends TrainingTestCase {

    @Test
    public void aFileGivenOutIsReadAndStudied() throws Exception {
        // tabNam and keyNo must match the record's table and file-study number, which the info
        // screen later sends as tblNam and pkValue; this one row is what makes the attachment
        // badge read 1.
        server.getStore().insert("attachment", new JSONObject(true).fluentPut("fileno", "A1").fluentPut("filename", "安规.pdf")
                .fluentPut("tabNam", "FILSTUMST").fluentPut("keyNo", "FS101"));
        // 文件学习: the files zhangsan has yet to study
        FileStudyListActivity list = openModule("MBMCG00039", FileStudyListActivity.class);
        ListView todo = (ListView) list.findViewById(R.id.file_study_listview);
        // The ListView wraps the study adapter in a HeaderViewListAdapter; unwrapping it lets
        // getItem(0) mean the first file rather than a header.
        FileStudyListAdapter files = (FileStudyListAdapter) ((HeaderViewListAdapter) todo.getAdapter()).getWrappedAdapter();
        await(() -> files.getItem(0) != null);
        assertEquals(1, files.getCount());
        assertEquals("电力安全工作规程（热力和机械部分）", files.getItem(0).getFileStudyNam());
        // Clicking on the ListView itself counts the header, so position 1 is the file at index 0.
        todo.performItemClick(null, 1, 1);

        FileStudyInfoActivity info = started(FileStudyInfoActivity.class);
        TextView operate = (TextView) info.findViewById(R.id.approval_rightcontainer_operate);
        // The operate label reads 操作 only once the info has loaded, so it marks the point where
        // the other fields can be read.
        await(() -> "操作".equals(operate.getText().toString()));
        assertEquals("待学习", ((TextView) info.findViewById(R.id.file_study_filestatus_text)).getText().toString());
        assertEquals("1", ((TextView) info.findViewById(R.id.approval_rightcontainer_fujian_tip)).getText().toString());
        info.findViewById(R.id.approval_rightcontainer_fujian).performClick();
        Intent attachments = startedIntent(ApprovalDetailFJActivity.class);
        assertEquals("FILSTUMST", attachments.getStringExtra("tblNam"));
        assertEquals("FS101", attachments.getStringExtra("pkValue"));

        // studied: its flow of one step ends, and the file leaves the list
        operate.performClick();
        // Chooses the first entry of the menu that 操作 opened.
        pick(0);
        ApprovalActivity done = started(ApprovalActivity.class);
        // confirmed once its next nodes (none) have come, with the node's name
        TextView node = (TextView) done.findViewById(R.id.approval_operName);
        // The node name field fills in only after the next-node request returns, and confirming
        // before then would act on an empty node.
        await(() -> node.length() > 0);
        done.findViewById(R.id.right_sure_text).performClick();
        await(done::isFinishing);
        JSONObject record = server.getStore().find("filestudy", "fileStudyNo", "FS101");
        assertEquals("02|已学习", record.getString("fileStudyStatus"));
        // getItem(0) returning null means the list is now empty; requiring at least three
        // getFileStudyList requests shows the list was fetched again after the flow ended.
        await(() -> files.getItem(0) == null && server.getRequests("getFileStudyList").size() >= 3);
    }
}
