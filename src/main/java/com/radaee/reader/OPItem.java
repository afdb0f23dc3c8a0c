package com.radaee.reader;

import com.radaee.pdf.Document;

/** One annotation operation on the reader's undo stack. */
abstract class OPItem
{
	int m_pageno;
	int m_idx;
	OPItem(int pageno, int idx)
	{
		m_pageno = pageno;
		m_idx = idx;
	}
	abstract void op_undo(Document doc);
	abstract void op_redo(Document doc);
}
