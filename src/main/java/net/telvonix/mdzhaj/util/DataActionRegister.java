/*
 * Registers eight form-field click actions under string keys in the shared DataActionFactory
 * holder, so each one can be looked up by key. Each action is a ClickAction bound to an EditText.
 * It opens a picker: a person or file search activity, a date dialog, a bottom popup or a location
 * request. When a choice comes back, the action writes the readable text with setText and the
 * matching id or value with setTag. It then passes the same pair, name first and value second, to
 * the optional listener. The picker's meaning of args differs per action and is fixed by the casts
 * inside each apply.
 */
package net.telvonix.mdzhaj.util;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.example.form.BiConsumer;
import com.example.form.ClickAction;
import com.example.form.DataActionFactory;
import com.example.form.DataFetcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.telvonix.activity_tools.ActivityTools;
import net.telvonix.activity_tools.SimpleOnActivityResultListener;
import net.telvonix.mdzhaj.ui.team_meeting.act.TeamFileSearchActivity;
import net.telvonix.mdzhaj.ui.view.DateChooseView;
import net.telvonix.mdzhaj.ui.view.DateTimeChooseView;
import net.telvonix.mdzhaj.ui.view.SelectPersonActivity;
import net.telvonix.mdzhaj.ui.view.bottom_pop.AbsWrapper;
import net.telvonix.mdzhaj.ui.view.bottom_pop.BottomPopupFragment;
import net.telvonix.mdzhaj.ui.view.bottom_pop.BottomPopupHelper;
import net.telvonix.mdzhaj.ui.view.bottom_pop.impl.DefaultCheckedListWrapper;
import net.telvonix.mdzhaj.util.listener.SimpleCallBack;
import net.telvonix.mdzhaj.util.responseBean.NameValueBean;

public class DataActionRegister {

    /**
     * Each key below selects one of the actions declared after it, and each action gets exactly
     * one key.
     */
    public static void init() {
        DataActionFactory.DataActionFactoryHolder.HOLDER.rigister("user", choseUser);
        DataActionFactory.DataActionFactoryHolder.HOLDER.rigister("date", choseDate);
        DataActionFactory.DataActionFactoryHolder.HOLDER.rigister("option", choseOption);
        DataActionFactory.DataActionFactoryHolder.HOLDER.rigister("org", choseOrg);
        DataActionFactory.DataActionFactoryHolder.HOLDER.rigister("cust_pop", cusPop);
        DataActionFactory.DataActionFactoryHolder.HOLDER.rigister("FOREIGN", foreign);
        DataActionFactory.DataActionFactoryHolder.HOLDER.rigister("FOREIGN_FILE", foreign_file);
        DataActionFactory.DataActionFactoryHolder.HOLDER.rigister("location", location);

    }

