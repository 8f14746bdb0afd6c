/*
 * Stand-in for the platform's expression result.
 */
package com.torneno.core.expr.portable;

public class Value<T> {
  private final T value;

  public Value(T value) {
    this.value = value;
  }

  public T getValue() {
    return value;
  }

  /** Fails unless the value is a Boolean. */
  public boolean booleanValue() {
    return (Boolean) value;
  }
}
