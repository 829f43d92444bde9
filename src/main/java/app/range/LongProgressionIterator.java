/*
 * Walks longs from first towards last by step as a Kotlin LongIterator, rising for a positive step
 * and falling otherwise. It finishes after it returns a value equal to last.
 */
package app.range;

import java.util.NoSuchElementException;

import kotlin.collections.LongIterator;

public final class LongProgressionIterator extends LongIterator {
  private final long step;
  private boolean hasNextValue;

  private long nextValue;
  private final long end;

  public LongProgressionIterator(long first, long last, long step) {
    this.step = step;
    this.end = last;
    boolean hasNextValue;

    // The iterator starts empty when first lies past last in the step's direction. For example,
    // first 10, last 4 and step 3 give none.
    if (this.step > 0L ? first <= this.end : first >= this.end) {
      hasNextValue = true;
    } else {
      hasNextValue = false;
    }

    this.hasNextValue = hasNextValue;
    this.nextValue = !hasNextValue ? this.end : first;
  }

  public final long getStep() {
    return this.step;
  }

  @Override
  public boolean hasNext() {
    return this.hasNextValue;
  }

  @Override
  public long nextLong() {
    long value = this.nextValue;
    // Returning end clears hasNextValue, so the next call arrives here again and throws.
    if (value == this.end) {
      if (this.hasNextValue) {
        this.hasNextValue = false;
      } else {
        throw new NoSuchElementException();
      }
    } else {
      this.nextValue = this.step + value;
    }

    return value;
  }
}