    /**
     * Reads args[0] as a Boolean single-select flag and args[1] as the title. The flag is sent as
     * type 1 for single choice and 2 for multiple. dataFetcher is not used.
     */
    public static ClickAction choseUser = new ClickAction<Void>() {
        @Override
        public void apply(final DataFetcher<Void> dataFetcher, final BiConsumer<String, String> listener, final EditText editText, Object... args) {
            boolean single = (Boolean) args[0];
            String title = (String) args[1];
            Intent intent = new Intent(editText.getContext(), SelectPersonActivity.class);
            intent.putExtra("type", single ? 1 : 2);
            intent.putExtra("all", "1");
            intent.putExtra("title", title);
            new ActivityTools(com.example.form.Utils.getFragmentActivity(editText.getContext())).startActivityForResult(intent, new SimpleOnActivityResultListener() {
                @Override
                public void onActivityResult(Intent data) {
                    // When no result Intent arrives, the field and the listener are left
                    // untouched.
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        ArrayList<String> userids = bundle.getStringArrayList("userids");
                        // Names and ids are joined with "," separately. The text shows the names
                        // and the tag keeps the ids, so readers of the tag get the id list.
                        String name = com.example.form.Utils.getListStr(bundle.getStringArrayList("usernames"), ",");
                        String value = com.example.form.Utils.getListStr(userids, ",");
                        editText.setText(name);
                        editText.setTag(value);
                        if (listener != null) {
                            listener.accept(name,value);
                        }
                    }
                }
            });
        }
    };
    /**
     * args[0] must be an Integer. The value -1 opens a date-only picker, and any other value opens
     * the date-and-time chooser.
     */
    public static ClickAction choseDate = new ClickAction<Void>() {
        @Override
        public void apply(DataFetcher<Void> dataFetcher, final BiConsumer<String, String> listener, final EditText editText, Object... args) {
            int type = (Integer) args[0];
            if (type == -1) {
                DateChooseView.pickDate(editText.getContext(), new DateChooseView.OnDatePickListener() {
                    @Override
                    public void onDatePick(String year, String month, String day) {
                        // The three parts are joined with hyphens as the picker supplies them. The
                        // same string is used for text, tag and both listener arguments, because
                        // display and value are the same here.
                        String rawValue = String.format(Locale.getDefault(), "%s-%s-%s", year, month, day);
                        editText.setText(rawValue);
                        editText.setTag(rawValue);
                        if (listener != null) {
                            listener.accept(rawValue,rawValue);
                        }
                    }
                });
            } else {
                DateTimeChooseView.getInstance().pickDate(editText.getContext(), editText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The date-time chooser hands its chosen string over in the clicked view's
                        // tag.
                        String rawValue = (String) v.getTag();
                        editText.setText(rawValue);
                        editText.setTag(rawValue);
                        if (listener != null) {
                            listener.accept(rawValue,rawValue);
                        }
                    }
                });
            }

        }
    };
    /**
     * args[0] is a table name and args[1] a field name. FieldOptionUtil uses them to pop the
     * options. The chosen bean's name is shown and its value is stored in the tag.
     */
    public static ClickAction choseOption = new ClickAction<Void>() {
        @Override
        public void apply(DataFetcher<Void> dataFetcher, final BiConsumer<String, String> listener, final EditText editText, Object... args) {
            String tblNam = (String) args[0];
            String field = (String) args[1];

            FieldOptionUtil.popFiledOption(editText.getContext(), editText, tblNam, field, new SimpleCallBack<NameValueBean>() {
                @Override
                public void done(NameValueBean rawValue, Exception e) {
                    editText.setText(rawValue.getName());
                    editText.setTag(rawValue.getValue());
                    if (listener != null) {
                        listener.accept(rawValue.getName(),rawValue.getValue());
                    }
                }
            });
        }
    };

    /**
     * Ignores args. The org popup needs the host activity's FragmentManager. The picked item's
     * title is shown and its id is kept as the tag.
     */
    public static ClickAction choseOrg = new ClickAction<Void>() {
        @Override
        public void apply(DataFetcher<Void> dataFetcher, final BiConsumer<String, String> listener, final EditText editText, Object... args) {
            PickerOrgHelper.showOrgCheckedPop(com.example.form.Utils.getFragmentActivity(editText.getContext()).
                    getSupportFragmentManager(), editText, new SimpleCallBack<AbsWrapper.AbsData>() {
                @Override
                public void done(AbsWrapper.AbsData rawValue, Exception e) {
                    editText.setText(rawValue.getTitle());
                    editText.setTag(rawValue.getId());

                    if (listener != null) {
                        listener.accept(rawValue.getTitle(),rawValue.getId());
                    }
                }
            });

        }
    };

    /**
     * args must be four Strings followed by two booleans, in that order, passed straight to
     * pageForeign. A shorter array or a wrong type fails at the cast or index before any popup
     * appears.
     */
    public static ClickAction foreign = new ClickAction<Void>() {
        @Override
        public void apply(DataFetcher<Void> dataFetcher, final BiConsumer<String, String> listener, final EditText editText, Object... args) {
            BottomPopupHelper.pageForeign(com.example.form.Utils.getFragmentActivity(editText.getContext()).
                    getSupportFragmentManager(), (String) args[0], (String) args[1],
                    (String) args[2],(String) args[3], (boolean) args[4],(boolean) args[5], editText, new SimpleCallBack<List<AbsWrapper.AbsData>>() {
                @Override
                public void done(List<AbsWrapper.AbsData> checkedList, Exception e) {
                    StringBuilder sbTitle = new StringBuilder();
                    StringBuilder sbId = new StringBuilder();
                    // Titles and ids are joined with a comma between items and none after the
                    // last. For example, A(1) and B(2) give "A,B" and "1,2", and an empty list
                    // gives two empty strings.
                    for (int i = 0; i < checkedList.size(); i++) {
                        AbsWrapper.AbsData data = checkedList.get(i);
                        sbTitle.append(data.getTitle()).append(i == checkedList.size() - 1 ? "" : ",");
                        sbId.append(data.getId()).append(i == checkedList.size() - 1 ? "" : ",");
                    }
                    if (editText != null) {
                        editText.setText(sbTitle.toString());
                        editText.setTag(sbId.toString());
                    }
                    if (listener != null) {
                        listener.accept(sbTitle.toString(),sbId.toString());
                    }
                }
            });

        }
    };


    /**
     * Unlike the other actions, this one loads its items from dataFetcher synchronously at click
     * time and shows them in a bottom popup. args[0] is the single-selection flag.
     */
    public static ClickAction cusPop = new ClickAction<List<? extends AbsWrapper.AbsData>>() {


        @Override
        public void apply(final DataFetcher<List<? extends AbsWrapper.AbsData>> dataFetcher, final BiConsumer<String, String> listener, final EditText editText, Object... args) {

            boolean single = (Boolean) args[0];
            final BottomPopupFragment singlePop = BottomPopupFragment.newInstance();
            singlePop.show(com.example.form.Utils.getFragmentActivity(editText.getContext()).getSupportFragmentManager(), "single",
                    new DefaultCheckedListWrapper(dataFetcher.loadData(), single, false, "选择")
                            .setOnCheckedCallBack(new DefaultCheckedListWrapper.OnCheckedCallBack() {
                                @Override
                                public void onChecked(List<AbsWrapper.AbsData> checkedList) {
                                    AbsWrapper.AbsData data = null;
                                    // Only the first checked item is used, even when several are
                                    // checked. If none is checked the field stays as it was, but
                                    // the popup is dismissed in both cases.
                                    for (AbsWrapper.AbsData absData : checkedList) {
                                        if (absData.isChecked()) {
                                            data = absData;
                                            break;
                                        }
                                    }
                                    if (data != null) {
                                        editText.setText(data.getTitle());
                                        editText.setTag(data.getId());
                                        if (listener != null) {
                                            listener.accept(data.getTitle(),data.getId());
                                        }
                                    }
                                    singlePop.dismiss();
                                }

                                @Override
                                public void onCancel() {
                                    singlePop.dismiss();
                                }
                            }));

        }
    };

    /**
     * Starts locating through the LocationManager singleton. On a received fix it stops locating
     * and writes the address string into the text. The tag and the listener are not touched, and
     * args and dataFetcher are unused.
     */
    public static ClickAction location = new ClickAction<List<? extends AbsWrapper.AbsData>>() {

        @Override
        public void apply(DataFetcher<List<? extends AbsWrapper.AbsData>> dataFetcher, final BiConsumer<String, String> listener, final EditText editText, Object... args) {

            LocationManager.getmInstance().initLocation(editText.getContext(), new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    LocationManager.getmInstance().stopLocation();

                    editText.setText(bdLocation.getAddrStr());
                }
            });
        }
    };


    /**
     * args[0] is the title and args[1] the path, both sent to TeamFileSearchActivity. The result
     * is handled like the person picker: file names go to the text and file ids to the tag.
     */
    public static ClickAction foreign_file = new ClickAction<Void>() {
        @Override
        public void apply(DataFetcher<Void> dataFetcher, final BiConsumer<String, String> listener, final EditText editText, Object... args) {
            String title = (String) args[0];
            String path = (String) args[1];
            Intent intent = new Intent(editText.getContext(), TeamFileSearchActivity.class);
            intent.putExtra("typeno", "");
            intent.putExtra("keyword", "");
            intent.putExtra("title", title);
            intent.putExtra("path", path);
            new ActivityTools(com.example.form.Utils.getFragmentActivity(editText.getContext())).startActivityForResult(intent, new SimpleOnActivityResultListener() {
                @Override
                public void onActivityResult(Intent data) {
                    // Without a result Intent nothing changes.
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        // Names and ids are joined with "," in the same order.
                        ArrayList<String> fileids = bundle.getStringArrayList("fileids");
                        String name = com.example.form.Utils.getListStr(bundle.getStringArrayList("filenames"), ",");
                        String value = com.example.form.Utils.getListStr(fileids, ",");
                        editText.setText(name);
                        editText.setTag(value);
                        if (listener != null) {
                            listener.accept(name,value);
                        }
                    }
                }
            });
        }
    };
}
