/*
 * Lists a game's team positions on top of CommonResult, each with an id, a name and whether it is
 * filled. getPositions returns the list as held and may be null.
 */
package fenterio.cybercafe.model;

import java.util.List;

/**
 * 游戏里战队的位置(match/queryGamePosition)
 */
public class TeamPosition extends CommonResult {
    private List<PositionBean> positions;

    public List<PositionBean> getPositions() {
        return positions;
    }

    /**
     * One position. Its String getters may return null, and status reads 0, meaning vacant, when
     * absent.
     */
    public static class PositionBean {
        private String positionId;
        private String content;
        /**
         * 0 空缺, 1 已有队员
         */
        private int status;

        public String getPositionId() {
            return positionId;
        }

        public String getContent() {
            return content;
        }

        public int getStatus() {
            return status;
        }
    }
}
