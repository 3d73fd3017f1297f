/*
 * Wraps a DOM Element to read XML by tag: callers walk element children as further wrappers,
 * filter them by node name, and read the trimmed text of direct text children as a string, boolean
 * or enum constant.
 */
package ru.brirerex.common.util.xml;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class Tag {

    private Element element;

    public Tag(Element element) {
        this.element = element;
    }

    public String getName() {
        return element.getNodeName();
    }

    /**
     * Joins only direct Text children, skipping text inside nested elements, then strips outer
     * whitespace; e.g. "<a> x<b>y</b>z </a>" yields "xz".
     */
    public String getValue() {
        NodeList childs = element.getChildNodes();
        if (childs == null) return "";
        StringBuilder res = new StringBuilder();
        for (int i = 0; i < childs.getLength(); ++i) {
            if (childs.item(i) instanceof Text) {
                res.append(((Text) childs.item(i)).getData());
            }
        }
        return res.toString().replaceAll("^\\s+|\\s+$", "");
    }

    public boolean getValueAsBoolean() throws IllegalArgumentException {
        // Match is exact and case-sensitive after trimming, so "True" or empty text throws.
        if ("true".equals(getValue()))
            return true;
        if ("false".equals(getValue()))
            return false;
        throw new IllegalArgumentException("Element does not have boolean format");
    }

    public <T extends Enum<T>> T getValueAsEnum(T defaultValue) {
        try {
            // An unknown or empty name falls back to defaultValue; a null default also ends here
            // and returns null.
            return Enum.valueOf((Class<T>) defaultValue.getClass(), getValue());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public String getAttribute(String attributeName) {
        return element.getAttribute(attributeName);
    }

    /**
     * Keeps element children in document order; text and comment nodes are dropped.
     */
    public List<Tag> getChildren() {
        List<Tag> res = new ArrayList<Tag>();
        NodeList nodes = element.getChildNodes();
        if (nodes == null) return res;
        for (int i = 0; i < nodes.getLength(); ++i) {
            Node node = nodes.item(i);
            if (node instanceof Element) {
                res.add(new Tag((Element) node));
            }
        }
        return res;
    }

    public List<Tag> getChildrenByName(String tagName) {
        List<Tag> res = new ArrayList<Tag>();
        List<Tag> all = getChildren();
        for (Tag tag : all) {
            // Compares the full node name, so a namespace prefix must match too.
            if (tag.getName().equals(tagName)) {
                res.add(tag);
            }
        }
        return res;
    }

}
