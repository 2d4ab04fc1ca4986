/*
 * Returns the new team's id on top of CommonResult; the id is null when absent.
 */
package fenterio.cybercafe.model;

/**
 * 创建战队(match/createTeam)的结果：新战队的 id
 */
public class TeamCreatedResult extends CommonResult {
    private String id;

    public String getId() {
        return id;
    }
}
