/*
 * An exception carrying an API error message, either given directly or derived from a status code.
 */
package com.cybenia.tv.vod.lib.http;

public class ApiException extends Exception {

    static String message = "未知错误";

    public ApiException(int code) {
        super(getExceptionMessage(code));
    }

    public ApiException(String message) {
        super(message);
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }

    /**
     * Code 500 gets a fixed server-error text. Any other code, for example 404, yields
     * "status=404," followed by the unknown-error text.
     */
    private static String getExceptionMessage(int code) {
        switch (code) {
            case 500:
                message = "服务端异常";
                break;
            default:
                message = "status=" + code + "," +"未知错误";
                break;
        }
        return message;
    }
}
