package xtom.parser;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Stack;

/**
 * An XMLTree is a Tree representation of an XML document.
 */
public class XMLTree
{
    // The stack containing the search parameters for data from the XML.
    private Stack searchTerms;

    // The root element of the XML Tree.
    private Element rootElement;

    // Whether the search shall be case insensitive.
    private boolean caseSensitive;

    // We do not allow the default constructor to be used.
    private XMLTree() { }

    /**
     * <b>public</b>
     * An XMLTree is a "tree" like representation of an XML document and is
     * created from the document by the parse() method of the Parser object.
     * After the XMLTree is created it can be used to search for Elements that
     * may or may not exist.
     * @param rootElement The root element of the XML tree. If it is null then a
     * MissingRootElementException is thrown.
     */
    public XMLTree(Element rootElement)
    {
        if (rootElement == null)
            throw new MissingRootElementException("Root element was null");
        // Save the root element for later use.
        this.rootElement = rootElement;
        this.caseSensitive = true;
    }

  /**
   * <b>public</b>
   * Obtains this tree's root Element.
   * @return Element The root Element of this tree. Never null.
   */
  public Element getRootElement()
  {
    return rootElement;
  }

    /**
     * <p>Description: Prints the tree to ann OutputStream. This method creates a
     * a String version of the tree and then writes it to the OutputStream.</p>
     * @param stream The OutputStream object to which the tree will be
     * written. If the OutputStream is null then an Exception is thrown.
     */
    public void printTree(OutputStream stream)
    {
        if (stream == null)
            throw new IllegalArgumentException("Output stream can not be null");
        // The PrintStream is not closed, so the caller's stream stays open.
        PrintStream out = new PrintStream(stream);

        // Start the XML tree print out.
        StringBuffer sb = new StringBuffer();
        // The output is an indented outline, not XML. A root a with attribute x=1 and children b
        // holding "2" and c holding d prints "< a[ x='1' ]>", then each child on its own line one
        // tab deeper than its parent: "\t< b > {2}", "\t< c >", "\t\t< d >".
        sb.append("< " + rootElement.getName());
        // If this root node has attributes then show that information.
        if (rootElement.hasAttributes())
            printAttributes(sb, rootElement);
        sb.append(">");

        // Print the children of the root Element.
        printChildren(sb, rootElement, 1);

        // Send the result to the OutputStream. Note that no Exception will
        // be thrown here.
        out.println(sb.toString());
    }

    // Currently the way Java handles the storing of attribtues for a node in the
    // XML tree will printout the attributes in random order.
  private void printAttributes(StringBuffer out, Element n)
  {
        if (n == null)
            return;
        if (out == null)
            return;

        // Get the HashMap.
        HashMap m = n.getAttributes();

        // Use an iterator to walk through the keys in the HashMap and obtain the
        // key names. Use the key names to retrieve the matching HashTable's
        // values.
        Iterator it = m.keySet().iterator();
        out.append("[ ");
        while (it.hasNext())
        {
            Attribute next = (Attribute)m.get(it.next());
            out.append(next.getName() + "='" + next.getValue() + "' ");
        }
        out.append("]");
    }

  // Recursive method to print the data of the Tree in a pretty format.
  private void printChildren(StringBuffer tree, Element n, int increment)
  {
    if (tree == null || n == null)
      return;

    // Since this is a recursive method then we need to set a stopping point.
    if (!n.hasChildren() && n.getValue() != null)
    {
      // This must mean that we have a leaf with a value.
      tree.append(" {" + n.getValue() + "}");
      return;
    }

    // Get the children nodes of this Element.
    Element temp[] = n.getChildren();

    for (int i = 0; i < temp.length; i++)
    {
      // Start on a new line with the correct amount of tabs and the node name.
      tree.append("\n" + printTabs(increment) + "< ");
      // Print the name of the Element.
      tree.append(temp[i].getName());

      // If this Element has any attributes then show that information.
      if (temp[i].hasAttributes())
                printAttributes(tree, temp[i]);

      // This closes the node.
      tree.append(" >");

      // Recursively print the children nodes, one tab stop deeper. There is no limit set for the
      // depth of this tree.
      printChildren(tree, temp[i], increment + 1);
    }
  }

