package xtom.parser;

/**
 * This class extends RuntimeException and is thrown in the circumstances where
 * no root element has been found.
 */
public class MissingRootElementException extends RuntimeException
{
  /**
   * Unchecked, so Parser.parse and the XMLTree constructor can throw it without declaring it.
   */
  public MissingRootElementException(String msg)
  {
    super(msg);
  }

}
