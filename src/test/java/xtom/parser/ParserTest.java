/*
 * Drives Parser from strings and from streams. It checks the tree it builds, the errors it reports
 * for bad markup and for failing streams, and how it logs through the shared "xtom.parser" logger.
 * The stream tests use hand-written InputStreams to control exactly when bytes arrive or fail.
 */
package xtom.parser;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;
import org.xml.sax.SAXException;

public class ParserTest
{
    /**
     * a has an attribute, a text child b, and a nested child c holding d, so one string covers
     * attributes, values and depth.
     */
    private static final String XML = "<a x=\"1\"><b>one</b><c><d>two</d></c></a>";

    @Test
    public void parsesStringIntoTree()
    {
        Parser parser = new Parser(XML);
        XMLTree tree = parser.parse();
        // The tree returned by parse is the same object that getXMLTree later hands back.
        assertSame(tree, parser.getXMLTree());
        Element a = tree.getRootElement();
        assertEquals("a", a.getName());
        assertEquals("1", a.getAttribute("x").getValue());
        Element[] children = a.getChildren();
        assertEquals(2, children.length);
        assertEquals("one", children[0].getValue());
        assertEquals("two", children[1].getChildren()[0].getValue());
        // Text after a closed child goes to the element still open.
        assertEquals("onetail", new Parser("<a><b>one<c/>tail</b></a>").parse().getRootElement().getChildren()[0].getValue());
        // The pom runs the tests with a default charset that is not UTF-8.
        assertEquals("caf\u00e9", new Parser("<a>caf\u00e9</a>").parse().getRootElement().getValue());
    }

    @Test
    public void parsesStreamLikeString()
    {
        // The string is plain ASCII, so its default-charset bytes spell the same document on any
        // platform.
        XMLTree tree = new Parser(new ByteArrayInputStream(XML.getBytes())).parse();
        assertEquals(new Parser(XML).parse().toXML(), tree.toXML());

        // Another Parser runs a whole parse while this stream is half read.
        final InputStream half = new ByteArrayInputStream(XML.getBytes());
        InputStream in = new InputStream()
        {
            public int read() throws IOException
            {
                // When 10 bytes remain unread, a second, complete parse runs on the same thread.
                // The final assertion only holds if that inner parse leaves the outer parse's
                // result untouched.
                if (half.available() == 10)
                    new Parser("<z><y/></z>").parse();
                return half.read();
            }
            public int read(byte[] b, int off, int len) throws IOException
            {
                // Hands out one byte per call, so the check in read() runs before every byte
                // whichever read method the parser calls.
                int c = read();
                if (c < 0)
                    return -1;
                b[off] = (byte)c;
                return 1;
            }
        };
        assertEquals(tree.toXML(), new Parser(in).parse().toXML());
    }

    @Test
    public void reportsBadInput()
    {
        // b is never closed. parse reports this as MissingRootElementException, and getException
        // still holds the underlying SAXException.
        Parser parser = new Parser("<a><b></a>");
        try
        {
            parser.parse();
            fail();
        }
        catch (MissingRootElementException e)
        {
            assertTrue(parser.getException() instanceof SAXException);
        }
        try
        {
            // An unclosed document, and a null string below, are refused by the String constructor
            // itself, before parse is ever called.
            new Parser("<a>");
            fail();
        }
        catch (IllegalArgumentException e) { }
        try
        {
            new Parser((String)null);
            fail();
        }
        catch (IllegalArgumentException e) { }
    }

    @Test
    public void reportsStreamFailure()
    {
        final InputStream start = new ByteArrayInputStream("<a>".getBytes());
        final IOException gone = new IOException("disk gone");
        InputStream in = new InputStream()
        {
            public int read() throws IOException
            {
                // Yields "<a>" and then throws. The test expects that exact IOException instance
                // back as the cause, not a copy.
                int c = start.read();
                if (c < 0)
                    throw gone;
                return c;
            }
        };
        try
        {
            new Parser(in).parse();
            fail();
        }
        catch (ParserIOException e)
        {
            assertSame(gone, e.getCause());
        }
    }

    @Test
    public void logsOnceThroughHandlers()
    {
        // The first construction sets the baseline handler count. Building a second Parser must
        // not add another handler to the shared logger.
        new Parser(XML);
        int handlers = Logger.getLogger("xtom.parser").getHandlers().length;
        new Parser(XML);
        assertEquals(handlers, Logger.getLogger("xtom.parser").getHandlers().length);

        final List<LogRecord> records = new ArrayList<LogRecord>();
        Handler handler = new Handler()
        {
            public void publish(LogRecord record) { records.add(record); }
            public void flush() { }
            public void close() { }
        };
        // At INFO level, the first record published while parsing is the toString of the attribute
        // k="v".
        Parser parser = new Parser("<a k=\"v\"/>");
        parser.addHandler(handler);
        parser.setLoggingLevel(Level.INFO);
        parser.parse();
        LogRecord first = records.get(0);
        assertEquals(Level.INFO, first.getLevel());
        assertEquals(new Attribute("k", "v").toString(), first.getMessage());
        // A mismatched end tag must leave a WARNING as the last record before the parse fails.
        Parser bad = new Parser("<a></b>");
        bad.setLoggingLevel(Level.INFO);
        try
        {
            bad.parse();
            fail();
        }
        catch (MissingRootElementException e)
        {
            assertEquals(Level.WARNING, records.get(records.size() - 1).getLevel());
        }
        // The logger is shared by name across the JVM, so the handler is removed to stop it
        // collecting records from later tests.
        Logger.getLogger("xtom.parser").removeHandler(handler);
    }
}
