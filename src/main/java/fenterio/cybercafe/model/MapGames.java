/*
 * Holds only the chosen column's typeId, which the constructor sets once and no getter exposes.
 */
package fenterio.cybercafe.model;

/**
 * 用户选择的资讯栏目（提交时只带游戏ID）
 */
public class MapGames {
    private String typeId;

    public MapGames(String typeId) {
        this.typeId = typeId;
    }
}
