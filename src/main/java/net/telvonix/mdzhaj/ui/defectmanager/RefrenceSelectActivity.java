/*
 * Lets the user pick one or more entries from a list of reference values and returns the choice to
 * the calling screen as an activity result. The intent supplies the list, the selection kind, the
 * mode (0 single, 1 multiple) and a comma-separated string of values to pre-check. For the two
 * defect kinds, the rows are fetched from the server instead. MyAdapter holds the rows shown and
 * their checked flags. In single mode a tap returns at once. In multiple mode taps only toggle
 * rows, and the header's confirm text builds comma-joined name and value strings from the checked
 * rows.
 */
package net.telvonix.mdzhaj.ui.defectmanager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.base.Constant;
import net.telvonix.mdzhaj.http.entity.response.RefrenceBean;
import net.telvonix.mdzhaj.http.util.parser.ParseCallback;
import net.telvonix.mdzhaj.http.util.request.DefectReqUtil;
import net.telvonix.mdzhaj.ui.base_activity.BaseActivity;
import net.telvonix.mdzhaj.ui.view.CustomProgressDialog;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.SplitUtil;
import net.telvonix.mdzhaj.util.Utils;

public class RefrenceSelectActivity extends BaseActivity{
    /**
     * Reset at the start of returnMultiData, so names from an earlier confirm never carry over.
     */
    private StringBuilder  selectedNames = new StringBuilder(); // 选中的string
    private StringBuilder  selectedIDs = new StringBuilder(); 	// 选中的string的ID
    private MyAdapter adapter;
    private ListView listView;
    /**
     * The list passed in the intent; its rows are pre-checked here before being handed to the
     * adapter.
     */
    private List<RefrenceBean> beans;
    private HeaderLayout headerLayout;
    /**
     * Comma-separated values that should start out checked, matched against each bean's value.
     */
    private String selectedIdstr;
    private int type = 0; // 0:单选;  1：多选

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refrence_select);
        initView();
        initData();
    }

    private void initData(){
        // The casts trust the caller to put a serializable List of RefrenceBean under
        // "referenceList".
        beans = (List<RefrenceBean>)getIntent().getSerializableExtra("referenceList");
        int selTyp = getIntent().getIntExtra("selectTyp", -1);
        String elcNo = getIntent().getStringExtra("elcNo");
        type = this.getIntent().getIntExtra("type", 0);
        selectedIdstr = getIntent().getStringExtra("selected_type");

        // The comma is regex-escaped because the separator is passed as a pattern.
        String[] arrary = SplitUtil.getIdArray(selectedIdstr, "\\,");
        if (arrary != null)
        {
            for (int i=0; i<arrary.length; i++)
            {
                // Every bean whose value equals a pre-selected id is checked, so duplicate ids or
                // duplicate values just set the same flag again.
                for (int j=0; j<beans.size(); j++) {
                    if (arrary[i].equals(beans.get(j).getValue())) {
                        beans.get(j).setChecked(true);
                    }
                }
            }
            // At this point the adapter may still hold only its blank placeholder row; the checked
            // beans appear once getReferInfosByTyp passes this list to setBeans.
            adapter.notifyDataSetChanged();
        }
        // The confirm text is only needed in multi-select mode, because single mode returns on the
        // first tap.
        headerLayout.isShowRightText(type == 1);

        // Runs after pre-checking so the rows handed to the adapter already carry their checked
        // flags.
        getReferInfosByTyp(selTyp, elcNo);
    }

    private void initView(){
        headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        headerLayout.showTitle(getIntent().getStringExtra("selTitle"));
        headerLayout.showLeftBackButton();
        headerLayout.setRightText("确认");
        headerLayout.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnMultiData();
            }
        });
        listView = (ListView) findViewById(R.id.listView);
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RefrenceBean bean = (RefrenceBean) adapter.getItem(position);
                if(bean != null){
                    // Toggling happens before the mode check, so in multi mode each tap flips the
                    // row and waits for confirm.
                    bean.setChecked(!bean.isChecked());
                    adapter.notifyDataSetChanged();

                    if(type == 0){ //单选
                        Intent intent = new Intent();
                        if(bean.isChecked()){
                            intent.putExtra("value", bean.value);
                            // A row with an empty value, such as the "全部" row, returns an empty
                            // name along with its empty value.
                            intent.putExtra("name",TextUtils.isEmpty(bean.value)?"":bean.name);
                        }else{
                            // Tapping a row that was already checked unchecks it and returns empty
                            // strings, which clears the caller's selection.
                            intent.putExtra("value","");
                            intent.putExtra("name","");
                        }
                        RefrenceSelectActivity.this.setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });
    }

    // 多选
    private void returnMultiData()
    {
        selectedNames = new StringBuilder("");
        selectedIDs = new StringBuilder("");

        for(int i=0; i< adapter.beans.size(); i++)
        {
            RefrenceBean info = adapter.beans.get(i);
            if (info.isChecked())
            {
                // Checked rows with an empty value are skipped, so "全部" never appears in a multi
                // result.
                if(!"".equals(info.getValue())){
                    selectedNames.append(info.getName() + ",");
                    selectedIDs.append(info.getValue() + ",");
                }
            }
        }

        String style = selectedNames.toString();
        String styleid = selectedIDs.toString();
        // Each append ends with a comma, so one character is cut from each string; e.g. names X,Y
        // and values a,b give "X,Y" and "a,b". Both strings grow together, so when the names are
        // non-empty the values are too.
        if (style.length() > 0)
        {
            style = style.substring(0, style.length() -1);
            styleid = styleid.substring(0, styleid.length() -1);
        }

        Intent intent = new Intent();
        intent.putExtra("value", styleid);
        // With nothing checked, both extras are empty strings.
        intent.putExtra("name",TextUtils.isEmpty(styleid)?"":style);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void getReferInfosByTyp(int selTyp,String elcNo){

        switch (selTyp){
            // The two defect kinds load their rows from the server with the codes "GZ" and "ZZ";
            // the intent's list is not used for them.
            case Constant.GZ_SEL:
                getDefectByTyp(elcNo, "GZ");
                break;
            case Constant.ZZ_SEL:
                getDefectByTyp(elcNo, "ZZ");
                break;
            case Constant.UNIT_SEL:
            case Constant.SKL_SEL:
            case Constant.LIM_TYP_SEL:
            case Constant.PLA_SEL:
            case Constant.CRW_SEL:
            case Constant.LIM_STA_SEL:
            case 11:
                // The listed kinds show the list from the intent as it is.
                adapter.setBeans(beans);
                break;
        }
    }

    private void getDefectByTyp(String elcNo,String selNam){

        final CustomProgressDialog progressDialog = new CustomProgressDialog(this);
        progressDialog.show();
        DefectReqUtil reqUtil = new DefectReqUtil();
        reqUtil.initFltOrSym(elcNo, selNam, new ParseCallback<List<RefrenceBean>>() {
            @Override
            public void complete(Exception e, List<RefrenceBean> refrenceBeen) {
                // The dialog is dismissed on both success and failure before the result is
                // handled.
                progressDialog.dismiss();
                if(e == null){
                    adapter.setBeans(refrenceBeen);
                }else {
                    // On failure the adapter keeps whatever it showed before, by default the blank
                    // placeholder row.
                    Utils.showCustomToast(RefrenceSelectActivity.this,e.getMessage());
                }
            }
        });
    }

    class MyAdapter extends BaseAdapter {
        /**
         * Starts with one blank placeholder row, which setBeans discards.
         */
        List<RefrenceBean> beans = new ArrayList<>();

        public MyAdapter(){
            beans.add(new RefrenceBean("",""));
        }

        public void setBeans(List<RefrenceBean> be){
            // A null list is ignored and the current rows stay; otherwise all rows are replaced.
            if(be != null){
                beans.clear();
                if(type==0){
                    // Single mode prepends a "全部" row with an empty value, so choosing it returns
                    // empty strings.
                    beans.add(new RefrenceBean("全部",""));
                }
                beans.addAll(be);
                notifyDataSetChanged();
            }
        }
        @Override
        public int getCount() {
            return beans == null?0:beans.size();
        }

        @Override
        public Object getItem(int position) {
            return beans == null? null:beans.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are not used; clicks are resolved through getItem(position).
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            // Rows are inflated once and then reused, with the TextView cached in the ViewHolder
            // held as the tag.
            if(convertView == null){
                convertView = getLayoutInflater().inflate(R.layout.list_item_chose,null);
                viewHolder = new ViewHolder();
                viewHolder.textView = (TextView)convertView.findViewById(R.id.textview);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder)convertView.getTag();
            }
            RefrenceBean bean = beans.get(position);

            viewHolder.textView.setText(bean.getName());

            // The right-hand icon reflects the checked flag, ena when checked and enb otherwise.
            int rightIcon = bean.isChecked?R.drawable.ena:R.drawable.enb;

            viewHolder.textView.setCompoundDrawablesWithIntrinsicBounds(0,0,rightIcon,0);
            // The "全部" row is drawn without any icon, whatever its checked flag.
            if(bean != null && "全部".equals(bean.getName())){
                viewHolder.textView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            }
            return convertView;
        }

        class  ViewHolder{
            TextView textView;
        }
    }
}
