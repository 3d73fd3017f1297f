/*
 * Checks the Tag wrapper over a DOM element parsed from a short XML string: attribute lookup,
 * child elements, text values, and conversion of values to boolean and enum.
 */
package ru.brirerex.common.util.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;

public class TagTest {
    /**
     * Supplies getValueAsEnum with an enum type and a default constant.
     */
    enum Mode { FAST, SLOW }

    @Test
    public void readsAParsedDocument() throws Exception {
        String xml = "<config version=\"2\"><name> x<b>y</b>z </name><on>true</on><mode>SLOW</mode><!-- c --><on>no</on><mode>odd</mode></config>";
        Tag root = new Tag(DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement());
        assertEquals("config", root.getName());
        assertEquals("2", root.getAttribute("version"));
        assertEquals("", root.getAttribute("missing"));
        List<Tag> children = root.getChildren();
        // The comment node is not counted, which leaves five elements.
        assertEquals(5, children.size());
        // Only text directly inside the element is read, then trimmed, so the nested y is skipped.
        assertEquals("xz", children.get(0).getValue());
        assertTrue(children.get(1).getValueAsBoolean());
        assertSame(Mode.SLOW, children.get(2).getValueAsEnum(Mode.FAST));
        // odd matches no constant, so the default FAST is returned.
        assertSame(Mode.FAST, children.get(4).getValueAsEnum(Mode.FAST));
        List<Tag> switches = root.getChildrenByName("on");
        assertEquals(2, switches.size());
        try {
            // no is not accepted as a boolean.
            switches.get(1).getValueAsBoolean();
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
