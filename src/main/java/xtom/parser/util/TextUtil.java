/*
 * Static helpers that swap single quotes and backticks in either direction and recapitalize words,
 * returning null unchanged.
 */
package xtom.parser.util;

import java.util.StringTokenizer;

public class TextUtil
{
	public static String addSlashes( String text )
	{
		if ( null == text )
			return text;

		String value	=	text.replace( '"', '"' );
		// Single quotes become backticks, which stripSlashes turns back.
		value = value.replace( '\'', '`' );
		return value;
	}

	public static String stripSlashes( String text )
	{
		if ( null == text )
			return text;

		String value	=	text.replace( '"', '"' );
		// Every backtick becomes a single quote, including any that was in the text before
		// addSlashes ran.
		value = value.replace( '`', '\'' );
		return value;
	}

	public static String capitalizedFirstLetters( String text )
	{
		if ( null == text )
			return text;

		StringBuffer buffer	=	new StringBuffer();
		// delimiters are returned as tokens too, so the original separators are kept
		StringTokenizer stringtokenizer	=	new StringTokenizer( text, " ,.;:'\"`[]{}|()?<>/\\", true );
		while ( stringtokenizer.hasMoreTokens() )
		{
			String element	=	stringtokenizer.nextToken();
			// Tokens are never empty, so substring(0, 1) cannot fail; "hello WORLD" gives "Hello",
			// " ", "World", joined as "Hello World".
			buffer.append( element.substring( 0, 1 ).toUpperCase() + element.substring( 1, element.length() ).toLowerCase() );
		}
		return buffer.toString();
	}
}
