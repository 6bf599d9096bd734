/*
 * Shows the user's chosen modules as tiles above a scrolling list of module groups, where each
 * group is a title over a grid that does not scroll, and tabs jump to a group. onCreate copies my
 * modules from MenuUtil, loads the sections and then builds both areas. The header's right text
 * toggles editing, and leaving edit mode saves myList back through MenuUtil. While editing, a grid
 * tap adds a module through onModuleClick and a tile tap removes one, and each change rebuilds the
 * tiles; otherwise a tap opens the module. Tab titles and adapter rows come from the same sections
 * list, so tab N scrolls to section N.
 */
package com.quaravel.anchors;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaravel.anchors.adapter.MyToolsGVAdapter;
import com.quaravel.anchors.edit_header.TagItemView;
import com.quaravel.anchors.view.ItemModel;
import com.quaravel.anchors.view.RoundCornerBtnTabLayout;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.config.Modules;
import net.telvonix.mdzhaj.entity.ModuleItem;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;

/**
* @Description: 全部应用：上方是"我的应用"（可编辑），下方按分组列出全部模块，分组标签可快速定位
*/
public class RecyMainBaseActivity extends BaseActivity {

    /**
     * The home page shows my modules plus the 更多 tile in two rows of four.
     */
    private static final int MAX_MY_MODULES = 7;
    /**
     * Tiles per row: the first four tiles go into myRow1 and the rest into myRow2, and padRow
     * fills each row up to this count.
     */
    private static final int ITEMS_PER_ROW = 4;

