package net.telvonix.mdzhaj.ui.view.bottom_pop;

import android.view.View;

import java.util.List;

/**
 * Supplies the layout, view setup and data for a bottom popup or page fragment.
 */
public abstract class AbsWrapper {
    /**
     * get the root layout.
     *
     * @return
     */
    protected abstract int getLayoutId();

    /**
     * init your views.
     *
     * @param rootView
     */
    public abstract void initView(View rootView);

    /**
     * the data list support for some default types.
     * recommend implement this method
     *
     * @return
     */
    public List<AbsData> getDataList() {
        return null;
    }

    /**
     * the data support for someone changed dynamical.
     *
     * @return
     */
    public AbsData getData() {
        return null;
    }

    /**
     * whether single or multi
     *
     * @return
     */
    public boolean isSingleCheck() {
        return true;
    }

    /**
     * A selectable item. It starts unchecked, and subclasses override the getters, which default
     * to null.
     */
    public static abstract class AbsData {
        private boolean isChecked;

        public String getId() {
            return null;
        }

        public String getTitle() {
            return null;
        }

        public Object getObj() {
            return null;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }
    }

}
