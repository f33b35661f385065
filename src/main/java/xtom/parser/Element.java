package xtom.parser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.StringTokenizer;

/**
 * An Element represents a given element in an XML document, with its name,
 * value, attributes and child Elements.
 */
public class Element
{
    // The default is to keep the same case. When set, element names are
    // compared ignoring case.
    private boolean caseSensitive = false;

    // The Element, by definition, can only have 1 parent.
    private Element parent;
    // The name and the value of the element.
    private String name, value;
    // The children and the attributes of this eleement.
    private LinkedList children;
    /**
     * Keyed by attribute name, so adding a second Attribute with the same name replaces the first.
     */
    private HashMap attributes;

    // Not allowed to create a default constructor.
    private Element() { }

    /**
     * Creates an Element with the given name and value.
     * @param name The name of the Element can not be null. */
    public Element(String name, String value)
    {
        // The name is required because searches and output use it. The value may be null, which
        // marks an Element without text.
        if (name == null)
            throw new IllegalArgumentException("Name can not be null");

        // Initialise the values of this Element.
        children = new LinkedList();
        attributes = new HashMap();
        this.name = name;
        this.value = value;
        parent = null;
    }

    /**
     * Sets the parent of the Element.
     * @param parent The parent. <br/>Values allowed: null or an Element.
     */
    protected void setParentElement(Element parent)
    {
        // This only records the link. The caller must also add this Element to the parent's
        // children, as Parser.startElement does.
        this.parent = parent;
    }

    /**
     * Gets the Parent of this Element
     * @return Element The parent of this Element. Null if it is the root element.
     */
    protected Element getParentElement()
    {
        return parent;
    }

    /**
     * Adds the given child Element to this element.
     * @param element The child Element associated with this Element.
     */
    public synchronized void addChildElement(Element element)
    {
        // If the given child Element is null or empty then do nothing.
        if (element != null && element.getName() != null)
            children.add(element);
    }

    /**
     * Adds the specified Attribute to this Element.
     * @param attribute The Attribute of this Element. If the passed Attribute
     * is null then nothing is done.
     */
    public synchronized void addAttribute(Attribute attribute)
    {
        // If the attribute is not null and the name is not null then add the
        // attribute to the attributes.
        if (attribute != null && attribute.getName() != null)
            attributes.put(attribute.getName(), attribute);
    }

    /**
     * Gets an array of Elements that are childrent of this Element. If there
     * are no children then a zero length array is returned.
     */
    public synchronized Element[] getChildren() { return (Element[])children.toArray(new Element[children.size()]); }

    /** Gets the Attributes (if any) associated with this Element.
     * @return HashMap a HashMap with the atributes of the Element. If there
     * aren't any then a zero length map is returned.
     */
    public synchronized HashMap getAttributes() { return attributes; }

    /** Retrieves the name of this Element. */
    public String getName() { return name; }

    /** Retrieves the value of this Element. */
    public String getValue() { return value; }

    /** Sets the value of this element. */
    protected void setValue(String value) { this.value = value; }

    /** Retrieves true if this Element has children associated with it. */
    public boolean hasChildren()
    {
        return (children.size() == 0 ? false : true);
    }

    /** Retrieves true if this Element has attributes associated with it. */
    public boolean hasAttributes()
    {
        return (attributes.size() == 0 ? false : true);
    }

    /**
     * Prints the element's name, value (if there is one) and attributes.
     */
    public String toString()
    {
        StringBuffer out = new StringBuffer();
        out.append("Element name: " + name + "\n");
        if (value != null)
            out.append("value: " + value + "\n");
        // The header is printed only when there are attributes. With none, the loop below adds
        // nothing.
        if (hasAttributes())
            out.append("Attributes: " + "\n");
        HashMap atts = getAttributes();
        // HashMap iteration order is unspecified, so attributes may print in any order.
        Iterator iterator = atts.keySet().iterator();
        while (iterator.hasNext())
            out.append(atts.get(iterator.next()) + "\n");
        return out.toString();
    }

