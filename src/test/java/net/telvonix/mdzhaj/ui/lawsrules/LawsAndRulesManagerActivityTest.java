/*
 * Walks the laws and rules module down through its folder levels and through keyword search. Each
 * folder tap opens another LawsAndRulesManagerActivity one level down, which the test reaches
 * through next. That screen's list loads asynchronously and is awaited by row count before it is
 * read. The two module ids open separate trees, each with its own title and top folders. A keyword
 * searched on one level is carried into the screens opened below it.
 */
package net.telvonix.mdzhaj.ui.lawsrules;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import net.telvonix.mdzhaj.MiscTestCase;
import net.telvonix.mdzhaj.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LawsAndRulesManagerActivityTest extends MiscTestCase {

    @Test
    public void aLawIsFoundThroughItsFoldersAndOpened() throws Exception {
        LawsAndRulesManagerActivity laws = openModule("MBSEP00054", LawsAndRulesManagerActivity.class).get();
        assertEquals("法律法规", text(laws, R.id.titleView));
        ListView top = (ListView) laws.findViewById(R.id.goods_listview);
        // The two top folders must be loaded before their texts are read.
        await(() -> rows(top) == 2);
        assertEquals("国家法律", text(top, 0, R.id.select_type_text));
        // the files in the folder and in those below it
        assertEquals("2", text(top, 0, R.id.select_type_roll));
        assertEquals("1", text(top, 1, R.id.select_type_roll));

        row(top, 0).performClick();
        // Folders and files share one screen class, and a tap opens a new instance rather than
        // refilling this list.
        LawsAndRulesManagerActivity national = next(laws, LawsAndRulesManagerActivity.class);
        ListView folders = (ListView) national.findViewById(R.id.goods_listview);
        await(() -> rows(folders) == 1);
        row(folders, 0).performClick();
        LawsAndRulesManagerActivity safety = next(national, LawsAndRulesManagerActivity.class);
        assertEquals("安全生产类", text(safety, R.id.titleView));
        ListView files = (ListView) safety.findViewById(R.id.goods_listview);
        await(() -> rows(files) == 2);
        assertEquals("中华人民共和国安全生产法.txt", text(files, 0, R.id.documentfragment_file_name));
        assertEquals("张三", text(files, 0, R.id.documentfragment_file_owner));
        row(files, 0).performClick();
        // The opened text is matched exactly, so the file's whole content must equal this string.
        assertEquals("中华人民共和国安全生产法：安全第一、预防为主、综合治理。",
                opened(safety, "tripdoc", "9001", "中华人民共和国安全生产法.txt"));
    }

    @Test
    public void rulesAreTheirOwnTree() throws Exception {
        LawsAndRulesManagerActivity rules = openModule("MBSEP00055", LawsAndRulesManagerActivity.class).get();
        assertEquals("规章制度", text(rules, R.id.titleView));
        ListView top = (ListView) rules.findViewById(R.id.goods_listview);
        await(() -> rows(top) == 2);
        assertEquals("安全管理制度", text(top, 0, R.id.select_type_text));
        assertEquals("运行规程", text(top, 1, R.id.select_type_text));
    }

    @Test
    public void aSearchKeepsTheFoldersHoldingAMatchAndGoesDownWithThem() throws Exception {
        LawsAndRulesManagerActivity laws = openModule("MBSEP00054", LawsAndRulesManagerActivity.class).get();
        ListView top = (ListView) laws.findViewById(R.id.goods_listview);
        await(() -> rows(top) == 2);
        EditText keyword = (EditText) laws.findViewById(R.id.search_content);
        keyword.setText("消防");
        // Only a key-up of Enter is dispatched, and that alone starts the search.
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // The roll is awaited as well as the row count, because the filtered counts arrive with
        // the search. The roll now counts only matching files, so it reads 1 even for a folder
        // that held more.
        await(() -> rows(top) == 1 && "1".equals(text(top, 0, R.id.select_type_roll)));
        row(top, 0).performClick();
        LawsAndRulesManagerActivity national = next(laws, LawsAndRulesManagerActivity.class);
        // The keyword reaches the next level with its filter, so that level lists only folders
        // leading to a match.
        assertEquals("消防", text(national.findViewById(R.id.search_content)));
        ListView folders = (ListView) national.findViewById(R.id.goods_listview);
        await(() -> rows(folders) == 1);
        row(folders, 0).performClick();
        LawsAndRulesManagerActivity safety = next(national, LawsAndRulesManagerActivity.class);
        ListView files = (ListView) safety.findViewById(R.id.goods_listview);
        await(() -> rows(files) == 1);
        assertEquals("中华人民共和国消防法.txt", text(files, 0, R.id.documentfragment_file_name));

        // keyword is still the top screen's field, so this search refilters the first list, not
        // the deepest one.
        keyword.setText("条例法规");
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // A keyword that matches no file leaves no folders at all, rather than empty ones.
        await(() -> rows(top) == 0);
    }
}
