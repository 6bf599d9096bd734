/*
 * Gives presenters the Context they need for settings lookup.
 */
package net.telvonix.mdzhaj.ui.base_vp;

import android.content.Context;

public interface BaseView {

    Context getVContext();

}
