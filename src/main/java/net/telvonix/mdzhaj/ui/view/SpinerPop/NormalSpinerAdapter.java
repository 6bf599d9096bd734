/*
 * Binds the spinner adapter to String items and passes the context straight to its base.
 */
package net.telvonix.mdzhaj.ui.view.SpinerPop;

import android.content.Context;

public class NormalSpinerAdapter extends AbstractSpinerAdapter<String> {

    public NormalSpinerAdapter(Context context) {
        super(context);
    }

}
