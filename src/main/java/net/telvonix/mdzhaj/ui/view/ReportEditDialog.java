/*
 * Shows the same kind of confirm dialog as ReportDialog, but with the text box prefilled with
 * existing content, so the user edits rather than types from scratch. 确定 passes whatever the box
 * then holds to ReportRequest, and 取消 discards the edit without calling it.
 */
package net.telvonix.mdzhaj.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import net.telvonix.mdzhaj.R;

public class ReportEditDialog {
    public static void report(Context context,String message,String content,final ReportRequest reportRequest){
        View view= LayoutInflater.from(context).inflate(R.layout.report_dialog,null);
        final EditText reportText= (EditText) view.findViewById(R.id.report_dialog_edt);
        reportText.setText(content);
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setView(view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        reportRequest.request(reportText.getText().toString());
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create().show();
    }

    /**
     * A separate interface from ReportDialog.ReportRequest, so a caller must implement this one to
     * use this dialog.
     */
    public interface ReportRequest{
        void request(String data);
    }

}
