/*
 * List of matches shared by several match endpoints. Each MatchesBean is Serializable and carries
 * the title, the links, the schedule, the status, team data and recruiting data. The getters
 * return values as received, with no null fallbacks.
 */
package fenterio.cybercafe.model;

import java.io.Serializable;
import java.util.List;

/**
 * 赛事列表：match/queryMatches2、queryUserMatch、queryMatchForMessage、queryMatchConcerned
 */
public class Match extends CommonResult {
    private List<MatchesBean> matches;

    public List<MatchesBean> getMatches() {
        // May return null when the response has no matches list, because no empty-list fallback is
        // applied.
        return matches;
    }

    public static class MatchesBean implements Serializable {
        private String matchId;
        private String title;
        private String imageUrl;
        private String url;
        /**
         * The start and end times are kept as strings; nothing here parses them or checks their
         * order.
         */
        private String startTime;
        private String endTime;
        /**
         * "0" 报名中, "1" 进行中, "2" 已结束, "3" 不显示状态
         */
        private String status;
        /**
         * haveTeam and haveRecruitWall are int flags whose values are not defined in this class;
         * each reads 0 when absent.
         */
        private int haveTeam;
        /**
         * Nothing in this class keeps teamId consistent with haveTeam.
         */
        private String teamId;
        private int personNum;
        /**
         * personNum and recruitNum are separate counts, and no relation between them is enforced.
         */
        private int recruitNum;
        private int haveRecruitWall;
        private String liveUrl;

        public String getMatchId() {
            return matchId;
        }

        public String getTitle() {
            return title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getUrl() {
            return url;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getStatus() {
            return status;
        }

        public int getHaveTeam() {
            return haveTeam;
        }

        public String getTeamId() {
            return teamId;
        }

        public int getPersonNum() {
            return personNum;
        }

        public int getRecruitNum() {
            return recruitNum;
        }

        public int getHaveRecruitWall() {
            return haveRecruitWall;
        }

        public String getLiveUrl() {
            return liveUrl;
        }
    }
}
