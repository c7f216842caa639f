/*
 * A settings screen with four rows (sound level meter, vibration check box, target score field and
 * name field), filled from canvas.roomConfig in initialize. The right soft key writes the rows
 * back into roomConfig, updates the local player's name, sends the target score and name, saves
 * outside gameMode 1, and returns to the screen state popped from screenStack. Other keys go to
 * the base screen.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class SettingsScreen extends BaseScreen {

    private MenuPanel list;
    private OptionItem volumeItem;
    private OptionItem vibrationItem;
    private OptionItem targetScoreItem;
    private OptionItem nameItem;

    public SettingsScreen(CardGameCanvas session) {
        super(session);
        this.leftMenuId = 13;
        this.rightMenuId = 12;
    }

    public void initialize() {
        this.list = new MenuPanel(4);
        this.list.setBounds(3, 2, this.width - 6, this.height - 22);
        this.volumeItem = new OptionItem(40, (byte) 3);
        // Each row is 2 pixels narrower than the list.
        this.volumeItem.setWidth(this.list.width - 2);
        this.vibrationItem = new OptionItem(41, (byte) 1);
        this.vibrationItem.setWidth(this.list.width - 2);
        this.targetScoreItem = new OptionItem(42, (byte) 4);
        this.targetScoreItem.setWidth(this.list.width - 2);
        this.nameItem = new OptionItem(43, (byte) 2);
        this.nameItem.setWidth(this.list.width - 2);
        this.list.addItem(this.volumeItem);
        this.list.addItem(this.vibrationItem);
        this.list.addItem(this.targetScoreItem);
        this.list.addItem(this.nameItem);
        this.addChild(this.list);
        this.volumeItem.setValue(this.canvas.roomConfig.soundLevel);
        this.vibrationItem.setChecked(this.canvas.roomConfig.vibration);
        this.targetScoreItem.setValue(this.canvas.roomConfig.targetScore);
        this.nameItem.setText(this.canvas.roomConfig.playerName);
        this.nameItem.shrink(50);
        // items.elementAt(1) is the text control because OptionItem adds the icon first and the
        // control second. In gameMode 1 the target score is only shown, not edited.
        if (this.canvas.gameMode == 1) {
            ((TextControl) this.targetScoreItem.items.elementAt(1)).readOnly = true;
        }
    }

    public void paintContent(Graphics graphics) {
        this.list.render(graphics);
    }

    public void handleKey(int keyCode) {
        if (keyCode == UiConfig.keySoftRight) {
            // getValue on the level meter returns its level. For the target score field it parses
            // the text, which throws for non-numeric input.
            this.canvas.roomConfig.soundLevel = this.volumeItem.getValue();
            this.canvas.roomConfig.vibration = this.vibrationItem.isChecked();
            this.canvas.roomConfig.playerName = this.nameItem.getText();
            // players may be null, so the local seat's name is updated only when the array exists.
            if (this.canvas.players != null) {
                this.canvas.players[this.canvas.humanIndex].name = this.canvas.roomConfig.playerName;
            }
            // In gameMode 1 the field is not read back and nothing is saved.
            if (this.canvas.gameMode != 1) {
                this.canvas.roomConfig.targetScore = this.targetScoreItem.getValue();
            }
            if (this.canvas.gameMode == 2) {
                // Sent as code 11 with the single target byte, the layout the command reader
                // expects.
                this.canvas.sendAction(11, -1, new byte[]{this.canvas.roomConfig.targetScore});
            }
            if (this.canvas.gameMode != 1) {
                SaveStore.saveState(this.canvas.roomConfig);
            }
            // The name goes out as code 13 in every mode.
            this.canvas.sendText(13, -1, this.canvas.humanIndex, this.canvas.roomConfig.playerName);
            // Relies on the opener having pushed a Byte, as the setup menu pushes 0.
            this.canvas.screenState = (Byte) this.canvas.screenStack.pop();
            this.finished = true;
            return;
        }
        super.handleKey(keyCode);
        // After the normal key handling, pressing FIRE on the focused vibration row, when it is
        // now checked, vibrates once for 500 ms.
        if (this.canvas.getGameAction(keyCode) == Canvas.FIRE && this.vibrationItem.focus == 1 && this.vibrationItem.isChecked()) {
            this.canvas.vibrate(500);
        }
    }
}
