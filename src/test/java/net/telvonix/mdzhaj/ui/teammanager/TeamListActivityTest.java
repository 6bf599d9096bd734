/*
 * Tests the team file module "MBMCG00038": a grid of teams, then one file manager screen for each
 * folder level. Each level is a new TeamFileManagerActivity started from the one above it. The
 * static lists titles and activities are shared by every level. Searches at the team level and the
 * folder level narrow what is shown. The last test builds a single level by hand, as after a
 * process restart, and checks that closing it leaves titles empty.
 */
package net.telvonix.mdzhaj.ui.teammanager;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import net.telvonix.mdzhaj.MiscTestCase;
import net.telvonix.mdzhaj.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TeamListActivityTest extends MiscTestCase {

    @Test
    public void aTeamsFilesAreBrowsedAndOneIsOpened() throws Exception {
        TeamListActivity teams = openModule("MBMCG00038", TeamListActivity.class).get();
        GridView grid = (GridView) teams.findViewById(R.id.team_grid);
        // The test server holds three teams; "运行一值" is first.
        await(() -> grid.getAdapter().getCount() == 3);
        assertEquals("运行一值", ((TeamListBean.RowsBean) grid.getAdapter().getItem(0)).getTeamname());
        // Clicking the first team opens its file manager, titled with the team's name.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        TeamFileManagerActivity team = next(teams, TeamFileManagerActivity.class);
        assertEquals("运行一值", text(team, R.id.titleView));
        ListView top = (ListView) team.findViewById(R.id.goods_listview);
        // its two folders, then the file kept at its top
        await(() -> rows(top) == 3);
        assertEquals("班组台账", text(top, 0, R.id.select_type_text));
        assertEquals("班前会与安全活动记录", text(top, 0, R.id.select_type_roll));
        // Row 2, after the two folders, is the file that sits at the team's top level.
        assertEquals("运行一值人员名册.txt", text(top, 2, R.id.documentfragment_file_name));

        // The second folder opens another TeamFileManagerActivity for that level, with one file in
        // it.
        row(top, 1).performClick();
        TeamFileManagerActivity training = next(team, TeamFileManagerActivity.class);
        ListView files = (ListView) training.findViewById(R.id.goods_listview);
        await(() -> rows(files) == 1);
        row(files, 0).performClick();
        // Opening the only file must give back its text, looked up by those three values.
        assertEquals("值班员考问讲解：给水泵切换。", opened(training, "tripdoc", "9022", "值班员考问讲解.txt"));
    }

    @Test
    public void teamsAndFilesAreFoundByName() throws Exception {
        TeamListActivity teams = openModule("MBMCG00038", TeamListActivity.class).get();
        GridView grid = (GridView) teams.findViewById(R.id.team_grid);
        await(() -> grid.getAdapter().getCount() == 3);
        EditText search = (EditText) teams.findViewById(R.id.search_content);
        // The search runs on an Enter key-up event, and the grid drops from three teams to two.
        search.setText("运行");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        await(() -> grid.getAdapter().getCount() == 2);

        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        TeamFileManagerActivity team = next(teams, TeamFileManagerActivity.class);
        ListView top = (ListView) team.findViewById(R.id.goods_listview);
        await(() -> rows(top) == 3);
        EditText keyword = (EditText) team.findViewById(R.id.search_content);
        // The same Enter key-up search, this time at the team's folder level.
        keyword.setText("班前会");
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // only the folder holding it
        await(() -> rows(top) == 1);
        assertEquals("班组台账", text(top, 0, R.id.select_type_text));
    }

    @Test
    public void aFolderLevelRestoredOnItsOwnClosesWithoutACrash() throws Exception {
        // the app's process was killed: only the open folder level comes back, without the levels below it
        TeamFileManagerActivity.titles.clear();
        TeamFileManagerActivity.activities.clear();
        // The extras describe one folder level of team D11: type "2", an empty typno and an empty
        // keyword.
        Intent folder = new Intent(context, TeamFileManagerActivity.class).putExtra("teamno", "D11")
                .putExtra("typno", "").putExtra("keyword", "").putExtra("title", "班组台账").putExtra("type", "2");
        ActivityController<TeamFileManagerActivity> level = Robolectric.buildActivity(TeamFileManagerActivity.class, folder).setup();
        // The test passes only if finishing and destroying this lone level throws nothing and
        // titles ends up empty.
        level.get().finish();
        level.pause().stop().destroy();
        assertTrue(TeamFileManagerActivity.titles.isEmpty());
    }
}
