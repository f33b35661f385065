package xtom.parser;

/**
 * This class extends RuntimeException. Thrown when the user attempts to access
 * an Attribute that does not exist on the Element.
 */
public class UnknownAttributeException extends RuntimeException
{
  /**
   * Unchecked. getAttribute throws it for a null name as well as for an absent one.
   */
  public UnknownAttributeException(String msg)
  {
    super(msg);
  }
}
