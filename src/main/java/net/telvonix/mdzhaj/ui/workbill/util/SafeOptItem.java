/*
 * Holds one safety measure as six strings and flattens it into a Parcel so it can be carried
 * inside an Intent. writeToParcel writes the fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order. The two sequences must stay aligned
 * whenever a field is added, removed or reordered, or values land in the wrong field on the
 * receiving side.
 */
package net.telvonix.mdzhaj.ui.workbill.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 安全措施页中的一条措施，经 Intent 在票面和安全措施页之间传递，所以实现 Parcelable。
 */
public class SafeOptItem implements Parcelable {
    private String saf_no;//措施编号
    private String saf_typ;//措施类别编号
    private String saf_flg;//执行标志
    private String saf_dsc;//措施内容
    private String saf_app_dsc;//执行情况
    private String saf_edit;//是否可编辑，"01" 为可编辑

    public SafeOptItem() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: number, type, flag, description, execution
     * note, edit flag. A field written as null comes back as null.
     */
    protected SafeOptItem(Parcel in) {
        saf_no = in.readString();
        saf_typ = in.readString();
        saf_flg = in.readString();
        saf_dsc = in.readString();
        saf_app_dsc = in.readString();
        saf_edit = in.readString();
    }

    /**
     * The Parcelable contract requires this static field, and Android uses it to rebuild single
     * instances and arrays from a Parcel.
     */
    public static final Creator<SafeOptItem> CREATOR = new Creator<SafeOptItem>() {
        @Override
        public SafeOptItem createFromParcel(Parcel in) {
            return new SafeOptItem(in);
        }

        @Override
        public SafeOptItem[] newArray(int size) {
            return new SafeOptItem[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(saf_no);
        dest.writeString(saf_typ);
        dest.writeString(saf_flg);
        dest.writeString(saf_dsc);
        dest.writeString(saf_app_dsc);
        dest.writeString(saf_edit);
    }

    public String getSaf_no() {
        return saf_no;
    }

    public void setSaf_no(String saf_no) {
        this.saf_no = saf_no;
    }

    public String getSaf_typ() {
        return saf_typ;
    }

    public void setSaf_typ(String saf_typ) {
        this.saf_typ = saf_typ;
    }

    public String getSaf_flg() {
        return saf_flg;
    }

    public void setSaf_flg(String saf_flg) {
        this.saf_flg = saf_flg;
    }

    public String getSaf_dsc() {
        return saf_dsc;
    }

    public void setSaf_dsc(String saf_dsc) {
        this.saf_dsc = saf_dsc;
    }

    public String getSaf_app_dsc() {
        return saf_app_dsc;
    }

    public void setSaf_app_dsc(String saf_app_dsc) {
        this.saf_app_dsc = saf_app_dsc;
    }

    public String getSaf_edit() {
        return saf_edit;
    }

    public void setSaf_edit(String saf_edit) {
        this.saf_edit = saf_edit;
    }
}
