package unnamed;

/**
 * Size of a sprite from the device description; only width and height are read.
 */
public final class Bounds {
	public int width;
	public int height;

	public Bounds() {
	}

	public Bounds(int x, int y, int width, int height) {
		this.width = width;
		this.height = height;
	}
}
