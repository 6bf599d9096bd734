/*
 * Gives support fragments a context cached on attach, a reusable progress dialog and short toasts.
 * The dialog and toast helpers check getActivity first, so calls that arrive after detach do
 * nothing. The dialog is dismissed when the view is destroyed.
 */
package net.telvonix.mdzhaj.ui.base_activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;

/**
 * support包Fragment的基类：加载框与提示
 */
public class NewBaseFragment extends Fragment {

    /**
     * Set on attach; subclasses may also set it themselves in onCreateView.
     */
    protected Context ctx;
    /**
     * Created on first use and shown again on later calls.
     */
    private CustomProgressDialog progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ctx = context;
    }

    /**
     * 显示数据加载框
     */
    protected void showProgressDialog(String msg) {
        // A request may still answer after the fragment has left its activity.
        if (getActivity() == null) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(getActivity());
        }
        progressDialog.show(msg);
    }

    /**
     * 取消数据加载框
     */
    protected void closeProgressDialog() {
        // Does nothing if showProgressDialog never built the dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    protected void toast(String msg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyView() {
        // Dismissed before the view is torn down, so an open dialog does not outlast this page.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroyView();
    }
}
