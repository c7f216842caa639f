package unnamed;

public final class MenuEntry {
	public int id;

	/**
	 * The label isn't stored; only id is kept, and it doubles as the item id.
	 */
	public MenuEntry(int id, String label) {
		this.id = id;
	}
}
