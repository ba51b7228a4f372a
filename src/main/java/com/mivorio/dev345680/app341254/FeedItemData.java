/*
 * Collects the texts that FeedUpdateTask reads for one feed item and derives the description, a
 * plain summary and the content from them, trying RSS names before Atom names. The add methods
 * write chosen values into a serialization tree through RssItemSerializer.addElement, one method
 * for each level of detail.
 */
package com.mivorio.dev345680.app341254;

import android.text.Html;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * An item read from a feed: its element texts by lower-case local element name, plus thumb and
 * media_link.
 */
public final class FeedItemData {
  /**
   * Keys are the parser's element names, so RSS and Atom can leave differently named keys for the
   * same field.
   */
  private final Map<String, String> values = new HashMap<String, String>();

  public Map<String, String> getValues() {
    return values;
  }

  /**
   * The first value read under a key stays.
   */
  void put(String key, String value) {
    // Nulls are dropped and a repeated element such as a second title keeps the first, so a key
    // that is present always has a non-null value.
    if (value != null && !values.containsKey(key)) {
      values.put(key, value);
    }
  }

  /**
   * The RSS description, else the Atom summary.
   */
  String getDescription() {
    String description = values.get("description");
    return description != null ? description : values.get("summary");
  }

  /**
   * The description as plain text, or null without one.
   */
  String getSummary() {
    String description = getDescription();
    return description == null ? null : toPlainText(description);
  }

  /**
   * The encoded content, else the Atom content.
   */
  String getContent() {
    String encoded = values.get("encoded");
    return encoded != null ? encoded : values.get("content");
  }

  /**
   * Html.fromHtml strips tags and decodes entities, so "<b>a</b> &amp; b" becomes "a & b".
   */
  private static String toPlainText(String html) {
    // Inline images become object characters, which are of no use in plain text.
    return Html.fromHtml(html).toString().replace('\uFFFC', ' ').trim();
  }

  /**
   * The common values that the serializer's fixed keys leave out.
   */
  void addElements(ArrayList serializationTree) {
    String author = values.get("author");
    if (author != null) {
      RssItemSerializer.addElement(serializationTree, "author", author);
    }
  }

  void addBriefElements(ArrayList serializationTree) {
    String summary = getSummary();
    if (summary != null) {
      RssItemSerializer.addElement(serializationTree, "summary", summary);
    }
  }

  void addContentElements(ArrayList serializationTree, boolean plainContent, boolean thumb) {
    String content = getContent();
    // plainContent chooses tag-stripped text over the raw HTML.
    if (content != null) {
      RssItemSerializer.addElement(serializationTree, "content",
          plainContent ? toPlainText(content) : content);
    }
    String thumbUrl = values.get("thumb");
    // The thumb is written only when the caller asks for it and the item has one.
    if (thumb && thumbUrl != null) {
      RssItemSerializer.addElement(serializationTree, "thumb", thumbUrl);
    }
  }
}
