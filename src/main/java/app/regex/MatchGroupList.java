/*
 * Presents the match held in a Counters object as a list of group strings, with index 0 the whole
 * match, so its size is groupCount plus one.
 */
package app.regex;

import app.collections.BaseList;
import app.core2.Counters;

import java.util.regex.Matcher;

public final class MatchGroupList extends BaseList {
  public final Counters matcher;

  public MatchGroupList(Counters pdfContext) {
    super();
    this.matcher = pdfContext;
  }

  @Override
  public final int size() {
    // current must hold a Matcher; a pattern with two groups gives size 3.
    return ((Matcher) this.matcher.current).groupCount() + 1;
  }

  @Override
  public final boolean contains(Object obj) {
    // Non-String arguments return false here, and -1 in the index searches below, without reaching
    // the base class.
    if (!(obj instanceof String)) {
      return false;
    }
    return super.contains((String) obj);
  }

  @Override
  public final Object get(int i7) {
    // An optional group that did not take part gives null from Matcher.group and is returned as
    // "", e.g. (a)?b on "b" gives "" at index 1.
    String group = ((Matcher) this.matcher.current).group(i7);
    return group == null ? "" : group;
  }

  @Override
  public final int indexOf(Object obj) {
    if (!(obj instanceof String)) {
      return -1;
    }
    return super.indexOf((String) obj);
  }

  @Override
  public final int lastIndexOf(Object obj) {
    if (!(obj instanceof String)) {
      return -1;
    }
    return super.lastIndexOf((String) obj);
  }
}
