// Stand-in for the log entry type of the SDK's former (TOAST) namespace, which no registry serves.
// Old .tlog files hold serialized entries of it; LogFileMigrator reads them as maps of fields.
package com.toast.android.logger;

import java.util.HashMap;

public class LogData extends HashMap<String, Object> {
}
