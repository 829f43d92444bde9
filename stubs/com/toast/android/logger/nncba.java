// Stand-in for the migration-step interface of the SDK's former (TOAST) namespace, which no
// registry serves. LogFileMigrator implements it; ObroTroRunner runs the step.
package com.toast.android.logger;

public interface nncba {
    void nncba();
}
