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
        assertEquals("< a[ x='1' ]>\n\t< b > {1}\n\t< c >\n\t\t< d > {2}\n\t\t< d > {3}\n\t< e >" + System.lineSeparator(), out.toString());
    }
}