  // Returns whatever tabs have been asked of it.
  private String printTabs(int t)
  {
    String full = "";
    // A negative count gives no tabs.
    if (t < 0)
      t = 0;
    for (int i = 0; i < t; i++)
      full = full + "\t";
    return full;
  }

    /** Retrieves the value whether the XML tree is to be treated as case insensitive or not. */
    public boolean isCaseSensitive() { return this.caseSensitive; }

    /** Mutator method to set the value whether the XML tree is to be treated as case insensitive or not. */
    public void setCaseSensitive(boolean caseSensitive)
    {
        this.caseSensitive = caseSensitive;

        // Set the root and all its children to have the same case sensitive setting.
        rootElement.setCaseSensitive(caseSensitive);
    }

    /**
     * Regenerates the XML from the XMLTree.
     * @return String the XML as a String.
     */
    public String toXML()
    {
        // Setup a stringbuffer for the XML. Add a XML declatation.
        StringBuffer sb = new StringBuffer();

        // Element and attribute text are escaped below, but names are written as stored.
        sb.append("<?xml version='1.0' ?>\n");
        generateXMLChildren(sb, rootElement);
        return sb.toString();
    }

    /**
     * Writes e and its subtree. An Element with children is written without its own value, so text
     * between child tags, such as indentation, is left out. An Element with neither children nor
     * value becomes "<x></x>".
     */
    private void generateXMLChildren(StringBuffer sb, Element e)
    {
        // Chcek that the stringbuffer and the element are not null.
        if (sb == null)
            return;
        if (e == null)
            return;

        // A leaf with a value ends the recursion.
        if (!e.hasChildren() && e.getValue() != null)
        {
            // This must mean that everything is in the name (th 'value')
            // as well.
            sb.append("<" + e.getName());
            // If the element has attributes associated with it then add
            // those atts.
            if (e.hasAttributes())
                generateXMLAttributes(sb, e);

            // Finish off in typical XML fasion.
            sb.append(">" + escape(e.getValue()) + "</" + e.getName() + ">");

            // End the recursive nature of this method.
            return;
        }

        // We have children and an ending tag.
        sb.append("<" + e.getName());

        // If the element has attributes associated with it then add
        // those atts.
        if (e.hasAttributes())
            generateXMLAttributes(sb, e);

        // We have started the tag, so finish it, and get the children.
        sb.append(">");
        Element[] children = e.getChildren();

        // Now extract the tags.
        for (int i = 0 ; i < children.length; i++)
        {
            // This will call each of the children in turn.
            generateXMLChildren(sb, children[i]);
        }

        // When this Element runs out of children, close it.
        sb.append("</" + e.getName() + ">");
    }

    private void generateXMLAttributes(StringBuffer sb, Element e)
    {
        if (e == null)
            return;
        if (sb == null)
            return;

        // Get the HashMap of the attributes.
        HashMap m = e.getAttributes();

        // Use an iterator to walk through the keys in the HashMap and obtain the
        // key names. Use the key names to retrieve the matching HashTable's
        // values.
        Iterator it = m.keySet().iterator();

        // Iterate through the objects.
        while (it.hasNext())
        {
            Attribute next = (Attribute)m.get(it.next());
            sb.append(" ");
            // Values are double-quoted, which is why escape also handles '"'.
            sb.append(next.getName() + "=\"" + escape(next.getValue()) + "\"");
        }
    }

    // Escapes the characters that are special in XML text and attribute values.
    private String escape(String s)
    {
        // Null stays null. The callers above pass only a leaf's non-null value or an attribute
        // value.
        if (s == null)
            return null;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            // Each character is replaced on its own, so nothing is escaped twice: "a<b & c"
            // becomes "a&lt;b &amp; c".
            if (c == '&') sb.append("&amp;");
            else if (c == '<') sb.append("&lt;");
            else if (c == '>') sb.append("&gt;");
            else if (c == '"') sb.append("&quot;");
            else sb.append(c);
        }
        return sb.toString();
    }

    /** Alias for toXML() method. */
    public String toString() { return toXML(); }
}  // End class XMLTree.
