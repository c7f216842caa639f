package unnamed;

/**
 * The options menu. An entry's id is the state of its panel: 19 settings, 20 score values and 21
 * rules. The panel returns to this menu (state 12) when it pops the stack.
 */
final class OptionsMenu extends ItemList {

    private final CardGameCanvas owner;

    OptionsMenu(CardGameCanvas owner, CardGameCanvas session) {
        super(session);
        this.owner = owner;
    }

    @Override
    public final void activate() {
        this.owner.screenStack.push(new Byte((byte) 12));
        this.owner.screenState = (byte) this.getSelectedId();
    }
}
