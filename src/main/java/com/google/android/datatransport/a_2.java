/*
 * An immutable Event value holding an optional code and productData plus a required payload and
 * priority. The constructor throws NullPointerException for a null payload or priority, and
 * equals, hashCode and toString all cover the four fields.
 */
package com.google.android.datatransport;

import androidx.annotation.Nullable;

final class a_2<T> extends Event<T> {

  @Nullable private final Integer code;
  private final T payload;
  private final Priority priority;
  @Nullable private final ProductData productData;

  a_2(@Nullable Integer code, T payload, Priority priority, @Nullable ProductData productData) {
    this.code = code;
    if (payload == null) {
      throw new NullPointerException("Null payload");
    }
    this.payload = payload;
    if (priority == null) {
      throw new NullPointerException("Null priority");
    }
    this.priority = priority;
    this.productData = productData;
  }

  @Override
  @Nullable
  public Integer getCode() {
    return code;
  }

  @Override
  public T getPayload() {
    return payload;
  }

  @Override
  public Priority getPriority() {
    return priority;
  }

  @Override
  @Nullable
  public ProductData getProductData() {
    return productData;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any Event can compare equal, not only this class, because the other side's fields are read
    // through getters; a null code or productData matches only null.
    if (o instanceof Event) {
      Event<?> that = (Event<?>) o;
      return ((code == null) ? (that.getCode() == null) : code.equals(that.getCode()))
          && (payload.equals(that.getPayload()))
          && (priority.equals(that.getPriority()))
          && ((productData == null) ? (that.getProductData() == null) : productData.equals(that.getProductData()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1, then for each field multiplies by 1000003 and XORs in that field's hash, with
    // null contributing 0. E.g. with a null code, the first two steps give 1000003. Later products
    // wrap on int overflow.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (code == null) ? 0 : code.hashCode();
    h$ *= 1000003;
    h$ ^= payload.hashCode();
    h$ *= 1000003;
    h$ ^= priority.hashCode();
    h$ *= 1000003;
    h$ ^= (productData == null) ? 0 : productData.hashCode();
    return h$;
  }

  @Override
  public String toString() {
    return "Event{"
        + "code=" + code + ", "
        + "payload=" + payload + ", "
        + "priority=" + priority + ", "
        + "productData=" + productData
        + "}";
  }

}
