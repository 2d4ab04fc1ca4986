package fenterio.cybercafe.model;

import java.util.List;

/**
 * 赛事列表
 */
public class Match extends CommonResult {
    private List<MatchesBean> matches;

    public List<MatchesBean> getMatches() {
        return matches;
    }

    public static class MatchesBean {
        private String matchId;
        private String teamId;
        private String title;
        private String imageUrl;

        public String getMatchId() {
            return matchId == null ? "" : matchId;
        }

        public String getTeamId() {
            return teamId == null ? "" : teamId;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public String getImageUrl() {
            return imageUrl == null ? "" : imageUrl;
        }
    }
}
