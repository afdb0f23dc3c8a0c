// Stand-in for the RadaeePDF engine's page (a commercial native renderer, in no registry): the page text and its markup annotations, kept in memory.
package com.radaee.pdf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Page {
    /** Annotations removed from a page stay here by reference, so undo/redo can put them back. */
    private static final HashMap<Long, Annotation> s_refs = new HashMap<>();
    private static long s_next = 1;

    private final String m_text;
    private final Map<Integer, float[]> m_at;
    private final ArrayList<Annotation> m_annots = new ArrayList<>();

    Page(String text, Map<Integer, float[]> at) {
        m_text = text;
        m_at = at;
    }

    public class Annotation {
        final long m_ref;
        public final int color, start, end;

        Annotation(int color, int start, int end) {
            m_ref = s_next++;
            this.color = color;
            this.start = start;
            this.end = end;
            s_refs.put(m_ref, this);
        }

        public long GetRef() {
            return m_ref;
        }

        public boolean RemoveFromPage() {
            return m_annots.remove(this);
        }
    }

    public void ObjsStart() {
    }

    public int ObjsGetCharCount() {
        return m_text.length();
    }

    /** The index of the char nearest to a point [x, y] in PDF space, or -1 when the page draws none. */
    public int ObjsGetCharIndex(float[] pt) {
        int index = -1;
        double nearest = Double.MAX_VALUE;
        for (Map.Entry<Integer, float[]> e : m_at.entrySet()) {
            double d = Math.hypot(e.getValue()[0] - pt[0], e.getValue()[1] - pt[1]);
            if (d < nearest) {
                nearest = d;
                index = e.getKey();
            }
        }
        return index;
    }

    public String ObjsGetString(int from, int to) {
        return m_text.substring(Math.max(0, from), Math.min(m_text.length(), to));
    }

    /** Adds a text-markup annotation over the chars [start, end) and returns its index. */
    public int AddAnnotMarkup(int color, int start, int end) {
        m_annots.add(new Annotation(color, start, end));
        return m_annots.size() - 1;
    }

    public boolean AddAnnot(long ref, int idx) {
        Annotation a = s_refs.get(ref);
        if (a == null || m_annots.contains(a)) return false;
        m_annots.add(Math.min(Math.max(idx, 0), m_annots.size()), a);
        return true;
    }

    public Annotation GetAnnot(int idx) {
        return idx >= 0 && idx < m_annots.size() ? m_annots.get(idx) : null;
    }

    public int GetAnnotCount() {
        return m_annots.size();
    }

    public void Close() {
    }
}
