package logging;

import android.content.Context;

import com.cynovio.android.Environment;
import com.cynovio.android.logger.CoreLogger;
import com.cynovio.android.logger.LogData;
import com.cynovio.android.logger.LogLevel;
import com.cynovio.android.logger.LogVersion;

import java.net.MalformedURLException;
import java.util.Map;

/**
 * The SDK's own log pipeline (usage and diagnostic logs): one started CoreLogger per process,
 * sending to the log collector of the real zone.
 */
public final class LogManager {
    private static final String PROJECT_NAME = "cynovio-sdk";
    private static final String PROJECT_VERSION = "1.0.0";
    private static LogManager instance;

    private final CoreLogger logger;

    private LogManager(Context context) throws MalformedURLException {
        logger = new CoreLogger(context, LogVersion.V2, Environment.REAL, PROJECT_NAME, PROJECT_VERSION);
        logger.start();
    }

    public static synchronized LogManager getInstance(Context context) {
        if (instance == null) {
            try {
                instance = new LogManager(context);
            } catch (MalformedURLException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    public void log(String logType, LogLevel level, String message, Map<String, Object> fields) {
        LogData data = new LogData();
        if (fields != null) {
            data.putAll(fields);
        }
        data.setLogType(logType);
        data.setLogLevel(level);
        data.setBody(message);
        logger.log(data);
    }
}
