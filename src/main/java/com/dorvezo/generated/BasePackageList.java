/*
 * Returns a fixed-size list with no elements, since asList is called with no arguments.
 */
package com.dorvezo.generated;

import java.util.Arrays;
import java.util.List;

public class BasePackageList {
  public List<Package> getPackageList() {
    return Arrays.<Package>asList(
    );
  }
}
