/*
 * An immutable ProductData value wrapping an optional productId; equality, hashing and the text
 * form all depend on that one field.
 */
package com.google.android.datatransport;

import androidx.annotation.Nullable;

final class b_2 extends ProductData {

  @Nullable private final Integer productId;

  b_2(@Nullable Integer productId) {
    this.productId = productId;
  }

  @Override
  @Nullable
  public Integer getProductId() {
    return productId;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Equal to any ProductData with the same productId, with two nulls counting as equal.
    if (o instanceof ProductData) {
      ProductData that = (ProductData) o;
      return ((productId == null) ? (that.getProductId() == null) : productId.equals(that.getProductId()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // E.g. a null productId hashes to 1000003, and productId 5 hashes to 1000003 XOR 5 = 1000006.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (productId == null) ? 0 : productId.hashCode();
    return h$;
  }

  @Override
  public String toString() {
    return "ProductData{"
        + "productId=" + productId
        + "}";
  }

}
