/*
 * Parsed reply describing one leveling service: its picture, display name and type code. Each is
 * returned as parsed and is null when absent.
 */
package fenterio.cybercafe.model.training;

import fenterio.cybercafe.model.CommonResult;

/**
 * 代练信息（points/gameLevelingInfo）
 */
public class TrainingDetail extends CommonResult {
    private String imageUrl;
    private String typeName;
    private String gameLevelingType;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getGameLevelingType() {
        return gameLevelingType;
    }
}
