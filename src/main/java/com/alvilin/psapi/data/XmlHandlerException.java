package com.alvilin.psapi.data;

/**
 * The exception class for exceptions during SAX-based xml writing.
 */
public class XmlHandlerException extends RuntimeXmlException {
	/**
	 * Create an exception with a cause.
	 *
	 * @param cause the exception that caused this wrapper exception.
	 */
	public XmlHandlerException(Exception cause) {
		// A SAXException thrown while indenting arrives here as the cause.
		super(cause);
	}
}
