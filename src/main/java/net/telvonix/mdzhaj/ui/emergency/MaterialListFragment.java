/*
 * Shows the goods list of one plan-execution detail in a ListView. The adapter is created with the
 * fragment. onCreateView inflates the shared list layout and attaches the adapter, and setData
 * swaps in the detail's goods, so setData may come before or after the view exists.
 */
package net.telvonix.mdzhaj.ui.emergency;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import net.telvonix.mdzhaj.R;

/**
 * 预案实施详情的第五页：保障物资列表。
 */
public class MaterialListFragment extends Fragment {

    /**
     * 适配器随 Fragment 创建，所以 setData 在视图建好之前调用也不会丢数据。
     */
    private MaterialListAdapter adapter = new MaterialListAdapter();

    public MaterialListFragment() {
        // Required empty public constructor
    }

    public static MaterialListFragment newInstance() {
        return new MaterialListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_emergency_info_list, container, false);
        ListView listView = (ListView) view.findViewById(R.id.emergency_info_list);
        listView.setAdapter(adapter);
        return view;
    }

    /**
     * 用详情中的物资保障替换列表内容。
     */
    public void setData(EmergencyDoneInfoBean emergencyInfoBean) {
        // getGoods never returns null, so a detail without goods gives the adapter an empty list.
        adapter.setObjects(emergencyInfoBean.getGoods());
    }
}
