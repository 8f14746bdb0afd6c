/*
 * Accepts a candidate page URL stub only when it is non-empty and absent from a snapshot of
 * existing stubs.
 */
package com.torneno.sites;

import com.google.common.base.Function;
import com.google.common.base.Strings;

import java.util.Arrays;

public class SitePageUniqueUrlFunction implements Function<String, Boolean> {

  private String[] existingPageUrlStubs;
  
  public SitePageUniqueUrlFunction(String[] existingPageUrlStubs) {
    // Copies the array so later caller edits don't change results; a null array throws.
    this.existingPageUrlStubs = Arrays.copyOf(existingPageUrlStubs, existingPageUrlStubs.length);
  }
  
  @Override
  public Boolean apply(String stubCandidate) {
    if (Strings.isNullOrEmpty(stubCandidate)) {
      return false;
    }
    for (int i = 0; i < existingPageUrlStubs.length; i++) {
      // Matching is exact and case-sensitive: with existing {"home"}, "Home" returns true.
      if (stubCandidate.equals(existingPageUrlStubs[i])) {
        return false;
      }
    }
    return true;
  } 
  
  public static SitePageUniqueUrlFunction get(String[] existingPageUrlStubs) {
    return new SitePageUniqueUrlFunction(existingPageUrlStubs);
  }
}
