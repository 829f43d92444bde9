package registration;

/**
 * Outcome reported in a push server answer's header: result code and message, with the failure
 * that stopped the call, if any.
 */
public class RegistrationResult {
    private final int code;
    private final String message;
    private final Throwable cause;

    public RegistrationResult(int code, String message, Throwable cause) {
        this.code = code;
        this.message = message;
        this.cause = cause;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Throwable getCause() {
        return cause;
    }
}
