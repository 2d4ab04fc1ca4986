/*
 * Holds a team's details, its members and its match ranks on top of CommonResult. It can be passed
 * through a Parcel or by Java serialization. The Parcel path writes the scalar fields one by one,
 * then the two lists, in one fixed order shared by writeToParcel and the Parcel constructor, and
 * CREATOR builds instances from that. Only the fields named in those two methods cross a Parcel,
 * so anything held by CommonResult is not part of it.
 */
package fenterio.cybercafe.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 战队详情(match/queryTeamDetail)。编辑战队时以 Parcelable 传给 TeamCreateActivity，队员管理时以
 * Serializable 传给 MatchTeamMemberManageActivity
 */
public class TeamDetail extends CommonResult implements Serializable, Parcelable {
    private String teamId;
    private String name;
    private String teamLeader;
    private String typeId;
    private String comment;
    private String imageUrl;
    private String place;
    private String placeId;
    private String city;
    private String cityId;
    private String contact;
    /**
     * 1 公开联系方式
     */
    private int isShow;
    /**
     * 1 队长, 0 队员, 2 游客
     */
    private int isLeader;
    /**
     * Int counts with no guard; each reads 0 when absent.
     */
    private int haveMemberNum;
    private int memberNum;
    /**
     * ENABLED 已加入
     */
    private String requestStatus;
    /**
     * An int with no guard; reads 0 when absent.
     */
    private int haveTeam;
    /**
     * Both lists start empty, not null. The Parcel constructor relies on that, because readList
     * adds into the list it is given and would throw on null.
     */
    private List<MemberBean> memberList = new ArrayList<>();
    private List<MatchRankBean> matchRankList = new ArrayList<>();

    /**
     * Reads the fields in exactly the order writeToParcel writes them: eleven strings, four ints,
     * requestStatus, haveTeam, then memberList and matchRankList. Adding, removing or moving a
     * field in one method but not the other shifts every later read onto the wrong value.
     */
    protected TeamDetail(Parcel in) {
        teamId = in.readString();
        name = in.readString();
        teamLeader = in.readString();
        typeId = in.readString();
        comment = in.readString();
        imageUrl = in.readString();
        place = in.readString();
        placeId = in.readString();
        city = in.readString();
        cityId = in.readString();
        contact = in.readString();
        isShow = in.readInt();
        isLeader = in.readInt();
        haveMemberNum = in.readInt();
        memberNum = in.readInt();
        requestStatus = in.readString();
        haveTeam = in.readInt();
        // The member beans are Serializable, not Parcelable, so readList restores each one through
        // Java serialization and uses this class loader to find MemberBean.
        in.readList(memberList, MemberBean.class.getClassLoader());
        in.readList(matchRankList, MatchRankBean.class.getClassLoader());
    }

    /**
     * Must mirror the Parcel constructor field for field. The lists go last, and their beans are
     * written as Serializable values, which is why both bean classes implement Serializable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(teamId);
        dest.writeString(name);
        dest.writeString(teamLeader);
        dest.writeString(typeId);
        dest.writeString(comment);
        dest.writeString(imageUrl);
        dest.writeString(place);
        dest.writeString(placeId);
        dest.writeString(city);
        dest.writeString(cityId);
        dest.writeString(contact);
        dest.writeInt(isShow);
        dest.writeInt(isLeader);
        dest.writeInt(haveMemberNum);
        dest.writeInt(memberNum);
        dest.writeString(requestStatus);
        dest.writeInt(haveTeam);
        dest.writeList(memberList);
        dest.writeList(matchRankList);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Required by Parcelable. createFromParcel hands off to the Parcel constructor, and newArray
     * only allocates an empty array of the given size.
     */
    public static final Creator<TeamDetail> CREATOR = new Creator<TeamDetail>() {
        @Override
        public TeamDetail createFromParcel(Parcel in) {
            return new TeamDetail(in);
        }

        @Override
        public TeamDetail[] newArray(int size) {
            return new TeamDetail[size];
        }
    };

    public String getTeamId() {
        return teamId;
    }

    public String getName() {
        return name;
    }

    public String getTeamLeader() {
        return teamLeader;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getComment() {
        return comment;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPlace() {
        return place;
    }

    public String getPlaceId() {
        return placeId;
    }

    public String getCity() {
        return city;
    }

    public String getCityId() {
        return cityId;
    }

    public String getContact() {
        return contact;
    }

    public int getIsShow() {
        return isShow;
    }

    public int getIsLeader() {
        return isLeader;
    }

    public int getHaveMemberNum() {
        return haveMemberNum;
    }

    public int getMemberNum() {
        return memberNum;
    }

    public String getRequestStatus() {
        return requestStatus;
    }

    public int getHaveTeam() {
        return haveTeam;
    }

    /**
     * Returns the held list, not a copy, so edits to it or to its beans change this detail.
     */
    public List<MemberBean> getMemberList() {
        return memberList;
    }

    public List<MatchRankBean> getMatchRankList() {
        return matchRankList;
    }

    /**
     * Travels inside a Parcel as a Serializable value, so without Serializable, writeToParcel
     * would fail for a non-empty memberList.
     */
    public static class MemberBean implements Serializable {
        private String partyId;
        private String nickName;
        private String headPhoto;
        /**
         * 位置名称
         */
        private String content;
        private String positionId;
        /**
         * 当前用户是否关注了他："Y"/"N"
         */
        private String status;

        public String getPartyId() {
            return partyId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadPhoto() {
            return headPhoto;
        }

        public String getContent() {
            return content;
        }

        public String getPositionId() {
            return positionId;
        }

        public String getStatus() {
            return status;
        }

        /**
         * The only setter in the file. It flips one member's follow state in place, so any list
         * that shares this bean sees the change.
         */
        public void setStatus(String status) {
            this.status = status;
        }
    }

    /**
     * Serializable for the same reason as MemberBean: it crosses a Parcel inside matchRankList.
     */
    public static class MatchRankBean implements Serializable {
        private String title;
        /**
         * 1 冠军, 2 亚军, 3 季军, 4 四强, 5 八强
         */
        private int rank;

        public String getTitle() {
            return title;
        }

        public int getRank() {
            return rank;
        }
    }
}
