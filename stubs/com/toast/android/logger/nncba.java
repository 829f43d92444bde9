// Stand-in for the legacy TOAST logger's migration task type (no registry serves that namespace).
package com.toast.android.logger;

public interface nncba {
    void nncba();
}
