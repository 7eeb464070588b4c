/*
 * 学习服务器替身（stand-in for the maker's learning server, which can't be had）。
 * 业务失败：以信封 {"code","msg","data"} 回给客户端的错误码与提示。
 */
package learnserver;

public class ApiError extends RuntimeException {
    public final String code;

    public ApiError(String code, String msg) {
        super(msg);
        this.code = code;
    }

    /** 参数缺失或找不到对象 */
    public static ApiError fail(String msg) {
        return new ApiError("0001", msg);
    }
}
