package p9;

/** One toggle of the debug screen: its title, its id and whether it is on. */
public class DebugMenuItem {
    public final String title;
    public final int id;
    public boolean checked;

    public DebugMenuItem(String title, int id, boolean checked) {
        this.title = title;
        this.id = id;
        this.checked = checked;
    }
}
