/*
 * Models a game-type result: a CommonResult that also carries a list of games, where each game has
 * a name, a type id and a list of TeamMemberNum entries. The samples in the field comments show
 * the expected nesting, with each string-valued team size listing string competition numbers.
 * Instances are filled through the setters or the GameBean constructor and read back through the
 * getters, and toString prints the whole tree for logging.
 */
package fenterio.cybercafe.retrofit.bean;

import java.io.Serializable;
import java.util.List;

import fenterio.cybercafe.model.CommonResult;
import fenterio.cybercafe.model.match.TeamMemberNum;

public class GameTypeNew extends CommonResult implements Serializable{

    /**
     * games : [{"name":"游戏1","typeId":"1234","teamMemberNums":[{"memberNum":"1","competitionNums":["11","22","33"]},{"memberNum":"2","competitionNums":["44","55","66"]},{"memberNum":"3","competitionNums":["77","88","99"]}]},{"name":"游戏2","typeId":"1234","teamMemberNums":[{"memberNum":"11","competitionNums":["11","22","33"]},{"memberNum":"22","competitionNums":["44","55","66"]},{"memberNum":"33","competitionNums":["77","88","99"]}]}]
     */

    private List<GameBean> games;

    public List<GameBean> getGames() {
        return games;
    }

    public void setGames(List<GameBean> games) {
        this.games = games;
    }

    @Override
    public String toString() {
        return "GameTypeNew{" +
                "games=" + games +
                '}';
    }

    /**
     * One game entry. It declares only the three-argument constructor, so every instance is built
     * with its name, type id and team-size list given up front.
     */
    public static class GameBean {
        /**
         * name : 游戏1
         * typeId : 1234
         * teamMemberNums : [{"memberNum":"1","competitionNums":["11","22","33"]},{"memberNum":"2","competitionNums":["44","55","66"]},{"memberNum":"3","competitionNums":["77","88","99"]}]
         */

        private String name;
        private String typeId;
        /**
         * Each element pairs a team size with the competition numbers offered for it, as in the
         * sample above.
         */
        private List<TeamMemberNum> teamMemberNums;

        @Override
        public String toString() {
            return "GamesBean{" +
                    "name='" + name + '\'' +
                    ", typeId='" + typeId + '\'' +
                    ", teamMemberNums=" + teamMemberNums +
                    '}';
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTypeId() {
            return typeId;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        public List<TeamMemberNum> getTeamMemberNums() {
            return teamMemberNums;
        }

        public void setTeamMemberNums(List<TeamMemberNum> teamMemberNums) {
            this.teamMemberNums = teamMemberNums;
        }

        public GameBean(String name, String typeId, List<TeamMemberNum> teamMemberNums) {
            this.name = name;
            this.typeId = typeId;
            this.teamMemberNums = teamMemberNums;
        }

    }


}
