/*
 * Appends an RSS item's fields to a serialization tree as SerializationElement and TagElement
 * nodes, in a fixed order. addFeedItemElements reads the known string values from the item's value
 * map and skips any that are null. It then lets FeedItemData add its own elements, followed by
 * either its brief elements or its content elements.
 */
package com.mivorio.dev345680.app341254;

import com.xml.serializer.tree.NodeType;

import java.util.ArrayList;
import java.util.Map;

public final class RssItemSerializer {

  public static void addElement(ArrayList serializationTree, String elementName, String values) {
    // Each node is a CHARACTER node carrying the value and the element name, with an empty String
    // array.
    SerializationElement tag = new SerializationElement(NodeType.CHARACTER, values, new String[] {}, elementName);
    serializationTree.add(tag);
  }

  public final void addFeedItemElements(ArrayList serializationTree, FeedItemData feedItemData,
                                        boolean doPlainContent, boolean doBrief, boolean doThumb) {
    Map entries = feedItemData.getValues();
    String value = (String) entries.get("title");
    if (value != null) {
      addElement(serializationTree, "title", value);
    }

    value = (String) entries.get("link");
    if (value != null) {
      addElement(serializationTree, "link", value);
    }

    value = (String) entries.get("description");
    if (value != null) {
      addElement(serializationTree, "description", value);
    }

    value = (String) entries.get("content");
    if (value != null) {
      addElement(serializationTree, "content", value);
    }

    value = (String) entries.get("pubdate");
    if (value != null) {
      addElement(serializationTree, "pubdate", value);
    }

    value = (String) entries.get("updated");
    if (value != null) {
      addElement(serializationTree, "updated", value);
    }

    value = (String) entries.get("encoded");
    if (value != null) {
      addElement(serializationTree, "encoded", value);
    }

    // The "ITEM" value becomes a TAG node through TagElement, not a named character element.
    value = (String) entries.get("ITEM");
    if (value != null) {
      TagElement tag = new TagElement(this, NodeType.TAG, value);
      serializationTree.add(tag);
    }

    feedItemData.addElements(serializationTree);

    // doBrief takes precedence over doPlainContent. Content is added only when doBrief is false,
    // so the !doBrief passed there is always true.
    if (doBrief) {
      feedItemData.addBriefElements(serializationTree);
    } else if (doPlainContent)
      feedItemData.addContentElements(serializationTree, !doBrief, doThumb);

  }
}
