/*
 * Lists teams with paging data, plus a flag for whether the current user already has a team, on
 * top of CommonResult. Unlike TasksList, getTeamList and getPages here return their fields as
 * held, so either may be null.
 */
package fenterio.cybercafe.model;

import java.util.List;

/**
 * 战队列表：match/queryTeamList、queryUserTeam
 */
public class Team extends CommonResult {
    /**
     * 1 当前用户已有战队
     */
    private int haveTeam;
    private List<TeamBean> teamList;
    private Pages pages;

    public int getHaveTeam() {
        return haveTeam;
    }

    public List<TeamBean> getTeamList() {
        return teamList;
    }

    public Pages getPages() {
        return pages;
    }

    /**
     * One team in the list. It has no setters and no null guards, so every String getter may
     * return null and every int reads 0 when absent.
     */
    public static class TeamBean {
        private String teamId;
        private String name;
        private String imageUrl;
        private String comment;
        private String gameIcon;
        private int haveMemberNum;
        private int memberNum;
        /**
         * An int flag with no guard; it reads 0 when absent.
         */
        private int isLeader;

        public String getTeamId() {
            return teamId;
        }

        public String getName() {
            return name;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getComment() {
            return comment;
        }

        public String getGameIcon() {
            return gameIcon;
        }

        public int getHaveMemberNum() {
            return haveMemberNum;
        }

        public int getMemberNum() {
            return memberNum;
        }

        public int getIsLeader() {
            return isLeader;
        }
    }
}
