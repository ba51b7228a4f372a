/*
 * Three actions for an entry link, numbered 1 to 3 by LinkActionSwitchMap.
 */
package com.mivorio.dev345680.app341254;

public enum LinkAction {
  SHOW_RSS_CONTENT, OPEN_LINK_IN_APP, OPEN_LINK_IN_BROWSER;
 
}
