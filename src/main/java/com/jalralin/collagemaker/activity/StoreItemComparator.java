/*
 * Comparator for StoreItem lists; the raw Object arguments are cast to StoreItem, so any other
 * element type throws ClassCastException.
 */
package com.jalralin.collagemaker.activity;

import com.jalralin.collagemaker.store.bean.StoreItem;

import java.util.Comparator;

/**
 * Orders store items by ascending sort order.
 */
final class StoreItemComparator implements Comparator {
  final MainActivity activity;

  StoreItemComparator(final MainActivity mainActivity) {
    this.activity = mainActivity;
  }

  @Override
  public final int compare(final Object obj1, final Object obj2) {
    StoreItem storeItem1 = (StoreItem) obj1;
    StoreItem storeItem2 = (StoreItem) obj2;
    // Returns 1, 0 or -1 from sortOrder alone: orders 3 and 5 give -1, and equal orders give 0, so
    // a stable sort keeps them in input order.
    if (storeItem1.sortOrder > storeItem2.sortOrder) {
      return 1;
    } else if (storeItem1.sortOrder == storeItem2.sortOrder) {
      return 0;
    } else {
      return -1;
    }
  }
}
