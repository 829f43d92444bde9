/*
 * Walks ints from first towards last by step as a Kotlin IntIterator, counting up for a positive
 * step and down otherwise. The iterator stops after it returns a value equal to last.
 */
package app.range;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

public final class IntProgressionIterator extends IntIterator {
  private final int step;
  private boolean hasNextValue;

  private int nextValue;
  private final int end;

  public IntProgressionIterator(int first, int last, int step) {
    this.step = step;
    this.end = last;
    boolean hasNextValue;

    // The iterator is non-empty when first lies on the step's side of last. For example, first 1,
    // last 5 and step 2 yield 1, 3 and 5.
    if (this.step > 0 ? first <= this.end : first >= this.end) {
      hasNextValue = true;
    } else {
      hasNextValue = false;
    }

    this.hasNextValue = hasNextValue;
    this.nextValue = !hasNextValue ? this.end : first;
  }

  public final int getStep() {
    return this.step;
  }

  @Override
  public boolean hasNext() {
    return this.hasNextValue;
  }

  @Override
  public int nextInt() {
    int value = this.nextValue;
    // Returning end clears hasNextValue, so the next call reaches here again and throws.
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
