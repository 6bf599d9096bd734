/*
 * Opens ApprovalActivity for one record, passing program id, table name, primary key, operation
 * command, approval node and module as Intent extras under the keys shown; the activity has to
 * read back those same keys.
 */
package net.telvonix.mdzhaj.service;

import android.app.Activity;
import android.content.Intent;

import net.telvonix.mdzhaj.ui.approval.ApprovalActivity;
import net.telvonix.mdzhaj.workflow.OperationCmd;

public class ApprovalManager
{
    public static void handler(Activity context, String pgmId, String tblNam, String pkValue, OperationCmd cmd,String approveNode, String module)
    {
        Intent intent = new Intent(context, ApprovalActivity.class);
        intent.putExtra("pgmId", pgmId);
        intent.putExtra("tblNam", tblNam);
        intent.putExtra("pkValue", pkValue);
        intent.putExtra("OperationCmd", cmd);
        intent.putExtra("approveNode", approveNode);
        intent.putExtra("module", module);
        context.startActivity(intent);
    }

}