    /**
     * This method shall return the Element associated with the given path.
     * The processing of this path can be case sensitive, i.e. <b>NAME</b> is
     * not the same as <b>name</b>. The path given will be forward slash based,
     * ie. path/path2/path3/path4
     * <br/>So, if there is more than one instance of a specific node an exception
     * will be thrown.
     * @param path The XML "path" associated with the require Element.
     */
    public synchronized Element getElementByPath(String path) throws MultipleElementInstancesException
    {
        // Exceptions from the search pass through unchanged, including UnknownElementException
        // when a segment has no match.
        Element out[] = getElementsByPath(path);
        if (out.length == 1)
        {
            return out[0];
        }
        // This is reached only with more than one match, since a segment with no match throws
        // inside getElements. The reported parent is the Element that holds the duplicates.
        throw new MultipleElementInstancesException("There are multiple instances of the element you are searching for, " + path, path, out[0].getParentElement());
    }

    /**
     * This method shall return the elements associated with the given path.
     * The processing of this path can be case sensitive, i.e. <b>NAME</b> is
     * not the same as <b>name</b>. The path given will be forward slash based,
     * ie. path/path2/path3/path4
     * <b>The path is relative to the running element.</b>
     * @param path The XML "path" associated with the require Element. If the
     * path is null or has a zero length then an IllegalArgumentException is thrown.
     */
    public synchronized Element[] getElementsByPath(String path) throws MultipleElementInstancesException
    {
        // Test that path is valid.
        if (path == null || path.length() == 0)
            throw new IllegalArgumentException("The path argument can not be null and can not be zero length");
        // Break the path into its parts.
        StringTokenizer st = new StringTokenizer(path, "/");
        // Read the first path node; fails if the path has no nodes at all.
        st.nextToken();
        // Attempt to search for the elements in the sub-tree.
        return getElements(path);
    }

    /**
     * Resolves the first path segment among direct children and passes the rest to the single
     * match. For "a/b/c" it finds the child "a" and asks it for "b/c". Duplicate names are allowed
     * only in the last segment. For "a/b", two "b" children under one "a" are both returned, but
     * two "a" children make the search throw.
     */
    protected Element[] getElements(String path)
    {
        // Break down the Element path into the given parts.
        StringTokenizer st = new StringTokenizer(path, "/");

        Element temp[] = null;

        while (st.hasMoreElements())
        {
            String elementName = st.nextToken();
            temp = findChildElements(elementName);
            if (temp.length == 0)
                throw new UnknownElementException("There is no such child element '" + elementName + "', check you code.");
            // A repeated name before the last segment is ambiguous, so the search stops here.
            if (temp.length > 1 && st.hasMoreTokens())
                throw new MultipleElementInstancesException("There are multpile instances of this Element: " + elementName + " in the subpath " + path, path, temp[0].getParentElement());
            // The last segment returns every match, whether one or many.
            if (temp.length >= 1 && !st.hasMoreTokens())
                return temp;
            if (temp.length == 1 && st.hasMoreTokens())
            {
                if (temp[0] == null)
                    continue;

                // Take the rest of the path and go down a level.
                int index = path.indexOf("/", path.indexOf(elementName));
                // This is everything after the first segment, e.g. "a/b/c" or "/a/b/c" gives "b/c".
                String restOfPath = path.substring(index + 1);
                // The child runs the rest of the search using its own case flag.
                return temp[0].getElementsByPath(restOfPath);
            }
        }
        System.out.println("It got here");
        return new Element[0];
    }

    /** Finds the child Element that has the specified name under the current Element. */
    private synchronized Element[] findChildElements(String searchName)
    {
        // Iterate through all the children that are of this element.
        LinkedList tempChildren = new LinkedList();
        for (int index = 0; index < children.size(); index++)
        {
            // Obtain the child Element and see if it is the one required.
            Element child = (Element)children.get(index);
            // How names match depends on this Element's case flag; see isNameTheSame.
            if (isNameTheSame(child.getName(), searchName) == true)
            {
                // We have a winner!
                tempChildren.add(child);
            }
        }

        // We have exhausted the check... if there was nothing found, return
        // an empty array.
        if (tempChildren.size() == 0)
            return new Element[0];
        // If something was found return the Element(s). Although it is required
        // by code logic only to have 1, that restriction is not imposed here.
        else
            return (Element[])tempChildren.toArray(new Element[tempChildren.size()]);
    }

