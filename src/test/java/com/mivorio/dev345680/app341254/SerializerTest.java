/*
 * Parses a two-item RSS string with FeedUpdateTask.parse and passes each item to
 * RssItemSerializer.addFeedItemElements. It then flattens the SerializationElement nodes into
 * "name=value;" for values or "<tag>;" for TAG nodes, so a whole node list can be compared as one
 * string. The three flags plain, brief and thumb pick which optional groups follow the fixed keys.
 */
package com.mivorio.dev345680.app341254;

import static org.junit.Assert.assertEquals;

import com.xml.serializer.tree.NodeType;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SerializerTest {

  private static List<FeedItemData> read() throws Exception {
    // The first item has an author, content that is escaped twice and a thumbnail; the second has
    // only a title and a date.
    String feed = "<rss xmlns:content=\"http://purl.org/rss/1.0/modules/content/\" xmlns:media=\"http://search.yahoo.com/mrss/\">"
        + "<channel><title>F</title>"
        + TestSupport.item(1, "Mon, 02 Mar 2026 10:00:00 GMT", "<author>Ann</author>"
        + "<content:encoded>&lt;p&gt;Full &amp;amp; more&lt;/p&gt;</content:encoded><media:thumbnail url=\"http://t/1.png\"/>")
        + "<item><title>Bare</title><pubDate>Tue, 03 Mar 2026 10:00:00 GMT</pubDate></item></channel></rss>";
    return new FeedUpdateTask(RuntimeEnvironment.getApplication(), null)
        .parse(new ByteArrayInputStream(feed.getBytes("UTF-8")));
  }

  private static String nodes(FeedItemData item, boolean plain, boolean brief, boolean thumb) {
    ArrayList tree = new ArrayList();
    new RssItemSerializer().addFeedItemElements(tree, item, plain, brief, thumb);
    StringBuilder text = new StringBuilder();
    for (Object node : tree) {
      SerializationElement element = (SerializationElement) node;
      text.append(element.type == NodeType.TAG ? "<" + element.value + ">" : element.name + "=" + element.value).append(';');
    }
    return text.toString();
  }

  @Test
  public void anItemGivesItsFixedKeysThenTheGroupsThatTheFlagsAskFor() throws Exception {
    FeedItemData item = read().get(0);
    // pubdate stays in the feed's own text. The encoded content has been unescaped once by the
    // parser, so "&amp;amp;" is still "&amp;" here.
    String fixed = "title=Title 1;link=http://example.com/1;description=Text <b>1</b>;"
        + "pubdate=Mon, 02 Mar 2026 10:00:00 GMT;encoded=<p>Full &amp; more</p>;author=Ann;";
    // Without plain, only the fixed keys appear, even with the thumb flag set.
    assertEquals(fixed, nodes(item, false, false, true));
    // With plain and brief, only a summary is added; there is no content and no thumb, even with
    // the thumb flag set.
    assertEquals(fixed + "summary=Text 1;", nodes(item, true, true, true));
    // With plain and not brief, content is added with its tags stripped and decoded to "Full &
    // more", and thumb follows only when its flag is set.
    assertEquals(fixed + "content=Full & more;thumb=http://t/1.png;", nodes(item, true, false, true));
    assertEquals(fixed + "content=Full & more;", nodes(item, true, false, false));
  }

  @Test
  public void missingValuesGiveNoNodeAndAnItemValueGivesOneTag() throws Exception {
    FeedItemData bare = read().get(1);
    // The bare item has no link, description, content or author, and each missing value gives no
    // node at all.
    assertEquals("title=Bare;pubdate=Tue, 03 Mar 2026 10:00:00 GMT;", nodes(bare, false, true, false));
    // An ITEM value adds one TAG node, named by that value, after the other keys.
    bare.put("ITEM", "entry");
    assertEquals("title=Bare;pubdate=Tue, 03 Mar 2026 10:00:00 GMT;<entry>;", nodes(bare, false, false, false));
  }
}
