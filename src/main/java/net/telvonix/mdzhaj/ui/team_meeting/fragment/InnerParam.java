/*
 * Bundles the list filters as five nullable strings: a time range, team, department and state. It
 * is Parcelable so it can travel in fragment arguments and be handed to the presenter's list
 * queries.
 */
package net.telvonix.mdzhaj.ui.team_meeting.fragment;

import android.os.Parcel;
import android.os.Parcelable;

public class InnerParam implements Parcelable {
    public String startTime;
    public String endTime;
    public String teamNo;
    public String deptNo;
    public String stateNo;

    /**
     * The fields must be read in exactly the order writeToParcel writes them; reordering either
     * side shifts values into the wrong fields. Null strings round-trip as null.
     */
    protected InnerParam(Parcel in) {
        startTime = in.readString();
        endTime = in.readString();
        teamNo = in.readString();
        deptNo = in.readString();
        stateNo = in.readString();
    }

    public InnerParam() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(teamNo);
        dest.writeString(deptNo);
        dest.writeString(stateNo);
    }

    public static final Creator<InnerParam> CREATOR = new Creator<InnerParam>() {
        @Override
        public InnerParam createFromParcel(Parcel in) {
            return new InnerParam(in);
        }

        @Override
        public InnerParam[] newArray(int size) {
            return new InnerParam[size];
        }
    };
}
