package com.calbetro.filters;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Input filter of JDataField: refuses an insert that would pass maxSize characters or bring a
 * character that is not allowed. Subclasses override isAllowed; this one allows every character.
 */
public class SizeFilter extends DocumentFilter
{
	private final int wMaxSize;

	public SizeFilter(int maxSize)
	{
		wMaxSize = maxSize;
	}

	/**
	 * True if the character is allowed by the field's type.
	 */
	protected boolean isAllowed(char c)
	{
		return true;
	}

	private boolean accept(FilterBypass fb, int removed, String aText)
	{
		// A null text adds nothing and is not checked.
		if (aText == null)
		{
			return true;
		}
		// This is the length after the edit. With 10 characters and maxSize 10, replacing 2 with 3
		// gives 11, so the edit is refused.
		if (fb.getDocument().getLength() - removed + aText.length() > wMaxSize)
		{
			return false;
		}
		// The whole edit is refused, not truncated: a paste with one bad character adds nothing.
		for (char c : aText.toCharArray())
		{
			if (!isAllowed(c))
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public void insertString(FilterBypass fb, int offset, String aText, AttributeSet attr) throws BadLocationException
	{
		// Nothing is removed on insert. remove is not overridden, so deletions always pass.
		if (accept(fb, 0, aText))
		{
			super.insertString(fb, offset, aText, attr);
		}
	}

	@Override
	public void replace(FilterBypass fb, int offset, int length, String aText, AttributeSet attrs)
			throws BadLocationException
	{
		if (accept(fb, length, aText))
		{
			super.replace(fb, offset, length, aText, attrs);
		}
	}
}
