/*
 * Launches activities for a result and routes each result to a listener by delegating to a
 * ToolFragment attached to the host activity without a view, under the tag TAG. The constructor
 * reuses that fragment if the activity already has one, otherwise it adds one. Requests made
 * without an explicit code take the next value of a static counter shared by all instances.
 */
package net.telvonix.activity_tools;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
* @Description: 添加startActivityForResult
*               显式跳到另一Activity中，并回调当前Activity ReceiveResults
*/
public class ActivityTools {
    public static final String TAG = "ActivityTools";
    /**
     * Incremented after each use, so successive calls get 255, 256, 257 and so on.
     */
    public static int requestCode = 0xff;
    public ToolFragment mToolFragment = new ToolFragment();

    //constructor
    public ActivityTools(@NonNull FragmentActivity activity) {
        mToolFragment = getToolFragment(activity);
    }

    /**
     * 显式跳到另一Activity中，并回调当前Activity ReceiveResults
     * @param cls 跳往的Activity
     * @param args like : "key1","value1","key2", "value2", ...
     */
     public void startActivityForResult(OnActivityResultListener listener, Class<?> cls, String...
            args) {
        // Arguments pair as key then value; an odd count, such as three, throws before any Intent
        // is built.
        if (args.length % 2 == 1)
            throw new IllegalArgumentException("args must like key1, value1, key2, value2, ...");
        Intent intent = new Intent(mToolFragment.getContext(), cls);
        for (int i = 0; i < args.length; i += 2) {
            intent.putExtra(args[i], args[i + 1]);
        }
        startActivityForResult(intent, listener);
    }

    public void startActivityForResult(Intent intent, OnActivityResultListener listener) {
        startActivityForResult(intent, requestCode++, listener);
    }

    public void startActivityForResult(Intent intent, int requestCode, OnActivityResultListener
            listener) {
        mToolFragment.startActivityForResult(intent, requestCode, listener);
    }

    //--------------------private--------------------
    private ToolFragment getToolFragment(FragmentActivity activity) {
        ToolFragment mToolFragment = null;
        try {
            mToolFragment = findToolFragment(activity);
            boolean needCreate = mToolFragment == null;
            if (needCreate) {
                mToolFragment = new ToolFragment();
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                fragmentManager.beginTransaction().add(mToolFragment, TAG).commitAllowingStateLoss();
                // Runs the add at once, so the fragment is attached before the constructor returns
                // and later lookups by TAG find it.
                fragmentManager.executePendingTransactions();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the lookup or the add throws, the trace is printed and whatever value was reached by
        // then is returned.
        return mToolFragment;
    }

    private ToolFragment findToolFragment(FragmentActivity activity) {
        return (ToolFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG);
    }
}
