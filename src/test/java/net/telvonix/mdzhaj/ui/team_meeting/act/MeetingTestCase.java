package net.telvonix.mdzhaj.ui.team_meeting.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.example.form.KVWidget;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.ServerTestCase;
import net.telvonix.mdzhaj.base.App;
import net.telvonix.mdzhaj.config.Modules;
import net.telvonix.mdzhaj.ui.view.SelectPersonActivity;
import net.telvonix.mdzhaj.ui.workbill_std.pla.PlaCrwListActivity;
import net.telvonix.mdzhaj.util.DataActionRegister;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import static net.telvonix.mdzhaj.ui.team_meeting.Screens.answer;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.next;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.people;
import static net.telvonix.mdzhaj.ui.team_meeting.Screens.rows;
import static org.robolectric.Shadows.shadowOf;

/** The meeting modules as the home grid opens them, and their new-meeting form filled in as a user does. */
public abstract class MeetingTestCase extends ServerTestCase {

    @Before
    public void letIn() {
        // what the splash's App.init() and the home grid set up
        App.initImageLoader(context);
        DataActionRegister.init();
        Modules.init(context);
    }

    /** The module's meeting list, opened from the home grid. */
    protected MeetingFragmentPageActivity open(String moduleId) {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Modules.startActivityWithUrl(home, Modules.map_id_modules.get(moduleId));
        return next(home, MeetingFragmentPageActivity.class);
    }

    /** The new-meeting form opened by the list's add button, with team, time, place and people filled in. */
    protected <T extends FragmentActivity> T newMeeting(MeetingFragmentPageActivity page, Class<T> type) throws Exception {
        return newMeeting(page, type, "锅炉检修班", "D21", "2099-05-06 08:00");
    }

    protected <T extends FragmentActivity> T newMeeting(MeetingFragmentPageActivity page, Class<T> type, String teamName,
                                                        String teamNo, String time) throws Exception {
        page.findViewById(R.id.dynamichome_rightcontainer_add).performClick();
        final T form = next(page, type);
        await(() -> "检修部".equals(kv(form, R.id.kvw_dept).getValue()));
        kv(form, R.id.kvw_teamName).getValueView().performClick();
        ArrayList<NameValueBean> team = new ArrayList<NameValueBean>();
        team.add(new NameValueBean(teamName, teamNo));
        answer(form, PlaCrwListActivity.class, new Intent().putExtra("data", team));
        kv(form, R.id.kvw_meetingTime).setValue(time);
        kv(form, R.id.kvw_meetingSpace).setValue("检修楼三楼会议室");
        kv(form, R.id.kvw_joinPerson).getValueView().performClick();
        answer(form, SelectPersonActivity.class, people("zhangsan", "张三", "lisi", "李四"));
        return form;
    }

    /** Fills the form's first plan row: work, its responsible person and who works on it. */
    protected void plan(Activity form, String work, String responsible, String responsibleName) {
        View plan = planRow(form);
        kv(plan, R.id.kvw_workDes).getValueView().setText(work);
        kv(plan, R.id.kvw_responsible).getValueView().performClick();
        answer(form, SelectPersonActivity.class, people(responsible, responsibleName));
        kv(plan, R.id.kvw_joinPerson).getValueView().performClick();
        answer(form, SelectPersonActivity.class, people("lisi", "李四", "zhangsan", "张三"));
    }

    /** The page's list of "my meetings" once it shows count rows. */
    protected ListView mine(MeetingFragmentPageActivity page, int count) throws Exception {
        ListView list = (ListView) page.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.lv_content);
        await(() -> rows(list).size() == count);
        return list;
    }

    static KVWidget kv(Activity screen, int id) {
        return (KVWidget) screen.findViewById(id);
    }

    static KVWidget kv(View row, int id) {
        return (KVWidget) row.findViewById(id);
    }

    /** The first plan row of the form's list, laid out. */
    static View planRow(Activity form) {
        RecyclerView list = (RecyclerView) form.findViewById(R.id.lv_content);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1000, 3000);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(0);
    }
}
