/*
 * Stand-in for cn.bmob.v3.exception.BmobException of the Bmob Android SDK (not the real SDK):
 * the error a stand-in call answers with.
 */
package cn.bmob.v3.exception;

public class BmobException extends Exception {
    private final int errorCode;

    public BmobException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
