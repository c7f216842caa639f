/*
 * A Group of ByteArrayValue children that also carries two kind bytes and suit bytes. The copy
 * constructor clones each child and copies both kind bytes.
 */
package unnamed;

public final class Deck extends Group {
	public byte[] suitBytes;

	public byte kind2;
	

	public Deck(Deck deckClone) {
		this.children = new ByteArrayValue[deckClone.children.length];
		for (int i = this.children.length; --i >= 0;)
			this.children[i] = deckClone.children[i].clone();

		this.kind = deckClone.kind;
		this.kind2 = deckClone.kind2;
	}

	public Deck(ByteArrayValue[] children, byte[] suitBytes, byte kind, byte kind2) {

		this.children = children;
		this.suitBytes = suitBytes;
		this.kind = kind;
		this.kind2 = kind2;
	}
}
