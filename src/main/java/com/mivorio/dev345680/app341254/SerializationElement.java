/*
 * Holds one node of a serialization tree as four final fields: its NodeType, text value, attribute
 * strings and name, all set once by the constructor.
 */
package com.mivorio.dev345680.app341254;

import com.xml.serializer.tree.NodeType;

/**
 * A node of the serialization tree.
 */
public class SerializationElement {
  final NodeType type;
  final String value;
  final String[] attributes;
  final String name;

  public SerializationElement(NodeType type, String value, String[] attributes, String name) {
    this.type = type;
    this.value = value;
    this.attributes = attributes;
    this.name = name;
  }
}
