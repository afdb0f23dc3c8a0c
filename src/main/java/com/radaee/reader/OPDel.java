/*
 * Undo entry for a deleted annotation and the mirror of OPAdd: undo reinserts it by reference at
 * its old index, and redo removes it again.
 */
package com.radaee.reader;

import com.radaee.pdf.Document;
import com.radaee.pdf.Page;

class OPDel extends OPItem
{
	OPDel(int pageno, Page page, int idx)
	{
		super(pageno, idx);
		// The reference must be taken before the annotation is deleted, so that undo can restore
		// the same object.
		hand = page.GetAnnot(idx).GetRef();
	}
	long hand;
	void op_undo(Document doc)
	{
        doc.checkStrackOPDel = true;
		Page page = doc.GetPage(m_pageno);
		page.ObjsStart();
		page.AddAnnot(hand, m_idx);
		page.Close();
	}
	void op_redo(Document doc)
	{
        doc.checkStrackOPDel=true;
		Page page = doc.GetPage(m_pageno);
		page.ObjsStart();
		page.GetAnnot(m_idx).RemoveFromPage();
		page.Close();
	}
};
