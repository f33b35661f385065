/*
 * Holds one name and value pair, stored exactly as given, including null. Getters return the
 * stored values. toString gives a one-line form, and ParserTest expects the parser's first log
 * record to carry that same text.
 */
package xtom.parser;

/**
 * An Attribute is a name and value pair that belongs to an Element.
 */
public class Attribute
{
    // The name and the value of the attribute.
    private String name, value;

    /**
     * Creates an Attribute with the given name and value.
     * @param name The name of the Attribute. An Attribute with a null name is
     * not added to an Element.
     */
    public Attribute(String name, String value)
    {
        this.name = name;
        this.value = value;
    }

    /** Retrieves the name of this Attribute. */
    public String getName() { return name; }

    /** Retrieves the value of this Attribute. */
    public String getValue() { return value; }

    /** Prints the attribute's name and value. */
    public String toString()
    {
        // A null name or value is printed as the word null by the string concatenation, not thrown
        // on.
        return "Attribute name: " + name + " value: " + value;
    }
}
