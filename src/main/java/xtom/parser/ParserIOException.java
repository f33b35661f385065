/*
 * Wraps an IOException hit while reading the input in an unchecked exception. ParserTest checks
 * that getCause returns the very same IOException.
 */
package xtom.parser;

import java.io.IOException;

/**
 * This class extends RuntimeException and is thrown by Parser when the XML
 * Stream could not be read.
 */
public class ParserIOException extends RuntimeException
{
  /**
   * Unchecked, so Parser.parse can throw it without declaring it. The
   * IOException is kept as the cause.
   */
  public ParserIOException(IOException ioe)
  {
    super(ioe);
  }
}
