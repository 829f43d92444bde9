package app.base;

/**
 * The same base as base.BaseActivity, under the name some screens import.
 */
public class BaseActivity extends base.BaseActivity {
}
