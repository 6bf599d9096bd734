/*
 * Home-screen grid of six report modules, looked up by fixed ids in the shared
 * Modules.map_id_modules table. The adapter is built over mData, so grid positions line up with
 * mData indices. Tapping a cell passes that entry to Modules.startActivityWithReportUrl.
 */
package net.telvonix.mdzhaj.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.quaravel.anchors.CustomGridView;
import com.quaravel.anchors.adapter.MyToolsGVAdapter;
import com.quaravel.anchors.view.ItemModel;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.config.Modules;
import net.telvonix.mdzhaj.entity.ModuleItem;

/**
 * 功能模块
 */
public class ReportView extends FrameLayout {
    private CustomGridView content_gridview;
    private MyToolsGVAdapter newsAdapter;
    /**
     * Backs both the adapter and the click handler, so its order sets both what is shown and what
     * opens.
     */
    private List<ItemModel> mData=new ArrayList<>();

    public ReportView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ReportView(Context context) {
        this(context, null);
    }

    public ReportView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        if (isInEditMode()) return;
        LayoutInflater.from(getContext()).inflate(R.layout.layout_report, this, true);
        initModules();
        getNews();
    }


    private void initModules() {
        content_gridview = (CustomGridView) findViewById(R.id.content_gridview);
        newsAdapter = new MyToolsGVAdapter(getContext(), mData);
        // Turns off the icon display that MyToolsGVAdapter offers for these report cells.
        newsAdapter.setWheShowIcon(false);
        content_gridview.setAdapter(newsAdapter);
        content_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int gvPosition, long id) {
                // gvPosition indexes mData directly. This is valid because the adapter was given
                // the same list.
                Modules.startActivityWithReportUrl(getContext(), mData.get(gvPosition));
            }
        });
    }

    private void getNews() {
        // Clearing first means a repeated call does not duplicate the cells.
        mData.clear();
        // Cells follow the order of the branches here, not the numeric order of the ids: the
        // fourth cell uses the id ending 72, and the fifth and sixth use 70 and 71.
        for (int i=0;i<6;i++){
            if (i==0){
                ModuleItem item = Modules.map_id_modules.get("MBMCG00067");
                // Each lookup result is wrapped without a null check, so what the grid shows for a
                // missing id depends on ItemModel and the adapter.
                mData.add(new ItemModel(item));
            }else if (i==1){
                ModuleItem item = Modules.map_id_modules.get("MBMCG00068");
                mData.add(new ItemModel(item));
            }else if (i==2){
                ModuleItem item = Modules.map_id_modules.get("MBMCG00069");
                mData.add(new ItemModel(item));
            }else if (i==3){
                ModuleItem item = Modules.map_id_modules.get("MBMCG00072");
                mData.add(new ItemModel(item));
            }else if (i==4){
                ModuleItem item = Modules.map_id_modules.get("MBMCG00070");
                mData.add(new ItemModel(item));
            }else if (i==5){
                ModuleItem item = Modules.map_id_modules.get("MBMCG00071");
                mData.add(new ItemModel(item));
            }
        }
        newsAdapter.setData(mData);
    }
}
