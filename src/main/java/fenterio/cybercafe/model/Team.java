package fenterio.cybercafe.model;

import java.util.List;

/**
 * 战队列表
 */
public class Team extends CommonResult {
    private List<TeamBean> teamList;

    public List<TeamBean> getTeamList() {
        return teamList;
    }

    public static class TeamBean {
        private String teamId;
        private String name;
        private String imageUrl;

        public String getTeamId() {
            return teamId == null ? "" : teamId;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        public String getImageUrl() {
            return imageUrl == null ? "" : imageUrl;
        }
    }
}
