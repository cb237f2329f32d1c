/*
 * Each constructor fixes successful and fills only its own side: the result for success, or the
 * code and message for failure. The fields it does not set stay at null or 0.
 */
package mobi.zendetro.medical.convenience.cmas.api.result;

/**
 * 服务端每次调用的统一返回：成功时带 result，失败时带错误码与错误信息。经 Gson 传输，故为普通字段。
 */
public class CmasControlResult<T> {

    private boolean successful;

    /**
     * Stays 0 on success, so a 0 code alone does not show success or failure; read isSuccessful
     * first.
     */
    private int errorCode;

    private String errorMessage;

    /**
     * Null after the no-argument constructor, even though successful is true, so a null result
     * does not mean failure.
     */
    private T result;

    /**
     * 成功，无返回内容
     */
    public CmasControlResult() {
        this.successful = true;
    }

    /**
     * 成功，带返回内容
     */
    public CmasControlResult(T result) {
        this.successful = true;
        this.result = result;
    }

    /**
     * 失败
     */
    public CmasControlResult(int errorCode, String errorMessage) {
        this.successful = false;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public T getResult() {
        return result;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
