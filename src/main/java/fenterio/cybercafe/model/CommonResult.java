/*
 * Base of the response models, holding code and message; the no-argument constructor leaves code
 * at 0 and message null.
 */
package fenterio.cybercafe.model;

/**
 * 所有接口返回的公共部分：code 为 200 时成功，其他时 message 为提示语
 */
public class CommonResult {
    private int code;
    private String message;

    public CommonResult() {
    }

    public CommonResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
