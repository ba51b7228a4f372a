/*
 * Maps each LinkAction ordinal to a case number from 1 to 3 for switching on it. An entry left at
 * 0 matches no case, and each assignment swallows its own NoSuchFieldError independently.
 */
package com.mivorio.dev345680.app341254;

final class LinkActionSwitchMap {
  static final int[] CASES = new int[LinkAction.values().length];

  static {
    try {
      CASES[LinkAction.SHOW_RSS_CONTENT.ordinal()] = 1;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      CASES[LinkAction.OPEN_LINK_IN_APP.ordinal()] = 2;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      CASES[LinkAction.OPEN_LINK_IN_BROWSER.ordinal()] = 3;
    } catch (NoSuchFieldError ignored) {
    }
  }
}