    private HeaderLayout headerLayout;
    private LinearLayout myRow1;
    private LinearLayout myRow2;
    private TextView myEmpty;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    /**
     * Working copy of my modules; edits change only this list until 完成 hands it to
     * MenuUtil.setMyModules.
     */
    private List<ItemModel> myList = new ArrayList<>();
    private List<RecycleItemModel> sections = new ArrayList<>();
    /**
     * Edit mode, toggled by the header; click handlers read it at tap time, so tiles and grid
     * cells built earlier follow the current mode.
     */
    private boolean editing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recy_main_base);
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showLeftBackButton();
        headerLayout.showTitle("全部应用");
        headerLayout.setRightText("编辑");
        headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editing) {
                    // Only 完成 saves; leaving the screen while editing drops the changes.
                    MenuUtil.setMyModules(myList);
                }
                editing = !editing;
                headerLayout.setRightText(editing ? "完成" : "编辑");
                // Rebuilds the tiles so their delete icons appear or disappear with the new mode.
                showMyModules();
            }
        });
        myRow1 = (LinearLayout) findViewById(R.id.recy_main_my_row1);
        myRow2 = (LinearLayout) findViewById(R.id.recy_main_my_row2);
        myEmpty = (TextView) findViewById(R.id.recy_main_my_empty);

        // Copying into a new ArrayList means removals and additions don't touch the list MenuUtil
        // returned.
        myList = new ArrayList<>(MenuUtil.getMyModules());
        sections = getSections();
        showMyModules();
        // Must follow getSections, because the tab titles and the adapter both read sections.
        initSections();
    }

    /**
     * The menu groups set by MenuUtil.init; before that, every registered module in one group.
     */
    private List<RecycleItemModel> getSections() {
        List<RecycleItemModel> list = MenuUtil.getAllModules();
        // An empty result means no groups were set, so one fallback group is built from the module
        // registry.
        if (list.isEmpty()) {
            RecycleItemModel all = new RecycleItemModel();
            all.titleName = "全部应用";
            for (ModuleItem moduleItem : Modules.map_id_modules.values()) {
                // "ty" marks the generic menu entries, which are not modules.
                if (!"ty".equals(moduleItem.nodeId)) {
                    all.modelList.add(new ItemModel(moduleItem));
                }
            }
            list.add(all);
        }
        return list;
    }

    private void initSections() {
        RoundCornerBtnTabLayout tabLayout = (RoundCornerBtnTabLayout) findViewById(R.id.recy_main_tablayout);
        List<String> titles = new ArrayList<>();
        for (RecycleItemModel section : sections) {
            titles.add(section.titleName);
        }
        // Titles are added in section order, so a tab's position equals its section's adapter
        // position.
        tabLayout.setTitles(titles);
        recyclerView = (RecyclerView) findViewById(R.id.recy_main_recyclerview);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new SectionAdapter());
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // An offset of 0 puts the section's top at the top of the list instead of just
                // scrolling it into view.
                layoutManager.scrollToPositionWithOffset(tab.getPosition(), 0);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting scrolls again, so tapping the current tab returns to the start of
                // its group after the user has scrolled away.
                layoutManager.scrollToPositionWithOffset(tab.getPosition(), 0);
            }
        });
    }

    /**
     * Rebuilds the my-modules rows, four tiles a row. While editing, a tile tap removes it.
     */
    private void showMyModules() {
        // Both rows are rebuilt from scratch on every call, after each add, remove or mode change.
        myRow1.removeAllViews();
        myRow2.removeAllViews();
        myEmpty.setVisibility(myList.isEmpty() ? View.VISIBLE : View.GONE);
        // The second row shows only past four tiles; for example, five tiles leave one tile in row
        // two, padded with three spacers.
        myRow2.setVisibility(myList.size() > ITEMS_PER_ROW ? View.VISIBLE : View.GONE);
        for (int i = 0; i < myList.size(); i++) {
            final ItemModel itemModel = myList.get(i);
            TagItemView itemView = new TagItemView(this);
            // Zero width with weight 1 gives every tile an equal share of the row.
            itemView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            ModuleItem moduleItem = itemModel.moduleItem;
            // A tile with no moduleItem passes 0 for both the image and the badge, so TagItemView
            // hides the icon and the badge.
            itemView.setData(itemModel.name, moduleItem != null ? moduleItem.imageId : 0,
                    moduleItem != null ? moduleItem.badgeCount : 0, true, true);
            // Comes after setData because showDeleteIcon(true) hides the badge that setData may
            // have shown.
            itemView.showDeleteIcon(editing);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editing) {
                        // Removes the first element equal to the captured item, then redraws the
                        // tiles, which also updates the empty text and row two.
                        myList.remove(itemModel);
                        showMyModules();
                    } else {
                        Modules.startActivityWithUrl(RecyMainBaseActivity.this, itemModel);
                    }
                }
            });
            (i < ITEMS_PER_ROW ? myRow1 : myRow2).addView(itemView);
        }
        // Empty weights keep a short row's tiles the same width as a full row's.
        padRow(myRow1);
        // Row two is padded only when it holds tiles; otherwise it stays empty and hidden.
        if (myList.size() > ITEMS_PER_ROW) {
            padRow(myRow2);
        }
    }

    private void padRow(LinearLayout row) {
        // Adds spacers until the row has four children, so one tile gets three spacers and a row
        // that already has four gets none.
        while (row.getChildCount() < ITEMS_PER_ROW) {
            View space = new View(this);
            // A spacer is one pixel high and takes only width.
            space.setLayoutParams(new LinearLayout.LayoutParams(0, 1, 1));
            row.addView(space);
        }
    }

    /**
     * While editing, a module tap adds it to my modules; otherwise it opens the module.
     */
    private void onModuleClick(ItemModel itemModel) {
        // The checks run in order: open the module when not editing, refuse a duplicate (contains
        // uses equals), refuse once seven are chosen, otherwise add and redraw.
        if (!editing) {
            Modules.startActivityWithUrl(this, itemModel);
        } else if (myList.contains(itemModel)) {
            toast("已在我的应用中");
        } else if (myList.size() >= MAX_MY_MODULES) {
            toast("最多添加" + MAX_MY_MODULES + "个应用");
        } else {
            myList.add(itemModel);
            showMyModules();
        }
    }

    class SectionAdapter extends RecyclerView.Adapter<SectionHolder> {

        @Override
        public SectionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recy_main_section, parent, false);
            return new SectionHolder(view);
        }

        @Override
        public void onBindViewHolder(SectionHolder holder, int position) {
            // Holders are reused, so the title, the data and the click listener are all reset on
            // every bind, and the listener captures this section.
            final RecycleItemModel section = sections.get(position);
            holder.title.setText(section.titleName);
            // The adapter keeps section.modelList itself, so the grid position on a tap indexes
            // the same list the grid shows.
            holder.adapter.setData(section.modelList);
            holder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int gvPosition, long id) {
                    onModuleClick(section.modelList.get(gvPosition));
                }
            });
        }

        @Override
        public int getItemCount() {
            return sections.size();
        }
    }

    class SectionHolder extends RecyclerView.ViewHolder {
        TextView title;
        CustomGridView grid;
        MyToolsGVAdapter adapter;

        SectionHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.recy_section_title);
            grid = (CustomGridView) itemView.findViewById(R.id.recy_section_grid);
            // Starts with null data, which the adapter turns into an empty list until
            // onBindViewHolder gives it a section's modules.
            adapter = new MyToolsGVAdapter(RecyMainBaseActivity.this, null);
            grid.setAdapter(adapter);
        }
    }
}
