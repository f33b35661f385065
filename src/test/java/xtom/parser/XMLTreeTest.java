/*
 * Checks the indented outline that printTree writes and how the case-sensitivity flag changes path
 * lookups. Both tests work on trees parsed from strings.
 */
package xtom.parser;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class XMLTreeTest
{
    @Test
    public void printsOutline()
    {
        XMLTree tree = new Parser("<a x=\"1\"><b>1</b><c><d>2</d><d>3</d></c><e/></a>").parse();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        tree.printTree(out);
        // Each level adds one tab, attributes appear in square brackets, and values appear in
        // braces. Inner lines end in \n, while the last line ends in the platform line separator.
        assertEquals("< a[ x='1' ]>\n\t< b > {1}\n\t< c >\n\t\t< d > {2}\n\t\t< d > {3}\n\t< e >" + System.lineSeparator(), out.toString());
    }

    @Test
    public void searchesIgnoringCase()
    {
        XMLTree tree = new Parser("<Config><Db><Host>h1</Host></Db></Config>").parse();
        // With the flag set true, "db/HOST" still finds Db/Host. Once it is set false, the same
        // path must fail with UnknownElementException.
        tree.setCaseSensitive(true);
        assertTrue(tree.isCaseSensitive());
        assertEquals("h1", tree.getRootElement().getElementByPath("db/HOST").getValue());
        tree.setCaseSensitive(false);
        assertFalse(tree.isCaseSensitive());
        try
        {
            tree.getRootElement().getElementByPath("db/HOST");
            fail();
        }
        catch (UnknownElementException e) { }
    }
}
