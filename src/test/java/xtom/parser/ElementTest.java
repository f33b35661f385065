/*
 * Checks Element reads through trees built by Parser: typed values, attributes, slash-separated
 * paths and toString text. Each path failure must raise its own exception. A final test builds a
 * tree by hand and checks the XML that XMLTree writes for it.
 */
package xtom.parser;

import static org.junit.Assert.*;

import org.junit.Test;

public class ElementTest
{
    /**
     * Parses the string and returns its root, so every test starts from a real parsed tree.
     */
    private Element root(String xml)
    {
        return new Parser(xml).parse().getRootElement();
    }

    @Test
    public void readsTypedValues()
    {
        Element a = root("<a><i>42</i><t>true</t><c>x</c><f>1.5</f></a>");
        assertTrue(a.hasChildren());
        assertEquals(42, a.getElementByPath("i").getValueAsInt());
        assertTrue(a.getElementByPath("t").getValueAsBoolean());
        assertEquals('x', a.getElementByPath("c").getValueAsCharacter());
        assertEquals(1.5, a.getElementByPath("f").getValueAsDouble(), 0);
        // An element with a value and no attributes prints only its name line and a value line,
        // each ending in a newline.
        assertEquals("Element name: i\nvalue: 42\n", a.getElementByPath("i").toString());
        try
        {
            // "x" is not a number, so the int read must fail with NumberFormatException rather
            // than return a default.
            a.getElementByPath("c").getValueAsInt();
            fail();
        }
        catch (NumberFormatException e) { }
        try
        {
            // "42" holds two characters, so reading it as one character also fails, with
            // NumberFormatException.
            a.getElementByPath("i").getValueAsCharacter();
            fail();
        }
        catch (NumberFormatException e) { }
    }

    @Test
    public void readsAttributes()
    {
        Element a = root("<a k=\"v\"/>");
        Attribute k = a.getAttribute("k");
        assertEquals("k", k.getName());
        assertEquals("v", k.getValue());
        assertTrue(a.hasAttribute("k"));
        assertFalse(a.hasAttribute("z"));
        assertEquals(1, a.getAttributes().size());
        // With attributes and no text, toString prints an Attributes header and then each
        // attribute's own toString on its own line, with no value line.
        assertEquals("Element name: a\nAttributes: \n" + k + "\n", a.toString());
        try
        {
            a.getAttribute("z");
            fail();
        }
        catch (UnknownAttributeException e) { }
        try
        {
            // A null name fails like an unknown name instead of matching an attribute.
            a.getAttribute(null);
            fail();
        }
        catch (UnknownAttributeException e) { }
    }

    @Test
    public void findsElementsByPath()
    {
        // b holds two c elements and a holds two d elements, giving one ambiguous last step and
        // one ambiguous middle step.
        Element a = root("<a><b><c>1</c><c>2</c></b><d/><d/></a>");
        assertEquals(2, a.getElementsByPath("b/c").length);
        assertEquals("2", a.getElementsByPath("b/c")[1].getValue());
        assertEquals("1", a.getElementByPath("b").getElementsByPath("c")[0].getValue());
        try
        {
            // The plural lookup found two matches, so the singular lookup must refuse. The
            // exception carries the full path and b, the element where the ambiguity was found,
            // not the root.
            a.getElementByPath("b/c");
            fail();
        }
        catch (MultipleElementInstancesException e)
        {
            assertEquals("b/c", e.getElementPath());
            assertSame(a.getElementByPath("b"), e.getParentElement());
        }
        try
        {
            // Even the plural lookup fails when a middle step such as d matches twice. Here the
            // reported parent is a.
            a.getElementsByPath("d/x");
            fail();
        }
        catch (MultipleElementInstancesException e)
        {
            assertSame(a, e.getParentElement());
        }
        try
        {
            // b exists but holds no x, so the last step fails with UnknownElementException.
            a.getElementByPath("b/x");
            fail();
        }
        catch (UnknownElementException e) { }
        try
        {
            a.getElementByPath("");
            fail();
        }
        catch (IllegalArgumentException e) { }
    }

    @Test
    public void buildsTreeByHand()
    {
        Element a = new Element("a", null);
        Element b = new Element("b", "x<y");
        b.addAttribute(new Attribute("k", "\"&\""));
        a.addChildElement(b);
        XMLTree tree = new XMLTree(a);
        // Output starts with the declaration line. In the attribute the quotes become &quot; and &
        // becomes &amp;, and < in text becomes &lt;. The null value of a writes no text.
        assertEquals("<?xml version='1.0' ?>\n<a><b k=\"&quot;&amp;&quot;\">x&lt;y</b></a>", tree.toXML());
        assertEquals(tree.toXML(), tree.toString());
        // The written XML parses back to the same tree.
        assertEquals(tree.toXML(), new Parser(tree.toXML()).parse().toXML());
        try
        {
            // A tree without a root element is rejected when it is built.
            new XMLTree(null);
            fail();
        }
        catch (MissingRootElementException e) { }
    }
}
