/*
 * Base fragment giving subclasses a short toast and one reusable progress dialog, each skipped
 * when the fragment has no activity. onDestroyView dismisses the dialog so it does not stay on
 * screen after the view is gone.
 */
package net.telvonix.mdzhaj.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;

/**
 * Fragment基类：提示和加载进度框
 */
public class BaseFragment extends Fragment {

    protected Context ctx;
    private CustomProgressDialog progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the attach context for subclasses to use.
        ctx = context;
    }

    protected void toast(String message) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示进度框，同一Fragment复用一个进度框；Fragment已离开界面时不显示
     */
    protected void showProgressDialog(String msg) {
        if (getActivity() == null) {
            return;
        }
        if (progressDialog == null) {
            // Created once per fragment instance, bound to the activity at the time of the first
            // call.
            progressDialog = new CustomProgressDialog(getActivity());
        }
        progressDialog.show(msg);
    }

    protected void closeProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // Dismisses the dialog before the superclass tears down the view.
        closeProgressDialog();
        super.onDestroyView();
    }
}
