package unnamed;

public final class MenuItem {
	public int iconType;

	/**
	 * The label isn't stored; only iconType is kept, and it doubles as the item id.
	 */
	public MenuItem(int iconType, String label) {
		this.iconType = 0;
		this.iconType = iconType;
	}
}
