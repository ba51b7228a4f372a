// Stand-in for the XML-serializer library's node type, which no package registry serves:
// just the constants that RssItemSerializer uses.
package com.xml.serializer.tree;

public enum NodeType {
  CHARACTER, TAG
}
