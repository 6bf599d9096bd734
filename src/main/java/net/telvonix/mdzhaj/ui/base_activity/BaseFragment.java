package net.telvonix.mdzhaj.ui.base_activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

/**
 * 主界面各页（android.app.Fragment）的基类
 */
public class BaseFragment extends Fragment {

    /**
     * The layout's view with id headerLayout, found once the activity is created; null when the
     * layout has none.
     */
    protected HeaderLayout headerLayout;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        if (view != null) {
            headerLayout = (HeaderLayout) view.findViewById(R.id.headerLayout);
        }
    }

    protected void toast(int resId) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
        }
    }
}
