/*
 * Parsed version-check reply. Both getters return the fields as parsed, so either is null when the
 * server omits it.
 */
package fenterio.cybercafe.model;

/**
 * 版本检查结果：isNotEqual 为 "1" 时已是最新版本，否则 resourceUrl 为新版本安装包地址
 */
public class VersionNo extends CommonResult {
    private String isNotEqual;
    private String resourceUrl;

    public String getIsNotEqual() {
        return isNotEqual;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }
}
