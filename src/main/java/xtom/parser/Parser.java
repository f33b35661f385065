package xtom.parser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.logging.ConsoleHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that builds an Element tree from the events of one parse. Each Parser holds its own
 * tree state; parse() resets it before it starts.
 */
public final class Parser extends DefaultHandler
{
    // The logger for the parser/.
    private Logger logger;

    // The XML string that shall be parsed.
    private String xml;

    // The XMLTree that shall be produced when the parsing has completed
    // successfully.
    private XMLTree tree;

    // The Stream from which all the bytes from the input will be taken.
    private InputStream in = null;

    // The current Element that began a new entry into the XMLTree.
    private Element current = null;

    // The last of the Elements.
    private Element previous = null;

    // The root element of the XML document.
    private Element root = null;

    // The stream to which the XML tree shall be dumped.
    private static Writer out = null;

    /**
     * Set only when parsing fails. parse() does not clear it, so it holds the last failure seen.
     */
    private Exception ex; // pickup any exception thrown.

    // Default constructor must be illegal to use.
    private Parser() {   }

    /**
     * Creates the Parser ready for parsing.
     * @param xml The XML document in String format (not null) that is to processed.
     */
    public Parser(String xml)
    {
        // Check that the XML is of reasonable size.
        if (xml == null)
            throw new IllegalArgumentException("XML can not be null.");
        if (xml.length() < 4)
            throw new IllegalArgumentException("The XML document must have at least 4 characters, i.e. - <f/>");

        // Save the XML as it is.
        this.xml = xml;

        // Initialise the XMLTree that shall be produced.
        this.tree = null;

        // Setup logging... or basic logging.
        setUpLogging();
    }

    /**
     * Creates the Parser ready for parsing. The InputStream's source does not
     * have to contain any bytes at the time of creatig the Parser.
     * @param in The Stream from which the parsing shall be done.
     */
    public Parser(InputStream in)
    {
        // Check to ensure that the InputStream is not null.
        if (in == null)
            throw new IllegalArgumentException("Input stream can not be NULL.");

        // Reference the InputStream for later use.
        this.in = in;

        // Initialise the XMLTree that shall be produced.
        this.tree = null;

        // Setup the logging... or basic logging.
        setUpLogging();
    }

    private void setUpLogging()
    {
        logger = Logger.getLogger("xtom.parser");
        // Nothing is logged until setLoggingLevel raises the level.
        logger.setLevel(Level.OFF);
        // getLogger returns the same logger for this name, so only the first Parser created adds
        // the ConsoleHandler to it.
        if (logger.getHandlers().length == 0)
            logger.addHandler(new ConsoleHandler());
    }

