package xtom.parser;

/**
 * This Exception is thrown by Element when a search for an element within the
 * tree tries to search for an Element that does not exist. This search is
 * performed on the basis of a name. Null is not a valid name for an Element.
 */
public class UnknownElementException extends RuntimeException
{
  /**
   * Unchecked. getElements throws it as soon as a path segment matches no direct child.
   */
  public UnknownElementException(String msg)
  {
    super(msg);
  }
}
