/*
 * Lets the user enter and save server address and port pairs for an outer network and, when
 * AppConfig.inoutnet is on, an inner network. onCreate binds the views, shows or hides the
 * inner-network rows, and opens the "address" preferences. It then fills the fields from stored
 * values and wires the save button, which validates, writes and closes. The "ip"/"port" keys hold
 * the active pair chosen by the outnet flag, while the *_out and *_inner keys keep both pairs for
 * redisplay.
 */
package net.telvonix.mdzhaj.ui.entry;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.config.AppConfig;
import net.telvonix.mdzhaj.ui.view.ClearEditText;
import net.telvonix.mdzhaj.ui.view.HeaderLayout;
import net.telvonix.mdzhaj.util.Utils;

public class SetIpActivity extends Activity {

    @InjectView(R.id.headerLayout)
    HeaderLayout title;
    @InjectView(R.id.innet_lnr)
    LinearLayout innet_lnr;
    @InjectView(R.id.get_ip_inner)
    ClearEditText ip_inner;
    @InjectView(R.id.set_ip)
    TextView set_ip;
    @InjectView(R.id.get_port_inner)
    ClearEditText port_inner;
    @InjectView(R.id.get_ip)
    ClearEditText ip;
    @InjectView(R.id.get_port)
    ClearEditText port;
    @InjectView(R.id.btn_conserve)
    Button save;
    private SharedPreferences shared;
    private static final String ADDRESS = "address";
    /**
     * Picks which pair saveData copies into the active keys. It defaults to true and is reloaded
     * from preferences in setView; nothing else in this class changes it.
     */
    boolean outnet = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setip_layout);
        ButterKnife.inject(this);
        // config touches injected views, so it must follow ButterKnife.inject; shared must be
        // assigned before setView and setData read it.
        config();
        shared = getSharedPreferences(ADDRESS, MODE_PRIVATE);
        initTitle();
        setView();
        setData();
    }

    private void initTitle() {
        title.showLeftBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetIpActivity.this.finish();
            }
        });
        title.showTitle(getString(R.string.setting));
    }

    private void setView() {
        // Keys never saved return null, which setText shows as an empty field.
        outnet = shared.getBoolean("outnet", true);
        String tempIp = shared.getString("ip_out", null);
        String tempPort = shared.getString("port_out", null);
        String tempIp_inner = shared.getString("ip_inner", null);
        String tempPort_inner = shared.getString("port_inner", null);
        ip.setText(tempIp);
        port.setText(tempPort);
        ip_inner.setText(tempIp_inner);
        port_inner.setText(tempPort_inner);
    }

    private void saveData(String mIp, String mPort, String mIp_inner, String mPort_inner) {
        SharedPreferences.Editor editor = shared.edit();
        // With outnet false, the active "ip" and "port" take the inner values, while both pairs
        // are still written under their own keys below.
        if (outnet) {
            editor.putString("ip", mIp);
            editor.putString("port", mPort);
        } else {
            editor.putString("ip", mIp_inner);
            editor.putString("port", mPort_inner);
        }
        editor.putString("ip_out", mIp);
        editor.putString("port_out", mPort);
        editor.putString("ip_inner", mIp_inner);
        editor.putString("port_inner", mPort_inner);
        editor.putBoolean("outnet", outnet);
        // commit writes synchronously, so the values are stored before the toast and finish.
        editor.commit();
    }

    /**
     * 保存按钮：校验地址和端口后保存
     */
    private void setData() {
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tempIp = ip.getText().toString();
                String tempPort = port.getText().toString();
                // The outer pair is always required; an empty field shows a toast and returns
                // without saving anything.
                if (tempIp == null || tempIp.equals("")) {
                    Utils.toast(R.string.ip_not_allow_empty);
                    return;
                }
                if (tempPort == null || tempPort.equals("")) {
                    Utils.toast(R.string.port_not_allow_empty);
                    return;
                }
                String tempIp_inner = ip_inner.getText().toString();
                String tempPort_inner = port_inner.getText().toString();
                // The inner pair is only validated in inner-network mode; otherwise the hidden
                // fields' contents, possibly empty, are still saved.
                if (AppConfig.inoutnet) {
                    if (tempIp_inner == null || tempIp_inner.equals("")) {
                        Utils.toast(R.string.ip_not_allow_empty);
                        return;
                    }
                    if (tempPort_inner == null || tempPort_inner.equals("")) {
                        Utils.toast(R.string.port_not_allow_empty);
                        return;
                    }
                }
                saveData(tempIp, tempPort, tempIp_inner, tempPort_inner);
                Utils.toast(R.string.setting_success);
                finish();
            }
        });
    }

    private void config() {
        // GONE, not INVISIBLE, so the hidden inner-network rows take no layout space when the mode
        // is off.
        innet_lnr.setVisibility(AppConfig.inoutnet ? View.VISIBLE : View.GONE);
        set_ip.setVisibility(AppConfig.inoutnet ? View.VISIBLE : View.GONE);
    }


}