    /**
     * <b>private</b> Tells whether the two names are the same. If the case
     * sensitive flag is set, the names are compared ignoring case.
     */
    private boolean isNameTheSame(String sourceName, String searchName)
    {
        String localSource, localSearch;

        // If the flag is set, treat all the contents in the element names as
        // lower case; otherwise compare them as they are.
        if (isCaseSensitive())
        {
            // With the flag set, "Name" and "NAME" both become "name" and match.
            localSource = sourceName.toLowerCase();
            localSearch = searchName.toLowerCase();
        }
        else
        {
            localSource = sourceName;
            localSearch = searchName;
        }

        // Determine whether the two Strings are the same.
        return localSource.equals(localSearch);
    }

    /** Retrieves the value whether the XML tree is to be treated as case insensitive or not. */
    public boolean isCaseSensitive()
    {
        return this.caseSensitive;
    }

    /** Mutator method to set the value whether the XML tree is to be treated as case insensitive or not. */
    protected void setCaseSensitive(boolean caseSensitive)
    {
        // This applies recursively, so the whole subtree below this Element ends up with the same
        // setting.
        this.caseSensitive = caseSensitive;

        // Set all the children to have the same case sensitive setting.
        if (hasChildren())
        {
            Element[] le = getChildren();
            for (int i = 0 ; i < le.length; i++)
                le[i].setCaseSensitive(caseSensitive);
        }
    }

    /** Obtains the value (internal one) associated with this Element. If the value is a literal then the method will work. */
    public int getValueAsInt() { return Integer.parseInt(value); }

    /** Obtains the value (internal one) associated with this Element. If the value is a literal then the method will work. */
    public float getValueAsFloat() { return Float.parseFloat(value); }

    /** Obtains the value (internal one) associated with this Element. If the value is a literal then the method will work. */
    public double getValueAsDouble() { return Double.parseDouble(value); }

    /** Obtains the value (internal one) associated with this Element. If the value is a literal then the method will work. */
    public short getValueAsShort() { return Short.parseShort(value); }

    /** Obtains the value (internal one) associated with this Element. If the value is a literal then the method will work. */
    public long getValueAsLong() { return Long.parseLong(value); }

    /** Obtains the value (internal one) associated with this Element. If the value is a literal then the method will work. */
    public byte getValueAsByte() { return Byte.parseByte(value); }

    /** Obtains the value (internal one) associated with this Element. If the value is a literal then the method will work.
        'true' and 'false' are  thevalid values for this method to get the value as a boolean.  */
    public boolean getValueAsBoolean() { return Boolean.valueOf(value).booleanValue(); }

    /** Obtains the value (internal one) associated with this Element. The value
        must be exactly one character long. */
    public char getValueAsCharacter()
    {
        // A null value fails here with NullPointerException, before the length check.
        if (value.length() != 1)
            throw new NumberFormatException("Can only be literal");
        return value.charAt(0);
    }

    /** Retrieves the Attribute with the specific name. If the attribute name is
     * null or does not exist then an UnknownAttributeException is thrown.
     */
    public Attribute getAttribute(String attName)
    {
        // A null name gets the same exception as an absent one. This method never returns null.
        if (attName == null)
            throw new UnknownAttributeException("Attribute '" + attName + "' does not exist in the Element: '" + name + "'");
        else if (attributes.containsKey(attName))
            return (Attribute)attributes.get(attName);
        else
            throw new UnknownAttributeException("Attribute '" + attName + "' does not exist in the Element: '" + name + "'");
    }

    /**
     * Retrieves a value whether this Element has the specific attribute. Null
     * attributes always have value false.
     */
    public boolean hasAttribute(String attName)
    {
        if (attName == null)
            return false;
        else
            return attributes.containsKey(attName);
    }
}
