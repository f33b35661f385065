package xtom.parser;

/**
 * This excetption is thrown by Element when there are multiple Elements by the
 * same name under a given Element.
 */
public class MultipleElementInstancesException extends RuntimeException
{
  // The paath to the Element that contains the children multiples.
  private String ePath;

  // The Element that has the multiple children.
  private Element parentElement;

  /** Creates a new MultipleElementInstancesException with the given message,
  path and parent Element. */
  public MultipleElementInstancesException(String msg, String ePath, Element parent)
  {
    // Call the super class constructor.
    super(msg);

    // Save the path and the parent element for later use if required.
    this.ePath = ePath;
    // parent is the Element whose children share the name. ePath is the path as passed to the
    // Element that ran the search, so after descending it holds only the remaining segments.
    this.parentElement = parent;
  }

  /** Obtains the path to the Element that containes the multipes. */
  public String getElementPath()
  {
    return ePath;
  }

  /** Obtains the Element that has the multiples as children. */
  public Element getParentElement()
  {
    return parentElement;
  }
}
