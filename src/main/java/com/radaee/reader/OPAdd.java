/*
 * Undo entry for an annotation added at index idx: undo removes the annotation at that index and
 * redo reinserts the stored reference there.
 */
package com.radaee.reader;

import com.radaee.pdf.Document;
import com.radaee.pdf.Page;

class OPAdd extends OPItem
{
	OPAdd(int pageno, Page page, int idx)
	{
		super(pageno, idx);
		// The reference is taken while the annotation exists, so redo can put the same object back
		// after undo removed it.
		hand = page.GetAnnot(idx).GetRef();
	}
	long hand;
	void op_undo(Document doc)
	{
        doc.checkStrackOPDel = false;
		Page page = doc.GetPage(m_pageno);
		page.ObjsStart();
		page.GetAnnot(m_idx).RemoveFromPage();
		page.Close();
	}
	void op_redo(Document doc)
	{
        doc.checkStrackOPDel=false;
		Page page = doc.GetPage(m_pageno);
		page.ObjsStart();
		page.AddAnnot(hand, m_idx);
		page.Close();
	}
};
