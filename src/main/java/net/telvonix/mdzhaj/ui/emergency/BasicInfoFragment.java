/*
 * Displays the basic-information section of a completed emergency plan as a set of labelled text
 * fields. onCreateView inflates the layout, and onActivityCreated looks up each text view. setData
 * then copies every string from the bean's basic info into its matching view. For this reason
 * setData may run only after onActivityCreated; before that the view fields are still null.
 */
package net.telvonix.mdzhaj.ui.emergency;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.telvonix.mdzhaj.R;

public class BasicInfoFragment extends Fragment {

    /**
     * There is one text view per basic-info field. initView binds them and only setData writes to
     * them.
     */
    private TextView textId, textOrgname, textName, textStartname, textContent, textNote,
            textStarter, textStarttime, textStartdept, textSigner, textSigndate;


    public BasicInfoFragment() {
        // Required empty public constructor
    }


    /**
     * The factory attaches no arguments bundle, so the fragment carries no state of its own.
     */
    public static BasicInfoFragment newInstance() {
        return new BasicInfoFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_emergency_done_basic_info, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        // If onCreateView produced no view, the fields stay null and a later setData call would
        // throw.
        if (getView() != null) {
            textId = (TextView) getView().findViewById(R.id.text_id);
            textOrgname = (TextView) getView().findViewById(R.id.text_orgname);
            textName = (TextView) getView().findViewById(R.id.text_name);
            textStartname = (TextView) getView().findViewById(R.id.text_startname);
            textContent = (TextView) getView().findViewById(R.id.text_content);
            textNote = (TextView) getView().findViewById(R.id.text_note);
            textStarter = (TextView) getView().findViewById(R.id.text_starter);
            textStarttime = (TextView) getView().findViewById(R.id.text_starttime);
            textStartdept = (TextView) getView().findViewById(R.id.text_startdept);
            textSigner = (TextView) getView().findViewById(R.id.text_signer);
            textSigndate = (TextView) getView().findViewById(R.id.text_signdate);
        }
    }

    /**
     * Reads getBasicinfo once per field, so both the bean and its basic info must be non-null.
     * Each getter's value goes to setText unchanged.
     */
    public void setData(EmergencyDoneInfoBean emergencyInfoBean){
        textId.setText(emergencyInfoBean.getBasicinfo().getId());
        textOrgname.setText(emergencyInfoBean.getBasicinfo().getOrgname());
        textName.setText(emergencyInfoBean.getBasicinfo().getName());
        textStartname.setText(emergencyInfoBean.getBasicinfo().getStartname());
        textContent.setText(emergencyInfoBean.getBasicinfo().getContent());
        textNote.setText(emergencyInfoBean.getBasicinfo().getNote());
        textStarter.setText(emergencyInfoBean.getBasicinfo().getStarter());
        textStarttime.setText(emergencyInfoBean.getBasicinfo().getStarttime());
        textStartdept.setText(emergencyInfoBean.getBasicinfo().getStartdept());
        textSigner.setText(emergencyInfoBean.getBasicinfo().getSigner());
        textSigndate.setText(emergencyInfoBean.getBasicinfo().getSigndate());
    }
}