    /**
     * <b>public</b>
     * This method parses the already given XML string and creates and XMLTree.
     * @return XMLTree The XMLTree if one it parsed from this string. The return
     * value shall never be null.
     */
    public XMLTree parse( )
    {
        // If in is null then treat it as a normal input stream.
        // Only approach as String if there was no stream specified in
        // the constructor. This is so that subsequent parse operations will
        // continue on the current stream.
        if (in == null)
            in = new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));

        // Initialise the required Elements.
        current = null;
        // A null previous makes the first startElement create the root, so all three fields must
        // be cleared before each parse.
        previous = null;
        root = null;

        // Initialise the XMLTree.
        tree = null;

        // Parse the Stream.
        try
        {
            // Parse the actual XML.
            parse(in);
        }
        catch ( IOException ioe )
        {
            logException(ioe);
            throw new ParserIOException(ioe);
        }
        catch (Exception e)
        {
            logException(e);
            throw new UnsupportedOperationException(e.getMessage());
        }

        // If a root Element was found then register it with the tree and
        // return the XMLTree. Otherwise no root Element was found in the XML
        // data, so a MissingRootElementException signals this problem.
        if (root != null)
        {
            // After a failed parse, root has been cleared, so this branch is skipped and
            // MissingRootElementException follows. The cause is kept in getException().
            this.tree = new XMLTree(root);
            return tree;
        }
        else
            throw new MissingRootElementException("The root element was missing in the XML Stream.");
    }

    /**
     * Obtains a SAXParser to parse the Stream.
     */
    private void parse(InputStream in) throws IOException
    {
        SAXParserFactory spf = SAXParserFactory.newInstance();
        try
        {
            // Do not resolve external entities or external DTDs.
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        }
        catch (Exception fe)
        {
            // Keep the defaults where these features are not supported.
        }
        try
        {
            SAXParser ps = spf.newSAXParser();
            ps.parse(in, this);
        }
        catch (SAXException se) {
            // Clearing root makes parse() report a missing root rather than return a partial tree.
            ex = se;
            current = null;
            previous = null;
            root = null;
            logException(se);
        }
        catch (ParserConfigurationException pce) {
            ex = pce;
            current = null;
            previous = null;
            root = null;
            logException(pce);
        }
        catch (IOException ioe) {
            // A failure to read the stream goes to parse(), which throws ParserIOException.
            throw ioe;
        }
        catch (Exception other) {
            ex = other;
            current = null;
            previous = null;
            root = null;
            logException(other);
        }
    }

    /** Obtains the XML Tree if the xml was parsed successfully. */
    public XMLTree getXMLTree()
    {
      return tree;
    }

    public void startElement(String namespaceURI,
                             String sName, // simple name
                             String qName, // qualified name
                             Attributes attrs) throws SAXException
    {
        String eName = sName; // element name

        // Without namespace awareness the SAX parser leaves the local name empty, so the qualified
        // name is used.
        if ("".equals(eName)) eName = qName; // namespaceAware = false

        // If previous is null then we are at the start of the ball game.
        // Otherwise we just got the 1st child if first is not null.
        if (previous == null)
        {
            // previous is null only for the first start tag after a reset, so this Element becomes
            // the root.
            root = new Element(eName, null);
            root.setParentElement(null);
            current = previous = root;
        }
        else
        {
            // current is the last opened Element, which is the parent of the one now starting.
            // After start a and start b, previous is a and current is b.
            previous = current;
            current = new Element(eName, null);
            current.setParentElement(previous);
            previous.addChildElement(current);
        }

        // Set the attributes from this Element.
        if (attrs != null)
        {
            // Add this Element's related attributes.
            for (int i = 0; i < attrs.getLength(); i++)
            {
                // Names are qualified names, so a prefix such as "x:id" stays part of the key.
                Attribute att = new Attribute(attrs.getQName(i), attrs.getValue(i));
                logger.info(att.toString());
                current.addAttribute(att);

                logger.info("Current: " + current.getName() + " hasAtts: " + current.hasAttributes());
            }
        }
    }

    /**
     * Moves both pointers up one level. With a > b > c open and c ending, current becomes b and
     * previous becomes a. At the root both stay on the root.
     */
    public void endElement(String namespaceURI,
                           String sName, // simple name
                           String qName  // qualified name
                           ) throws SAXException
    {
        // Step back up to the parent of the previous Element.
        if (previous != null && previous.getParentElement() != null)
        {
            // Get the parent of the current.
            Element tempElement = previous.getParentElement();

            // Change the current and the previous to represent the correct data.
            current = previous;
            previous = tempElement;
        }
        else if (previous != null && previous.getParentElement() == null)
        {
            // At the root Element, so both point to the root.
            current = previous = root;
        }
    }

    /**
     * SAX may deliver one text node in several calls, so text is appended rather than replaced.
     * Whitespace between tags is appended too: "<a>\n <b>1</b>\n</a>" leaves a with the value "\n
     * \n".
     */
    public void characters(char buf [], int offset, int len) throws SAXException
    {
      // Attempt to create a string from the characters, i.e. the values.
      String s = new String(buf, offset, len);
      if (s != null && current != null)
      {
        // Attempt to obtain any value for the current element.
        if (current.getValue() != null)
        {
          // There is already a value, so append to it.
          current.setValue( current.getValue() + s );
        }
        else
        {
          // Otherwise set the value.
          current.setValue( s );
        }
      }
    }

  /** Returns the exception that may have occurred during the parsing of the
  XML data from the Stream. */
  public Exception getException()
  {
    return ex;
  }

  /** Adds a new Handler to the Log. If the Handler is null then nothing
  is done.*/
  public void addHandler(Handler handler)
  {
    if (logger != null && handler != null)
      logger.addHandler(handler);
  }

  /**
   * Turns the debugging on and off. The logging levels are for example:
   * INFO, WARNING, SEVERE, OFF
   * @param level The level (not-null) of the loggin
   */
  public void setLoggingLevel(Level level)
  {
    if (level != null && logger != null)
      logger.setLevel(level);
  }

  /** <b>private</b> Logs the Exception. */
  private void logException(Exception e)
  {
    // A null exception is ignored.
    if (e == null)
      return;

    // Obtain the basic message and the stack trace from the Exception.
    String msg = "\n\n=== EXCEPTION === " + e.getClass().getName();
    msg = msg + "\n Message: " + e.getMessage();

    // Get the stack trace.
    StackTraceElement[] stack = e.getStackTrace();
    // Each frame adds its file, method and line. A frame with no line number shows a negative
    // value.
    for (int i = 0; i < stack.length; i++)
    {
      msg = msg + "\nFile:[" + stack[i].getFileName() + "]";
      msg = msg + ", Method:[" + stack[i].getMethodName() + "]";
      msg = msg + ", Line:[" + stack[i].getLineNumber() + "]";
    }

    // Log this information.
    logger.warning(msg + "\n=== END EXCEPTION ===\n");
  }
}
