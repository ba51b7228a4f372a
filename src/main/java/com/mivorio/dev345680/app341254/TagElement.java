/*
 * A SerializationElement named "item" with no attributes, which also keeps the RssItemSerializer
 * that created it.
 */
package com.mivorio.dev345680.app341254;

import com.xml.serializer.tree.NodeType;

/**
 * The tag node that RssItemSerializer adds for an item's ITEM value.
 */
final class TagElement extends SerializationElement {
  final RssItemSerializer owner;

  TagElement(RssItemSerializer owner, NodeType type, String value) {
    super(type, value, new String[] {}, "item");
    this.owner = owner;
  }
}
