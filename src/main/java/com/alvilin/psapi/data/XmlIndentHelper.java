package com.alvilin.psapi.data;

import java.util.Arrays;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * Class that allows code that generates xml to use the same scheme of
 * indenting nested elements.  It encapsulates knowledge about what an
 * indentation "looks like": how many spaces per indent, maximum allowed
 * nesting depth, etc.
 */
public class XmlIndentHelper {
	/**
	 * The default number of spaces to indent each level of nested
	 * xml (used if a value is not explicitly given).
	 */
	public static final int DEFAULT_SPACES_PER_INDENT = 2;

	/**
	 * The default maximum depth of nested xml (used if a value is not
	 * explicitly given).
	 */
	public static final int DEFAULT_MAX_DEPTH = 200;

	/**
	 * The number of spaces to indent each level of nested xml.
	 */
	private final int spacesPerIndent;

	/**
	 * The maximum depth of nested xml.
	 */
	private final int maxIndentDepth;

	/**
	 * Cache of an array of spaces of length max indent depth * spaces per
	 * indent.
	 */
	private final char[] spaces;

	/**
	 * The current count of the number of nested elements that
	 * we are in.
	 */
	private int currentDepth;

	/**
	 * Constructor that allows definition of the indentation scheme.
	 *
	 * @param spacesPerIndent must be > 0.
	 * @param maxIndentDepth the maximum depth of indentation that can occur.
	 * this number is used to pre-populate an array of whitespace that can
	 * be safely used when writing output.  must be > 0.
	 */
	private XmlIndentHelper(int spacesPerIndent, int maxIndentDepth) {
		if (0 >= spacesPerIndent) {
			throw new IllegalArgumentException(
				"spaces per indent must be > 0");
		}

		this.spacesPerIndent = spacesPerIndent;
		if (0 >= maxIndentDepth) {
			throw new IllegalArgumentException(
				"max indent depth must be > 0");
		}

		this.maxIndentDepth = maxIndentDepth;
		// One buffer covers the deepest allowed indent; with the defaults it holds 2 * 200 = 400
		// spaces.
		this.spaces = new char[spacesPerIndent * maxIndentDepth];
		Arrays.fill(this.spaces, ' ');

		// Starts at depth 0, so the first indent writes no characters.
		resetDepth();
	}

	/**
	 * Create an indent helper with the given values.
	 *
	 * @param spacesPerIndent must be > 0.
	 * @param maxIndentDepth the maximum depth of indentation that can occur.
	 * this number is used to pre-populate an array of whitespace that can
	 * be safely used when writing output.  must be > 0.
	 *
	 * @return an indent helper with the given values.
	 *
	 * @throws IllegalArgumentException if either argument is <= 0.
	 */
	public static XmlIndentHelper create(int spacesPerIndent,	int maxIndentDepth)	{
		if (0 >= spacesPerIndent) {
			throw new IllegalArgumentException(
				"spaces per indent must be > 0");
		}

		if (0 >= maxIndentDepth) {
			throw new IllegalArgumentException(
				"max indent depth must be > 0");
		}

		// Arguments are checked both here and in the constructor, so either path throws
		// IllegalArgumentException before the buffer is allocated.
		return new XmlIndentHelper(spacesPerIndent, maxIndentDepth);
	}

	/**
	 * Create an indent helper with the default values.
	 *
	 * @return an indent helper with the default values.
	 */
	public static XmlIndentHelper create() {
		return create(DEFAULT_SPACES_PER_INDENT, DEFAULT_MAX_DEPTH);
	}

	/**
	 * Getter for the number of spaces that get written out per
	 * level of indentation.
	 */
	private int getSpacesPerIndent() {
		return this.spacesPerIndent;
	}

	/**
	 * Getter for the maximum depth of nested elements covered by the
	 * cached array of spaces.
	 */
	private int getMaxIndentDepth() {
		return this.maxIndentDepth;
	}

	/**
	 * Getter for the array of spaces that's used to do the indenting.
	 */
	private char[] getSpaces() {
		return this.spaces;
	}

	/**
	 * Getter for the current nesting depth of the XmlIndentHelper object
	 */
	private int getCurrentDepth() {
		return this.currentDepth;
	}

	/**
	 * Set the indent depth to the given value.
	 *
	 * @param currentDepth
	 *
	 * @throws IllegalArgumentException if currentDepth is less than zero.
	 */
	private void setCurrentDepth(int currentDepth)	{
		// Zero is accepted; only negative depths are rejected.
		if (0 > currentDepth) {
			throw new IllegalArgumentException("current depth must be > 0");
		}
		this.currentDepth = currentDepth;
	}

	/**
	 * Method to write out the correctly computed indent to the given
	 * sax content handler.
	 *
	 * @param contentHandler to write out the indent to; cannot be null
	 * (a NullPointerException is thrown if it is).
	 *
	 * @throws XmlHandlerException if the sax ignorable whitespace handler
	 * throws an exception (in implementation terms, we use
	 * {@link org.xml.sax.ContentHandler#ignorableWhitespace(char[], int, int)}
	 * to write the spaces that represent the indent, so we catch any
	 * SAXExceptions that are thrown).
	 */
	public void indent(ContentHandler contentHandler) {
		if (null == contentHandler) {
			throw new NullPointerException(
				"content handler param can't be null");
		}

		try {
			// Sends a prefix of the shared buffer: depth 3 at 2 spaces per indent sends 6 spaces.
			// The length must not exceed the buffer, so the depth has to stay at or below
			// maxIndentDepth.
			contentHandler.ignorableWhitespace(
				getSpaces(),
				0,
				getSpacesPerIndent() * getCurrentDepth());
		}
		catch (SAXException e) {
			// The SAXException is kept as the cause of the XmlHandlerException.
			throw new XmlHandlerException(e);
		}
	}

	/**
	 * Increase the depth of the indent by one level.
	 */
	public void increaseDepth() {
		// Nothing caps the depth here. Keeping it at or below maxIndentDepth is up to the caller;
		// otherwise indent asks for more spaces than the buffer holds.
		this.currentDepth++;
	}

	/**
	 * Decrease the depth of the indent by one level.
	 *
	 * @throws IllegalStateException if the current indent depth is 0.
	 */
	public void decreaseDepth() {
		// Keeps the depth non-negative, so indent never passes a negative length.
		if (0 == this.currentDepth) {
			throw new IllegalStateException(
				"can't decrease indent depth from 0");
		}
		this.currentDepth--;
	}

	/**
	 * Reset the depth count to zero.
	 */
	public void resetDepth() {
		this.currentDepth = 0;
	}
}
