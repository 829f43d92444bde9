/*
 * Holds a crash record of message, style, symbol method and raw dump bytes in final fields, built
 * through a nested fluent builder. Callers get the builder from builder(), call the setters in any
 * order, then call build(). The private constructor passes the builder's fields to Assert and
 * copies them, so a report can only come from a builder.
 */
package app.crash;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.Assert;

public class CrashReport {

  private final String message;
  private final String style;
  private final String symbolMethod;
  private final byte[] dump;

  /**
   * All four Assert calls run before any field is assigned. Message and style go through the
   * not-empty check; symbol method and dump go only through the null check.
   */
  private CrashReport(CrashReportBuilder builder) {
    Assert.notNullOrEmpty(builder.message, "Crash message cannot be null or empty.");
    Assert.notNullOrEmpty(builder.style, "Crash style cannot be null or empty.");
    Assert.notNull(builder.symbolMethod, "Crash symbol method cannot be null or empty.");
    Assert.notNull(builder.dump, "Dump cannot be null.");

    this.message = builder.message;
    this.style = builder.style;
    this.symbolMethod = builder.symbolMethod;
    this.dump = builder.dump;
  }

  public static CrashReportBuilder builder() {
    return new CrashReportBuilder();
  }

  @NonNull public String getMessage() {
    return message;
  }

  @NonNull public String getStyle() {
    return style;
  }

  @NonNull public String getSymbolMethod() {
    return symbolMethod;
  }

  /**
   * Returns the stored array itself, so a caller's changes to it show in this report.
   */
  @NonNull public byte[] getDump() {
    return dump;
  }

  public static class CrashReportBuilder {

    public @Nullable String message;
    private String style;
    private String symbolMethod;
    private byte[] dump;

    private CrashReportBuilder() {

    }

    public CrashReportBuilder setMessage(@NonNull String message) {
      this.message = message;
      return this;
    }

    @NonNull public CrashReportBuilder setDump(@NonNull byte[] dump) {
      this.dump = dump;
      return this;
    }

    public CrashReport build() {
      return new CrashReport(this);
    }

    public CrashReportBuilder setStyle(@NonNull String style) {
      this.style = style;
      return this;
    }

    public CrashReportBuilder setSymbolMethod(@NonNull String symbolMethod) {
      this.symbolMethod = symbolMethod;
      return this;
    }
  }
}
