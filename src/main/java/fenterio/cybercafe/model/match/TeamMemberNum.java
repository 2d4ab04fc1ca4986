/*
 * Holds one count of registered team members and carries it between Android components as a
 * Parcelable. writeToParcel writes the single int and the Parcel constructor reads it back in the
 * same order, so any new field must be written and read at the same position in both.
 */
package fenterio.cybercafe.model.match;

import android.os.Parcel;
import android.os.Parcelable;

public class TeamMemberNum implements Parcelable {


    private int teamMemberNum;//报名队员数
    /**
     * CREATOR calls this to rebuild an instance from the parcel.
     */
    protected TeamMemberNum(Parcel in) {
        teamMemberNum = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(teamMemberNum);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only an int and no file descriptors.
        return 0;
    }

    public static final Creator<TeamMemberNum> CREATOR = new Creator<TeamMemberNum>() {
        @Override
        public TeamMemberNum createFromParcel(Parcel in) {
            return new TeamMemberNum(in);
        }

        @Override
        public TeamMemberNum[] newArray(int size) {
            return new TeamMemberNum[size];
        }
    };

    @Override
    public String toString() {
        return "TeamMemberNumsBean{" +
                "teamMemberNum=" + teamMemberNum +
                '}';
    }

    public int getTeamMemberNum() {
        return teamMemberNum;
    }

    public void setTeamMemberNum(int teamMemberNum) {
        this.teamMemberNum = teamMemberNum;
    }
}
