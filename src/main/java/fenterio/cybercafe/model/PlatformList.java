/*
 * Result that carries a list of IsBind entries next to the inherited result code and message.
 */
package fenterio.cybercafe.model;

import java.util.List;

public class PlatformList extends CommonResult {

    private List<IsBind> platformList;

    public PlatformList(int resultCode, String resultMsg, List<IsBind> platformList) {
        super(resultCode, resultMsg);
        this.platformList = platformList;
    }

    public PlatformList(List<IsBind> platformList) {
        this.platformList = platformList;
    }

    public List<IsBind> getPlatformList() {
        return platformList;
    }

    public void setPlatformList(List<IsBind> platformList) {
        this.platformList = platformList;
    }

    /**
     * Leaves platformList null, and getPlatformList returns it without an empty-list fallback.
     */
    public PlatformList(int resultCode, String resultMsg) {
        super(resultCode, resultMsg);
    }
}
