package crash.stacktrace;

import com.google.firebase.crashlytics.internal.stacktrace.StackTraceTrimmingStrategy;

/**
 * 처음으로 발생한 exception의 message와 class name이 포함된다. exception을 전파하게 한 cause가 있다면, cause도 포함된다.
 * exception이 발생한 지점부터의 길이 제한에 관련한 stacktrace가 포함된다.
 */
public class TrimmedThrowableData {
    public final String className;
    public final String localizedMessage;
    public final StackTraceElement[] stacktrace;
    public final TrimmedThrowableData cause;

    public TrimmedThrowableData(Throwable t, StackTraceTrimmingStrategy stackTraceTrimmingStrategy) {
        // This may be null when the throwable has no message.
        this.localizedMessage = t.getLocalizedMessage();
        this.className = t.getClass().getName();
        // The same strategy trims the trace of every cause in the chain.
        this.stacktrace = stackTraceTrimmingStrategy.getTrimmedStackTrace(t.getStackTrace());

        Throwable cause = t.getCause();
        // One nested object is built per cause, so the nesting follows getCause down to the end of
        // the chain.
        if (cause != null) {
            this.cause = new TrimmedThrowableData(cause, stackTraceTrimmingStrategy);
        } else {
            this.cause = null;
        }
    }
}
