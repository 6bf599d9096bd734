/*
 * Confirmation dialog with a message and a checkbox, whose continue button reports the checkbox
 * state to a listener. The constructor inflates and fills the layout once; each show call builds a
 * new AlertDialog around it.
 */
package net.telvonix.mdzhaj.netfile;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;

public class CheckDialog {
	private Context context;
	private LinearLayout fileupdown_deletedialog_layout;
	private TextView filemanager_content;
	private CheckBox fileupdown_delete_ck;
	private CheckDialogListener checkDialogListener;

	public CheckDialog(Context context, String contentStr, String checkStr,
			boolean check, CheckDialogListener checkDialogListener) {
		this.context = context;
		this.checkDialogListener = checkDialogListener;
		fileupdown_deletedialog_layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.fileupdown_deletedialog_layout, null);
		filemanager_content = (TextView) fileupdown_deletedialog_layout.findViewById(R.id.filemanager_content);
		filemanager_content.setText(contentStr);
		fileupdown_delete_ck = (CheckBox) fileupdown_deletedialog_layout.findViewById(R.id.fileupdown_delete_ck);
		fileupdown_delete_ck.setText(checkStr);
		// check sets the box's starting state.
		fileupdown_delete_ck.setChecked(check);
	}

	public void show() {
		new AlertDialog.Builder(context)
				.setView(fileupdown_deletedialog_layout)
				.setPositiveButton("继续", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// The box is read when the button is pressed, so the user's last toggle
						// decides which method runs.
						if (fileupdown_delete_ck.isChecked()) {
							checkDialogListener.checkedPositiveClick();
						} else {
							checkDialogListener.unchecPositiveClick();
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						checkDialogListener.negativeClick();
					}
				}).create().show();
	}

	/**
	 * Each button press calls exactly one method; closing the dialog with back or an outside tap
	 * calls none, since no cancel listener is set.
	 */
	public interface CheckDialogListener {
		public void checkedPositiveClick();

		public void unchecPositiveClick();

		public void negativeClick();
	}
}
