package net.telvonix.mdzhaj.ui.base_activity;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * support包Fragment的基类，提供所在的Context
 */
public class BaseV4Fragment extends Fragment {

    /**
     * Set when the fragment is attached and kept after that, so callbacks arriving later still
     * have a context.
     */
    protected Context ctx;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ctx = context;
    }
}
