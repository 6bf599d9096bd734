/*
 * Keeps one listener per request code, starts the activity through the fragment's own
 * startActivityForResult, and hands the returned result to the listener registered under that
 * code.
 */
package net.telvonix.activity_tools;

import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.HashMap;
import java.util.Map;

/**
* @Description: 带回调的startActivityForResult
*/
public class ToolFragment extends Fragment {
    private Map<Integer, OnActivityResultListener> mListenerMap = new HashMap<>();

    public void startActivityForResult(Intent intent, int requestCode,
                                       OnActivityResultListener listener) {
        // A second request with the same code replaces the earlier listener.
        mListenerMap.put(requestCode, listener);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        OnActivityResultListener mListener = mListenerMap.get(requestCode);
        if (mListener != null) {
            // Removed before the call, so each registration receives at most one result.
            mListenerMap.remove(requestCode);
            mListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Listeners still waiting for a result are dropped when the fragment is destroyed.
        mListenerMap.clear();
    }
}
