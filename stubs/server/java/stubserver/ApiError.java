package stubserver;

/**
 * A business error of the stand-in backend server: answered as HTTP 200 with a non-zero code,
 * the message, and optional data (the app passes the data on as the error detail).
 */
public class ApiError extends Exception {

    final int code;
    final Object data;

    ApiError(int code, String message) {
        this(code, message, null);
    }

    ApiError(int code, String message, Object data) {
        super(message);
        this.code = code;
        this.data = data;
    }
}
