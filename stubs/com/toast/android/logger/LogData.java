// Stand-in for the legacy TOAST logger's log entry (no registry serves that namespace): the type the
// old SDK wrote into .tlog files, a serializable map of fields, read back by app.obrotro.LogFileMigrator.
package com.toast.android.logger;

import java.util.HashMap;

public class LogData extends HashMap<String, Object> {
    private static final long serialVersionUID = 1L;
}
