/*
 * Handles the server response for the module list. A non-empty body is parsed as a JSON array and
 * turned into the fragment's lst, and both adapters are refreshed with it. An empty list then
 * shows the no-modules dialog, while a non-empty one requests badge counts, following the same
 * steps as getMobileMenu.
 */
package net.telvonix.mdzhaj.ui.expand;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import net.telvonix.mdzhaj.R;
import net.telvonix.mdzhaj.config.Modules;

import org.json.JSONArray;

class ModuleListCallback extends RequestCallBack<String> {
    final DiscoverFragment fragment;

    ModuleListCallback(DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        Log.e("result", responseInfo.result);
        // An empty body changes nothing and shows nothing; parse errors are only printed.
        if (!TextUtils.isEmpty(responseInfo.result)) {
            try {
                JSONArray jsonArray = new JSONArray(responseInfo.result);
                fragment.lst = Modules.getInvalibleModule(jsonArray, true);
                fragment.adapter.setList(fragment.lst);
                fragment.newAdapter.setList(fragment.lst);
                if (fragment.lst.size() == 0) {
                    fragment.nullDialog();
                }
                if (fragment.lst.size() > 0) {
                    fragment.getModuleBadge();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        // Only a failed request shows a toast.
        Toast.makeText(fragment.mainActivity, R.string.request_failed, Toast.LENGTH_SHORT).show();
    }
}
